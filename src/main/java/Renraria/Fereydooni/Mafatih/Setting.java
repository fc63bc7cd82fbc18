/*
 * Shows the four-choice language and font picker and restarts main after a choice. Each view shows
 * the same sample phrase, either plain or reshaped, in one of two bundled fonts. A tap stores the
 * matching "isfarsi" and "font" pair in default shared preferences, finishes this activity and
 * starts main with "first" set to 1. Pressing back also finishes and opens main with the same
 * extra, but leaves the stored values unchanged.
 */
package Renraria.Fereydooni.Mafatih;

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

public class Setting extends Activity {
	
	String[] list;
	ListView listView;
	SharedPreferences FarsiPrefs;
	int isFarsi = -1;
	int Font = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		isFarsi = FarsiPrefs.getInt("isfarsi", isFarsi);
		Font = FarsiPrefs.getInt("font", Font);
		setContentView(R.layout.farsi_setting);
		
		// textq1 and textq2 share one font and textq3 and textq4 share the other, so a tap stores
		// font 1 for the first pair and font 2 for the second.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/ttf.ttf");
		TextView text = (TextView) findViewById(R.id.textq1);
		text.setTypeface(tf);
		TextView text2 = (TextView) findViewById(R.id.textq2);
		text2.setTypeface(tf);
		
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
		TextView text3 = (TextView) findViewById(R.id.textq3);
		text3.setTypeface(tf2);
		TextView text4 = (TextView) findViewById(R.id.textq4);
		text4.setTypeface(tf2);
		
		// One sample phrase with carriage returns turned into spaces and U+200F and '&' removed.
		// RenrariaMafatih builds the same phrase the same way.
		String sstr = "\u0648\u064f\u062c\u064f\u0648\u0647\u064d \u062e\u064e\u0631\u0651\u064e\u062a\u0652 \u0644\u0650\u0639\u064e\u0638\u064e\u0645\u064e\u062a\u0650\u0643\u064e \u0633\u0627\u062c\u0650\u062f\u064e\u0629\u064b".replace('\r',' ').replace("\u200f","").replace("&", "");
		// The first view of each pair shows the phrase unchanged and the second shows it reshaped;
		// a tap stores "isfarsi" 1 for unchanged and 0 for reshaped, which matches the list
		// screens, where only a flag of 0 reshapes text.
		text.setText(sstr);
		text2.setText(ArabicUtilities.reshape(sstr));
		text3.setText(sstr);
		text4.setText(ArabicUtilities.reshape(sstr));
		
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the new values are saved before main is started.
				SharedPreferences.Editor ed = FarsiPrefs.edit();
				ed.putInt("isfarsi", 1);
				ed.putInt("font", 1);
				ed.commit();
				// Finishing here removes this screen, so pressing back from the new main does not
				// return to it.
				finish();
				Intent i = new Intent(getApplicationContext(), main.class);
				i.putExtra("first", 1);
				startActivity(i);
							
			}
		});
		text2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor ed = FarsiPrefs.edit();
				ed.putInt("isfarsi",0);
				ed.putInt("font", 1);
				ed.commit();
				finish();
				Intent i = new Intent(getApplicationContext(), main.class);
				i.putExtra("first", 1);
				startActivity(i);	
				
			}
		});
		
		text3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor ed = FarsiPrefs.edit();
				ed.putInt("isfarsi",1);
				ed.putInt("font", 2);
				ed.commit();
				finish();
				Intent i = new Intent(getApplicationContext(), main.class);
				i.putExtra("first", 1);
				startActivity(i);	
				
			}
		});

		text4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor ed = FarsiPrefs.edit();
				ed.putInt("isfarsi",0);
				ed.putInt("font", 2);
				ed.commit();
				finish();
				Intent i = new Intent(getApplicationContext(), main.class);
				i.putExtra("first", 1);
				startActivity(i);	
				
			}
		});

	}
	
	/**
	 * Leaves the preferences unchanged but still reopens main with "first" set to 1, just as a
	 * choice does.
	 */
	public void onBackPressed() {
		finish();
		Intent i = new Intent(getApplicationContext(), main.class);
		i.putExtra("first", 1);
		startActivity(i);
	}

}
