/*
 * Sets up error logging when the app process starts. It then schedules a repeating daily broadcast
 * to AuthenticationService carrying a product id and a notification title.
 */
package Renraria.Fereydooni.Mafatih;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import net.mobyan.logApi.logError;
import net.mobyan.updateappapi.AuthenticationService;

public class MyApplication extends Application{
	
	@Override
	public void onCreate() {
		try{
		super.onCreate();
		logError.getInstance().initialize(getApplicationContext());
		
		// Daily broadcast to the update check service
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent setalarmIntent = new Intent();
		setalarmIntent.putExtra(getString(R.string.bndl_product_id), "29");
		setalarmIntent.putExtra(getString(R.string.bndl_noti_title), getString(R.string.txt_notification_update_title));
		setalarmIntent.setClass(getApplicationContext(), AuthenticationService.class);
		// A fixed request code with FLAG_UPDATE_CURRENT makes each app start update the extras of
		// the same PendingIntent rather than add another.
		PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 95123, setalarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// A trigger time of 0 is already in the past, so the alarm fires at once and then about
		// once a day, waking the device.
		am.setRepeating(AlarmManager.RTC_WAKEUP, 0, AlarmManager.INTERVAL_DAY, pi);
		}
		catch (Exception e) {
			logError.getInstance().LogError(e);
		}
	}

}
