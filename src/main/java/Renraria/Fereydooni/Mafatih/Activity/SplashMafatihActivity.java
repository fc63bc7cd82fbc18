/*
 * Runs the startup screen. It prepares both bundled databases, asks for a display mode on first
 * run, then after a three-second wait switches to MainMafatihActivity with the extra "first" set
 * to 10. onCreate creates and opens DataBase, probes table Data, and recopies the database if the
 * probe fails or the "DBchange" preference is not 3; it then creates and opens DataBase2. If
 * "isfarsi" is unset, a four-option chooser is shown and a tap stores the choice and starts the
 * single worker thread; otherwise the thread starts at once. run() performs the wait and the
 * hand-off on that thread, and onConfigurationChanged rebuilds whichever layout currently applies.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import Renraria.Fereydooni.Mafatih.R;
import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;
import Renraria.Fereydooni.Mafatih.Util.DataBase;
import Renraria.Fereydooni.Mafatih.Util.DataBase2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.IOException;

import net.mobyan.logApi.logError;

public class SplashMafatihActivity extends Activity implements Runnable {
	/**
	 * One Thread is built over this activity's run(). A Java thread can be started only once, so
	 * each start is guarded by isAlive(), which keeps repeated taps during the wait from calling
	 * start again.
	 */
	Thread thread = new Thread(this);
	int isFarsi = -1;
	int Font = -1;
	SharedPreferences FarsiPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			DataBase database = new DataBase(this);

			try {
				// Failures from createDataBase and openDataBase are swallowed here; the probe
				// query below decides whether the database is usable.
				database.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				database.openDataBase();
			} catch (Exception e) {

			}

			try {
				// The probe reads TitleBiErab from Data; any exception, such as a missing table or
				// column, triggers copyDataBase and a reopen. Those two calls sit outside an inner
				// try, so an exception from them reaches the outer catch, is logged, and the rest
				// of onCreate is skipped.
				SQLiteDatabase db = database.getReadableDatabase();
				Cursor cur = db.query("Data", new String[] { "TitleBiErab" },
						null, null, null, null, null);
				cur.moveToNext();
				cur.close();
			} catch (Exception e) {
				database.copyDataBase();
				database.openDataBase();
			}

			// Recopy the database once when the stored database version differs
			SharedPreferences DBchange = PreferenceManager
					.getDefaultSharedPreferences(this);
			// "DBchange" is stored only after the copy. On a fresh install the default 0 forces
			// one copy, even if the probe just copied; after that, the copy repeats only while the
			// stored value differs from 3.
			if (DBchange.getInt("DBchange", 0) != 3) {
				database.copyDataBase();
				database.openDataBase();
				SharedPreferences.Editor editor = DBchange.edit();
				editor.putInt("DBchange", 3);
				editor.commit();
			}

			DataBase2 database2 = new DataBase2(this);
			try {
				database2.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				database2.openDataBase();
			} catch (Exception e) {

			}

			// requestWindowFeature runs after the database work but before any setContentView,
			// which Android requires for window features.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.splash);

			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);
			Font = FarsiPrefs.getInt("font", -1);

			// A value of -1 means no display mode has been chosen yet, so the chooser layout
			// replaces the splash.
			if (isFarsi == -1) {
				setContentView(R.layout.farsi_setting);
				Typeface font1 = Typeface.createFromAsset(getAssets(),
						"fonts/ttf.ttf");
				TextView text1 = (TextView) findViewById(R.id.textq1);
				text1.setTypeface(font1);
				TextView text2 = (TextView) findViewById(R.id.textq2);
				text2.setTypeface(font1);
				Typeface font2 = Typeface.createFromAsset(getAssets(),
						"fonts/tradbdo.ttf");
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

				// The mapping is the same as in SettingActivity: text1 stores (1,1), text2 (0,1),
				// text3 (1,2) and text4 (0,2). These handlers leave the isFarsi field at -1.
				text1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SharedPreferences.Editor editor = FarsiPrefs.edit();
						editor.putInt("isfarsi", 1);
						editor.putInt("font", 1);
						editor.commit();
						if (!thread.isAlive())
							thread.start();
					}
				});
				text2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SharedPreferences.Editor editor = FarsiPrefs.edit();
						editor.putInt("isfarsi", 0);
						editor.putInt("font", 1);
						editor.commit();
						if (!thread.isAlive())
							thread.start();
					}
				});
				text3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SharedPreferences.Editor editor = FarsiPrefs.edit();
						editor.putInt("isfarsi", 1);
						editor.putInt("font", 2);
						editor.commit();
						if (!thread.isAlive())
							thread.start();
					}
				});
				text4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SharedPreferences.Editor editor = FarsiPrefs.edit();
						editor.putInt("isfarsi", 0);
						editor.putInt("font", 2);
						editor.commit();
						if (!thread.isAlive())
							thread.start();
					}
				});
			} else
				thread.start();
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	/**
	 * Runs on the worker thread. Object.wait needs this object's monitor, hence the synchronized
	 * block; the call returns after at most 3000 ms, or earlier if the object is notified.
	 */
	public void run() {
		try {
			synchronized (this) {
				wait(3000);
			}
			this.finish();
			Intent intent = new Intent(getApplicationContext(),
					MainMafatihActivity.class);
			// This path passes 10 as "first", whereas SettingActivity passes 1.
			intent.putExtra("first", 10);
			startActivity(intent);
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The chooser is rebuilt on each configuration change while the isFarsi field is -1. Its
		// handlers set the field to 1 whatever mode they store, so later changes take the splash
		// branch.
		if (isFarsi == -1) {
			setContentView(R.layout.farsi_setting);
			Typeface font1 = Typeface.createFromAsset(getAssets(),
					"fonts/ttf.ttf");
			TextView text1 = (TextView) findViewById(R.id.textq1);
			text1.setTypeface(font1);
			TextView text2 = (TextView) findViewById(R.id.textq2);
			text2.setTypeface(font1);
			Typeface font2 = Typeface.createFromAsset(getAssets(),
					"fonts/tradbdo.ttf");
			TextView text3 = (TextView) findViewById(R.id.textq3);
			text3.setTypeface(font2);
			TextView text4 = (TextView) findViewById(R.id.textq4);
			text4.setTypeface(font2);

			String sstr = "\u0648\u064e\u0627\u062c\u0652\u0639\u064e\u0644\u0652 \u0633\u064e\u0644\u0627\u0645\u064e\u0629\u064e \u0642\u064f\u0644\u064f\u0648\u0628\u0650\u0646\u0627 \u0641\u0649 \u200f\u0630\u0650\u0643\u0652\u0631\u0650 \u0639\u064e\u0638\u064e\u0645\u064e\u062a\u0650\u0643\u064e";
			sstr = sstr.replace('\r', ' ');
			sstr = sstr.replace("\u200f", "");
			sstr = sstr.replace("&", "");
			text1.setText(sstr);
			text2.setText(ArabicUtilities.reshape(sstr));
			text3.setText(sstr);
			text4.setText(ArabicUtilities.reshape(sstr));

			text1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					isFarsi = 1;
					SharedPreferences.Editor editor = FarsiPrefs.edit();
					editor.putInt("isfarsi", 1);
					editor.putInt("font", 1);
					editor.commit();
					// The splash layout is restored before the thread starts, because the chooser
					// had replaced it.
					setContentView(R.layout.splash);
					if (!thread.isAlive())
						thread.start();
				}
			});
			text2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					isFarsi = 1;
					SharedPreferences.Editor editor = FarsiPrefs.edit();
					editor.putInt("isfarsi", 0);
					editor.putInt("font", 1);
					editor.commit();
					setContentView(R.layout.splash);
					if (!thread.isAlive())
						thread.start();
				}
			});
			text3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					isFarsi = 1;
					SharedPreferences.Editor editor = FarsiPrefs.edit();
					editor.putInt("isfarsi", 1);
					editor.putInt("font", 2);
					editor.commit();
					setContentView(R.layout.splash);
					if (!thread.isAlive())
						thread.start();
				}
			});
			text4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					isFarsi = 1;
					SharedPreferences.Editor editor = FarsiPrefs.edit();
					editor.putInt("isfarsi", 0);
					editor.putInt("font", 2);
					editor.commit();
					setContentView(R.layout.splash);
					if (!thread.isAlive())
						thread.start();
				}
			});
		} else {
			// If the thread is already running, only the layout is reloaded and the wait continues
			// undisturbed.
			setContentView(R.layout.splash);
			if (!thread.isAlive())
				thread.start();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		try {
			// If the current layout has no R.id.splash view, findViewById returns null; the
			// exception that follows inside unbindDrawables is caught and logged there.
			unbindDrawables(findViewById(R.id.splash));
			System.gc();
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
		super.onDestroy();
	}

	/**
	 * Walks the view tree recursively, clearing each background drawable's callback so the
	 * drawable no longer refers back to its view, then removes the children. AdapterView is
	 * skipped because its removeAllViews throws UnsupportedOperationException.
	 */
	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}
}
