/*
 * Main menu activity that shows a three-column grid of nine labelled icons, sends each tap to
 * another screen, and checks for, downloads and installs a newer build of the app. Version checks
 * compare the installed versionCode, found by getInstalledApps, with a number from a server query.
 * A newer server version sets the "update" preference, which switches the update icon. Update()
 * builds a download URL and runs DownloadFile, whose onPreExecute decides whether to download,
 * reuse or skip the file. A successful download clears the flag and runApk checks the APK's
 * signature before opening the installer. The task and the activity share newVersion, versionNum,
 * isExist, downloaded and mProgressDialog.
 */
package Renraria.Fereydooni.Mafatih;

import Renraria.Fereydooni.Mafatih.Adapter.AdapterGrid;
import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;
import Renraria.Fereydooni.Mafatih.Util.DataBase;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class main extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Labels and icons are parallel lists: index i of each fills grid cell i, which is also the
	 * position handled by onItemClick.
	 */
	ArrayList<String> list = new ArrayList<String>();
	ArrayList<Integer> image = new ArrayList<Integer>();
	GridView listView;
	/**
	 * Read from the "isfarsi" preference with default -1; only the value 0 makes the menu labels
	 * pass through ArabicUtilities.reshape.
	 */
	int isFarsi = -1;
	/**
	 * Set when onPreExecute cancels the task, so the progress and completion callbacks leave the
	 * dialog alone.
	 */
	boolean isExist = false;
	/**
	 * Version query address; the app's id is appended to it.
	 */
	static final String unicUrl = "http://updates.example/mobile/Bazar.aspx?Id=";
	boolean update;
	SharedPreferences FarsiPrefs;
	String versionName;
	/**
	 * Installed versionCode; an update is offered when it is lower than newVersion, for example 12
	 * < 13.
	 */
	int versionNum;
	int newVersion;
	ProgressDialog mProgressDialog;
	DownloadFile downloadFile;
	final int progress_bar_type = 0;
	/**
	 * Bytes written so far: 0 makes the download truncate the file, any other value makes it
	 * append. It also drives the percentage.
	 */
	int downloaded = 0;
	/**
	 * App identifier appended to both the version query and the download address.
	 */
	int id = 29;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The version check runs only when the launching intent carries the extra "first" equal to
		// 10.
		if (getIntent().getExtras().getInt("first") == 10) {
			getInstalledApps();
			connect conn = new connect(this);
			if (conn.isNetworkAvailable()) {
				String URL = unicUrl + id;
				// The sixth field of the server detail holds the latest version number.
				newVersion = Integer.valueOf(conn.getDetail(URL).get(5));
			}
			if (versionNum < newVersion) {
				Toast.makeText(
						getApplicationContext(),
						"نسخه جدید نرم افزار را از قسمت بروزرسانی بروز نمایید",
						Toast.LENGTH_LONG).show();
				// Persisting the flag lets later launches show the alternate update icon without
				// repeating the network check.
				SharedPreferences.Editor editor = FarsiPrefs.edit();
				editor.putBoolean("update", true);
				editor.commit();
			}
		}
		isFarsi = FarsiPrefs.getInt("isfarsi", -1);
		update = FarsiPrefs.getBoolean("update", false);
		image.add(R.drawable.menu);
		image.add(R.drawable.search);
		image.add(R.drawable.setting);
		image.add(R.drawable.star);
		image.add(R.drawable.last);
		image.add(R.drawable.famous);
		image.add(R.drawable.help);
		if (!update)
			image.add(R.drawable.update);
		else
			image.add(R.drawable.update2);
		image.add(R.drawable.exit);

		if (isFarsi == 0) {
			list.add(ArabicUtilities.reshape("فهرست"));
			list.add(ArabicUtilities.reshape("جستجو"));
			list.add(ArabicUtilities.reshape("تنظیمات"));
			list.add(ArabicUtilities.reshape("فهرست من"));
			list.add(ArabicUtilities.reshape("آخرین قسمت خوانده شده"));
			list.add(ArabicUtilities.reshape("ادعیه و زیارات معروف"));
			list.add(ArabicUtilities.reshape("راهنمای نرم افزار"));
			list.add(ArabicUtilities.reshape("بروزرسانی"));
			list.add(ArabicUtilities.reshape("خروج"));
		} else {
			list.add("فهرست");
			list.add("جستجو");
			list.add("تنظیمات");
			list.add("فهرست من");
			list.add("آخرین قسمت خوانده شده");
			list.add("ادعیه و زیارات معروف");
			list.add("راهنمای نرم افزار");
			list.add("بروزرسانی");
			list.add("خروج");
		}
		listView = (GridView) findViewById(R.id.gridView1);
		listView.setOnItemClickListener(this);
		AdapterGrid adapter = new AdapterGrid(this, list, image);
		adapter.setActivity(this);
		listView.setAdapter(adapter);
		// Nine cells in three columns give three rows.
		listView.setNumColumns(3);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			Intent myIntent = new Intent(getApplicationContext(), fehrest.class);
			myIntent.putExtra("Father", 0);
			myIntent.putExtra("Name", "فهرست");
			startActivity(myIntent);
			break;
		case 1:
			myIntent = new Intent(getApplicationContext(), getword.class);
			startActivity(myIntent);
			break;
		case 2:
			// The menu finishes before Setting opens, so it is not left on the back stack; the
			// exit case does the same.
			finish();
			myIntent = new Intent(getApplicationContext(), Setting.class);
			startActivity(myIntent);
			break;
		case 3:
			myIntent = new Intent(getApplicationContext(), FavoritesList.class);
			myIntent.putExtra("Name", "فهرست من");
			startActivity(myIntent);
			break;
		case 4:
			DataBase database = new DataBase(this);
			SQLiteDatabase db = database.getReadableDatabase();
			// Column 1 of the first LastNumber row holds the Id of the last text read.
			Cursor cur = db.query("LastNumber", null, null, null, null, null,
					null);
			cur.moveToNext();
			int LastNumber = cur.getInt(1);
			cur.close();
			// That Id selects the matching Text from Data, and both values are passed to Matn.
			cur = db.query("Data", new String[] { "Text" }, "Id=" + LastNumber,
					null, null, null, null);
			cur.moveToNext();
			String Text = cur.getString(0);
			myIntent = new Intent(getApplicationContext(), Matn.class);
			myIntent.putExtra("Number", LastNumber);
			myIntent.putExtra("Text", Text);
			startActivity(myIntent);
			cur.close();
			db.close();
			break;
		case 5:
			myIntent = new Intent(getApplicationContext(), Famous.class);
			startActivity(myIntent);
			break;
		case 6:
			myIntent = new Intent(getApplicationContext(), help.class);
			startActivity(myIntent);
			break;
		case 7:
			Update();
			break;
		case 8:
			finish();
			myIntent = new Intent(getApplicationContext(), exit.class);
			startActivity(myIntent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent myIntent = new Intent(getApplicationContext(), exit.class);
		startActivity(myIntent);
	}

	public void Update() {
		// Refreshing versionNum here keeps the comparison in onPreExecute current.
		getInstalledApps();
		connect conn = new connect(this);
		if (!conn.isNetworkAvailable()) {
			// Only the value 1 shows the raw text; every other value shows the reshaped form.
			if (isFarsi == 1)
				Toast.makeText(this, "امکان دسترسی به اینترنت وجود ندارد",
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(
						this,
						ArabicUtilities
								.reshape("امکان دسترسی به اینترنت وجود ندارد"),
						Toast.LENGTH_SHORT).show();
		} else {
			String URL = unicUrl + id;
			// newVersion is re-read so that onPreExecute compares against it and the file name
			// includes it.
			newVersion = Integer.valueOf(conn.getDetail(URL).get(5));
			downloadFile = new DownloadFile();
			TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String simId = telMgr.getSimSerialNumber();
			String mobileNo = "";
			String uriApk;
			try {
				// Each value is URL-encoded; String.valueOf sends the text "null" when there is no
				// SIM serial.
				uriApk = "http://updates.example/Mobile/Download.aspx?Id=" + id
						+ "&SIMId=" + URLEncoder.encode(String.valueOf(simId), "UTF-8")
						+ "&Brand=" + URLEncoder.encode(android.os.Build.BRAND, "UTF-8")
						+ "&Model=" + URLEncoder.encode(android.os.Build.DEVICE, "UTF-8")
						+ "&MobileNo=" + mobileNo;
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, no download starts.
				return;
			}
			downloadFile.execute(uriApk);
		}
	}

	class DownloadFile extends AsyncTask<String, String, String> {
		/**
		 * The APK lives at VendorApps/VendorMafatih_<newVersion>.apk under this directory.
		 */
		File root = Environment.getExternalStorageDirectory();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the download. When the installed version is current,
			// for example 13 >= 13, the task is cancelled with a notice.
			if (versionNum >= newVersion) {
				isExist = true;
				cancel(true);
				Toast.makeText(getApplicationContext(),
						"این فایل قبلا دانلود شده است.", 2000).show();
			} else {
				File dir = new File(root, "VendorApps");
				// success is true if the folder already existed or mkdir created it.
				boolean success = dir.exists();
				if (!dir.exists())
					success = dir.mkdir();
				if (success) {
					File file = new File(root, "VendorApps/VendorMafatih_"
							+ newVersion + ".apk");
					// An existing file for this version is reused and goes straight to runApk,
					// with no download.
					if (!file.exists())
						showDialog(progress_bar_type);
					else {
						runApk(root);
						isExist = true;
						cancel(true);
					}
				}
			}
		}

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection connection = url.openConnection();
				connection.connect();

				// this will be useful so that you can show a typical 0-100%
				// progress bar
				int lenghtOfFile = connection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				// Output stream
				OutputStream output;
				// Same path as the one computed in onPreExecute.
				File file = new File(root, "VendorApps/VendorMafatih_"
						+ newVersion + ".apk");
				if (downloaded == 0)
					output = new FileOutputStream(file);
				else
					output = new FileOutputStream(file, true);
				byte data[] = new byte[1024];

				while ((count = input.read(data)) != -1) {
					// writing data to file
					downloaded += count;
					// For example, 51200 of 204800 bytes publishes "25".
					publishProgress("" + ((downloaded * 100) / lenghtOfFile));
					output.write(data, 0, count);
					// Cancellation is checked after each 1 KB chunk is written, so a cancel from
					// the dialog ends the loop.
					if (!isCancelled())
						continue;
					break;
				}

				// flushing output
				output.flush();
				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
				// a partial apk would be taken as downloaded by the next update
				new File(root, "VendorApps/VendorMafatih_" + newVersion + ".apk").delete();
				// A non-null result tells onPostExecute that the download failed.
				return e.toString();
			}

			// null signals success to onPostExecute.
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			if (!isExist)
				mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String result) {
			if (!isExist) {
				dismissDialog(progress_bar_type);
				// On failure the "update" flag is left set, so the update icon stays switched.
				if (result != null) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.txt_download_failed), Toast.LENGTH_LONG).show();
					return;
				}
				// The flag is cleared only after a complete download, just before the installer is
				// opened and the menu closes.
				SharedPreferences.Editor editor = FarsiPrefs.edit();
				editor.putBoolean("update", false);
				editor.commit();
				runApk(root);
				finish();
			}
			super.onPostExecute(result);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only progress_bar_type builds a dialog; other ids return null.
		switch (id) {
		case progress_bar_type:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Downloading file. Please wait...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Cancelling the dialog, for example with back, runs onCancel, which cancels the task
			// and deletes the partial APK.
			mProgressDialog.setCancelable(true);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					downloadFile.cancel(true);
					File file = new File(Environment
							.getExternalStorageDirectory(),
							"VendorApps/VendorMafatih_" + newVersion + ".apk");
					file.delete();
					Toast.makeText(getApplicationContext(),
							"بروزرسانی نرم افزار کنسل شد!", Toast.LENGTH_LONG)
							.show();
				}
			});
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	private void runApk(File root) {
		File apk = new File(root, "VendorApps/VendorMafatih_" + newVersion
				+ ".apk");
		// An APK whose signature differs from the installed app's is deleted and never passed to
		// the installer.
		if (!isSignedLikeInstalled(apk)) {
			apk.delete();
			Toast.makeText(getApplicationContext(),
					"بروزرسانی نرم افزار کنسل شد!", Toast.LENGTH_LONG).show();
			return;
		}
		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
		Intent promptInstall = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(Uri.fromFile(apk),
						"application/vnd.android.package-archive");
		startActivity(promptInstall);
	}

	private boolean isSignedLikeInstalled(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// True only if the archive parses, has this app's package name, has at least one
			// signature, and its signature array equals the installed one element by element in
			// order.
			return archive != null
					&& installed.packageName.equals(archive.packageName)
					&& archive.signatures != null
					&& archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package info cannot be found, the check fails.
			return false;
		}
	}

	private void getInstalledApps() {
		// Scans every installed package for this app's name; if it is not found, versionNum and
		// versionName keep their previous values.
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			if (("Renraria.Fereydooni.Mafatih").equals(p.packageName)) {
				versionNum = p.versionCode;
				versionName = p.versionName;
			}
		}
	}

}
