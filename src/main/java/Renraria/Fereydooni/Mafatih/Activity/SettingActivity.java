/*
 * Lets the user pick one of four display modes by tapping a sample line of text. One fixed sample
 * is shown in two typefaces, each both as stored and as reshaped by ArabicUtilities.reshape. The
 * tapped view's pair of values is written to the "isfarsi" and "font" preferences. Every exit
 * path, Back included, finishes this screen and starts MainMafatihActivity with the extra "first"
 * set to 1.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import Renraria.Fereydooni.Mafatih.R;
import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import net.mobyan.logApi.logError;

public class SettingActivity extends Activity {
	String[] list;
	ListView listView;
	int isFarsi = -1, Font = -1;
	SharedPreferences FarsiPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);
			Font = FarsiPrefs.getInt("font", -1);

			setContentView(R.layout.farsi_setting);
			Typeface font1 = Typeface.createFromAsset(getAssets(),
					"fonts/ttf.ttf");
			TextView text1 = (TextView) findViewById(R.id.textq1);
			text1.setTypeface(font1);
			TextView text2 = (TextView) findViewById(R.id.textq2);
			text2.setTypeface(font1);
			Typeface font2 = Typeface.createFromAsset(getAssets(),
					"fonts/AdobeArabic-Regular.otf");
			TextView text3 = (TextView) findViewById(R.id.textq3);
			text3.setTypeface(font2);
			TextView text4 = (TextView) findViewById(R.id.textq4);
			text4.setTypeface(font2);

			String sstr = "\u0648\u064f\u062c\u064f\u0648\u0647\u064d \u062e\u064e\u0631\u0651\u064e\u062a\u0652 \u0644\u0650\u0639\u064e\u0638\u064e\u0645\u064e\u062a\u0650\u0643\u064e \u0633\u0627\u062c\u0650\u062f\u064e\u0629\u064b";
			sstr = sstr.replace('\r', ' ');
			sstr = sstr.replace("\u200f", "");
			sstr = sstr.replace("&", "");
			text1.setText(sstr);
			text2.setText(ArabicUtilities.reshape(sstr));
			text3.setText(sstr);
			text4.setText(ArabicUtilities.reshape(sstr));

			// The four handlers map taps to values as follows: text1 stores isfarsi 1 and font 1,
			// text2 stores 0 and 1, text3 stores 1 and 2, and text4 stores 0 and 2. So isfarsi 0
			// always pairs with a reshaped sample, font 1 with ttf.ttf, and font 2 with
			// AdobeArabic-Regular.otf.
			text1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences.Editor editor = FarsiPrefs.edit();
					editor.putInt("isfarsi", 1);
					editor.putInt("font", 1);
					// commit() is synchronous, so the new values are written before
					// MainMafatihActivity is started.
					editor.commit();
					// finish() only schedules this activity's close, so the code after it still
					// runs and launches the next screen.
					finish();
					Intent intent = new Intent(getApplicationContext(),
							MainMafatihActivity.class);
					intent.putExtra("first", 1);
					startActivity(intent);
				}
			});
			text2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences.Editor editor = FarsiPrefs.edit();
					editor.putInt("isfarsi", 0);
					editor.putInt("font", 1);
					editor.commit();
					finish();
					Intent intent = new Intent(getApplicationContext(),
							MainMafatihActivity.class);
					intent.putExtra("first", 1);
					startActivity(intent);
				}
			});
			text3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences.Editor editor = FarsiPrefs.edit();
					editor.putInt("isfarsi", 1);
					editor.putInt("font", 2);
					editor.commit();
					finish();
					Intent intent = new Intent(getApplicationContext(),
							MainMafatihActivity.class);
					intent.putExtra("first", 1);
					startActivity(intent);
				}
			});
			text4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences.Editor editor = FarsiPrefs.edit();
					editor.putInt("isfarsi", 0);
					editor.putInt("font", 2);
					editor.commit();
					finish();
					Intent intent = new Intent(getApplicationContext(),
							MainMafatihActivity.class);
					intent.putExtra("first", 1);
					startActivity(intent);
				}
			});
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	@Override
	public void onBackPressed() {
		// Back performs the same restart as a tap but writes no preferences, so the previous
		// choice is kept.
		finish();
		Intent intent = new Intent(getApplicationContext(),
				MainMafatihActivity.class);
		intent.putExtra("first", 1);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
