/*
 * Builds the app's start screen as a three-column grid of nine icon-and-label cells and opens a
 * different screen for each cell. In onCreate it picks a storage path, reads the "isfarsi"
 * preference to choose reshaped or plain labels, and fills two parallel lists that AdapterGrid
 * draws. It then reads the lowest and highest Page values from the Data table into static fields.
 * onItemClick maps the tapped grid position to the matching activity and passes each one its
 * extras. onStart and onStop report the activity's start and stop to the analytics tracker.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import Renraria.Fereydooni.Mafatih.Adapter.AdapterGrid;
import Renraria.Fereydooni.Mafatih.R;
import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;
import Renraria.Fereydooni.Mafatih.Util.DataBase;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.analytics.tracking.android.EasyTracker;

import de.jockels.open.Environment2;
import de.jockels.open.NoSecondaryStorageException;

import java.util.ArrayList;

import net.mobyan.aboutapi.AboutActivity;
import net.mobyan.commentapi.CommentActivity;
import net.mobyan.logApi.logError;

public class MainMafatihActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Filled by setMaxMinPage from the Data table; public static so the page range can be read
	 * without an instance of this activity.
	 */
	public static int maxPage;
	public static int minPage;
	SharedPreferences FarsiPrefs;
	GridView listView;
	/**
	 * Labels and drawables are parallel lists: index i of each describes grid cell i, and that
	 * same index is the position onItemClick switches on.
	 */
	ArrayList<String> list = new ArrayList<String>();
	ArrayList<Integer> image = new ArrayList<Integer>();
	/**
	 * Stays -1 until onCreate reads the preference; any value other than 0 selects the plain,
	 * non-reshaped labels.
	 */
	int isFarsi = -1;

	/**
	 * Secondary external storage path when one is reported, otherwise the primary one; stays null
	 * if the secondary lookup throws.
	 */
	String getExternalPath = null;

	@Override
	protected void onStart() {
		super.onStart();
		// Get an Analytics tracker to report app starts and uncaught
		// exceptions etc.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Each aggregate query returns one row, so a single moveToNext reaches the value; both cursors
	 * and the database are closed once both values are read.
	 */
	private void setMaxMinPage() {
		DataBase database = new DataBase(this);
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor cur = db.query("Data", new String[] { "MAX(Page)" }, null, null,
				null, null, null);
		if (cur.moveToNext())
			maxPage = cur.getInt(0);
		Cursor Curmin = db.query("Data", new String[] { "MIN(Page)" }, null,
				null, null, null, null);
		if (Curmin.moveToNext())
			minPage = Curmin.getInt(0);
		cur.close();
		Curmin.close();
		db.close();

	}

	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.main);
			// Environment2 is asked first; primary storage is used only when it reports no
			// secondary storage.
			if (Environment2.isSecondaryExternalStorageAvailable()) {
				try {
					getExternalPath = Environment2
							.getSecondaryExternalStorageDirectory()
							.getAbsolutePath();
				} catch (NoSecondaryStorageException e) {
					e.printStackTrace();
				}
			} else {
				getExternalPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			}
			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Returns -1 when the key has never been stored, which leads to the plain-label branch
			// below.
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);

			// Order matters: the nine drawables must line up with the nine labels below and with
			// cases 0 to 8 in onItemClick.
			image.add(R.drawable.menu);
			image.add(R.drawable.search);
			image.add(R.drawable.setting);
			image.add(R.drawable.star);
			image.add(R.drawable.last);
			image.add(R.drawable.famous);
			image.add(R.drawable.info);
			image.add(R.drawable.help);
			image.add(R.drawable.comment);

			// Only when the stored value is exactly 0 are labels passed through
			// ArabicUtilities.reshape; the two branches add the same nine texts in the same order.
			if (isFarsi == 0) {
				list.add(ArabicUtilities.reshape("فهرست"));
				list.add(ArabicUtilities.reshape("جستجو"));
				list.add(ArabicUtilities.reshape("تنظیمات"));
				list.add(ArabicUtilities.reshape("فهرست من"));
				list.add(ArabicUtilities.reshape("آخرین قسمت خوانده شده"));
				list.add(ArabicUtilities.reshape("ادعیه و زیارات معروف"));
				list.add(ArabicUtilities.reshape("درباره نرم افزار"));
				list.add(ArabicUtilities.reshape("راهنمای نرم افزار"));
				list.add(ArabicUtilities.reshape("نظردهی"));
			} else {
				list.add("فهرست");
				list.add("جستجو");
				list.add("تنظیمات");
				list.add("فهرست من");
				list.add("آخرین قسمت خوانده شده");
				list.add("ادعیه و زیارات معروف");
				list.add("درباره نرم افزار");
				list.add("راهنمای نرم افزار");
				list.add("نظردهی");
			}

			listView = (GridView) findViewById(R.id.gridView1);
			listView.setOnItemClickListener(this);
			AdapterGrid adapter = new AdapterGrid(this, list, image);
			adapter.setActivity(this);

			listView.setAdapter(adapter);
			// With nine cells and three columns the grid lays out as three rows of three.
			listView.setNumColumns(3);
			// Runs last, so if any earlier step throws, the catch below skips it and maxPage and
			// minPage keep their previous values.
			setMaxMinPage();

		} catch (Exception ex) {
			// Failures are only logged, so a problem in setup leaves the screen partly built
			// rather than stopping the app.
			logError.getInstance().LogError(ex);
		}
	}

	public void onItemClick(AdapterView<?> list, View item, int position,
			long arg3) {

		// Position is the grid index; for example, a tap on the first cell of the second row gives
		// 3 and opens the favourites list.
		switch (position) {
		case 0: // this 1st child index==0
			try {
				Intent intent = new Intent(getApplicationContext(),
						FehrestActivity.class);
				intent.putExtra("Father", 3);
				intent.putExtra("Name", "فهرست");
				startActivity(intent);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);
			}
			break;
		case 1:
			try {
				Intent intent = new Intent(getApplicationContext(),
						GetWordForSearchActivity.class);
				startActivity(intent);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);
			}
			break;
		case 2:
			try {
				// finish() runs first, so this menu is removed and is not left underneath the
				// settings screen.
				finish();
				Intent intent = new Intent(getApplicationContext(),
						SettingActivity.class);
				startActivity(intent);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);
			}
			break;
		case 3:
			try {
				Intent intent = new Intent(getApplicationContext(),
						FavoritesListActivity.class);
				intent.putExtra("Name", "فهرست من");

				startActivity(intent);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);
			}
			break;
		case 4:
			try {
				// Reopens the last read entry: its id comes from the first row of LastNumber, then
				// its text and page are looked up in Data. If either query finds no row, the get
				// call throws and the catch only logs it.
				SQLiteDatabase db = new DataBase(this).getReadableDatabase();
				Cursor cur = db.query("LastNumber", null, null, null, null,
						null, null);
				cur.moveToNext();
				// Column index 1 of the LastNumber row holds the id; index 0 is not read.
				int LastNumber = cur.getInt(1);
				cur.close();
				// The id is an int read from the database, so concatenating it into the selection
				// gives a plain numeric comparison.
				cur = db.query("Data", new String[] { "Text", "Page" }, "Id="
						+ LastNumber, null, null, null, null);
				cur.moveToNext();
				String Text = cur.getString(0);
				int Page = cur.getInt(1);
				Intent intent = new Intent(getApplicationContext(),
						MatnActivity.class);
				intent.putExtra("Number", LastNumber);
				intent.putExtra("Page", Page);
				intent.putExtra("Text", Text);
				startActivity(intent);
				cur.close();
				db.close();
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);
			}
			break;

		case 5:
			try {
				Intent intent = new Intent(getApplicationContext(),
						FamousActivity.class);
				startActivity(intent);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);
			}
			break;

		case 6:
			try {
				Intent aboutInt = new Intent(getApplicationContext(),
						AboutActivity.class);
				// The product id goes to the about screen as a String, together with the installed
				// versionCode, also converted to a String.
				aboutInt.putExtra(getString(R.string.product_id), "29");
				aboutInt.putExtra(
						getString(R.string.version_code),
						String.valueOf(getPackageManager()
								.getPackageInfo(getPackageName(), 0).versionCode));
				startActivity(aboutInt);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);
			}
			break;

		case 7:
			try {
				Intent intent = new Intent(getApplicationContext(),
						HelpActivity.class);
				startActivity(intent);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);
			}
			break;

		case 8:
			try {
				Intent commentIntent = new Intent(getApplicationContext(),
						CommentActivity.class);
				// The comment screen gets the product id under the same key, but as an int.
				commentIntent.putExtra(getString(R.string.product_id), 29);
				startActivity(commentIntent);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);
			}
			break;
		}
	}

	protected void onDestroy() {
		// Only asks the runtime to collect garbage before teardown; collection is not guaranteed.
		System.gc();
		super.onDestroy();
	}

}
