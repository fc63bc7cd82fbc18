/*
 * Runs as a splash screen. It first prepares two databases through DataBase and DataBase2, then
 * reads the stored "isfarsi" flag and "font" choice from default shared preferences. When no flag
 * is stored yet, it still equals its default of -1, so four sample renderings of one phrase are
 * shown and the screen waits for a tap. Each tap stores a flag and font pair and starts the shared
 * thread; otherwise the thread starts at once. The thread's run method waits about one second,
 * finishes this activity and opens main with the extra "first" set to 10.
 */
package Renraria.Fereydooni.Mafatih;

import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;
import Renraria.Fereydooni.Mafatih.Util.DataBase;
import Renraria.Fereydooni.Mafatih.Util.DataBase2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.IOException;

public class RenrariaMafatih extends Activity implements Runnable {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each database is created and then opened, and a failure in either step is only printed
		// or ignored, so startup continues even if a copy or open fails.
		DataBase DB = new DataBase(RenrariaMafatih.this);
		try {
			DB.createDataBase();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			DB.openDataBase();
		} catch (Exception e) {
		}

		DataBase2 DB2 = new DataBase2(RenrariaMafatih.this);

		try {
			DB2.createDataBase();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			DB2.openDataBase();
		} catch (Exception e) {
		}
		// requestWindowFeature must run before the first setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The field defaults of -1 serve as fallbacks, so a missing "isfarsi" key leaves isFarsi
		// at -1 and sends control into the chooser below.
		isFarsi = FarsiPrefs.getInt("isfarsi", isFarsi);
		Font = FarsiPrefs.getInt("font", Font);
		if (isFarsi == -1) {
			setContentView(R.layout.farsi_setting);
			// The first pair of views uses one bundled font and the second pair another; within
			// each pair the first view shows the phrase as it is and the second shows it after
			// ArabicUtilities.reshape.
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"fonts/ttf.ttf");
			TextView text = (TextView) findViewById(R.id.textq1);
			text.setTypeface(tf);
			TextView text2 = (TextView) findViewById(R.id.textq2);
			text2.setTypeface(tf);

			Typeface tf2 = Typeface.createFromAsset(getAssets(),
					"fonts/tradbdo.ttf");
			TextView text3 = (TextView) findViewById(R.id.textq3);
			text3.setTypeface(tf2);
			TextView text4 = (TextView) findViewById(R.id.textq4);
			text4.setTypeface(tf2);

			String sstr = "\u0648\u064f\u062c\u064f\u0648\u0647\u064d \u062e\u064e\u0631\u0651\u064e\u062a\u0652 \u0644\u0650\u0639\u064e\u0638\u064e\u0645\u064e\u062a\u0650\u0643\u064e \u0633\u0627\u062c\u0650\u062f\u064e\u0629\u064b".replace('\r',' ').replace("\u200f","").replace("&", "");
			text.setText(sstr);
			text2.setText(ArabicUtilities.reshape(sstr));
			text3.setText(sstr);
			text4.setText(ArabicUtilities.reshape(sstr));
		
			
			// Taps store flag and font as follows: text gives 1 and 1, text2 gives 0 and 1, text3
			// gives 1 and 2, and text4 gives 0 and 2.
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor ed = FarsiPrefs.edit();
					ed.putInt("isfarsi", 1);
					ed.putInt("font", 1);
					ed.commit();
					// The isAlive check stops a second tap from calling start while the thread is
					// still in its one-second wait.
					if (!thread.isAlive())
						thread.start();
				}
			});
			text2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor ed = FarsiPrefs.edit();
					ed.putInt("isfarsi",0);
					ed.putInt("font", 1);
					ed.commit();
					if (!thread.isAlive())
						thread.start();
				}
			});
			
			text3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor ed = FarsiPrefs.edit();
					ed.putInt("isfarsi", 1);
					ed.putInt("font", 2);
					ed.commit();
					if (!thread.isAlive())
						thread.start();
				}
			});
			text4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor ed = FarsiPrefs.edit();
					ed.putInt("isfarsi",0);
					ed.putInt("font", 2);
					ed.commit();
					if (!thread.isAlive())
						thread.start();
				}
			});
		} else {
			// A stored choice skips the chooser and goes straight to the delayed hand-off to main.
			thread.start();

		}
	}

	/**
	 * Built during field initialization with this activity as its Runnable, so start runs run()
	 * below on a separate thread; a Thread object can be started only once.
	 */
	Thread thread = new Thread(RenrariaMafatih.this);
	SharedPreferences FarsiPrefs;
	int isFarsi = -1;
	int Font = -1;

	/**
	 * Method for loading screen
	 */
	@Override
	public void run() {
		try {
			synchronized (this) {
				// Waiting on this object's monitor acts as a one-second pause, since nothing in
				// this class calls notify, and an interrupt just ends the wait early.
				wait(1000);
			}
		} catch (InterruptedException ex) {
		}

		finish();

		// Open main page
		Intent intent = new Intent(getApplicationContext(), main.class);
		intent.putExtra("first", 10);
		startActivity(intent);

	}

}
