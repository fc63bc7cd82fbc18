/*
 * Stand-in for the maker's update-check service, which no registry serves here: it contacts no
 * server and logs the extras of each daily broadcast.
 */
package net.mobyan.updateappapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AuthenticationService extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("AuthenticationService", "update check for " + intent.getExtras());
	}
}
