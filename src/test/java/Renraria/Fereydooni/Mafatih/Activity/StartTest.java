/*
 * Checks the start-up path through the splash screen. It covers the daily update-check alarm, the
 * copy of both database files, the first-run choice and the preferences it stores, the skipped
 * choice on later starts, and when the databases are copied again. State passes between steps
 * through the default shared preferences and the database files that the splash writes.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Renraria.Fereydooni.Mafatih.R;
import Renraria.Fereydooni.Mafatih.Util.DataBase;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.mobyan.updateappapi.AuthenticationService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class StartTest extends Screens {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@Test
	public void firstRunSchedulesUpdateCheckCopiesDatabasesAndStoresChoice() throws Exception {
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// This is read before any screen is opened, so the alarm must already be set when the test
		// application is created.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Intent update = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AuthenticationService.class.getName(), update.getComponent().getClassName());
		// The product id travels as a string extra under the key named by bndl_product_id.
		assertEquals("29", update.getStringExtra(app.getString(R.string.bndl_product_id)));

		SplashMafatihActivity splash = open(SplashMafatihActivity.class, new Intent());
		assertTrue(app.getDatabasePath("mafatih.db").exists());
		assertTrue(app.getDatabasePath("mafatih2.db").exists());
		assertEquals(text(splash, R.id.textq1), text(splash, R.id.textq3));
		assertNotEquals(text(splash, R.id.textq1), text(splash, R.id.textq2));

		// Tapping textq4 answers the choice. The splash does its work on thread, and joining it
		// waits until the preferences are stored and the menu has been started.
		splash.findViewById(R.id.textq4).performClick();
		splash.thread.join();
		assertEquals(0, prefs.getInt("isfarsi", -1));
		assertEquals(2, prefs.getInt("font", -1));
		assertTrue(splash.isFinishing());
		Intent menu = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainMafatihActivity.class.getName(), menu.getComponent().getClassName());
	}

	@Test
	public void laterStartSkipsTheChoice() throws Exception {
		// Both preferences exist before the splash opens, so it moves on without the choice;
		// commit writes them at once.
		prefs.edit().putInt("isfarsi", 1).putInt("font", 1).commit();
		SplashMafatihActivity splash = open(SplashMafatihActivity.class, new Intent());
		assertNotNull(splash.findViewById(R.id.splash));
		splash.thread.join();
		assertEquals(MainMafatihActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changedDatabaseVersionRecopiesOnce() throws Exception {
		SplashMafatihActivity splash = open(SplashMafatihActivity.class, new Intent());
		addFavorite(splash);
		// Reopening without a version change keeps the favorite, so the count stays 1.
		open(SplashMafatihActivity.class, new Intent());
		assertEquals(1, count(splash, "select count(*) from Favorites"));

		// A stored DBchange of 2 makes the next splash copy the databases again, which drops the
		// favorite, and the splash then stores 3. The last open below, with 3 stored, keeps the
		// new favorite, so the copy happens once.
		prefs.edit().putInt("DBchange", 2).commit();
		open(SplashMafatihActivity.class, new Intent());
		assertEquals(0, count(splash, "select count(*) from Favorites"));
		assertEquals(3, prefs.getInt("DBchange", 0));

		addFavorite(splash);
		open(SplashMafatihActivity.class, new Intent());
		assertEquals(1, count(splash, "select count(*) from Favorites"));
	}

	@Test
	public void databaseWithoutTheSearchColumnIsCopiedAgain() {
		SplashMafatihActivity splash = open(SplashMafatihActivity.class, new Intent());
		// Renaming Data leaves the database without that table, so the next splash copies the file
		// again and the shipped Data table, with its 5 rows, comes back.
		new DataBase(splash).getWritableDatabase().execSQL("ALTER TABLE Data RENAME TO Old");
		open(SplashMafatihActivity.class, new Intent());
		assertEquals(5, count(splash, "select count(*) from Data"));
	}

	private static void addFavorite(SplashMafatihActivity splash) {
		// Number 11 only marks a row; the tests count rows, not values.
		new DataBase(splash).getWritableDatabase().execSQL("INSERT INTO Favorites (Number) VALUES (11)");
	}
}
