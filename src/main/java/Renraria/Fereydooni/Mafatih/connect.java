/*
 * Fetches comma-separated text over HTTP and checks connectivity. It uses a Context held in a
 * static field that the constructor sets, so an instance must be constructed before any method
 * runs, and the Context from the most recent construction is shared by every instance. getTitle
 * adds device and SIM details to a URL and flattens every line into one list of fields. getDetail
 * splits only the first line and folds later lines into the last field. isNetworkAvailable checks
 * the active network and then probes a fixed host through ping. URL and read errors are swallowed,
 * so the result is an empty or partial list, or false.
 */
package Renraria.Fereydooni.Mafatih;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class connect {

	/**
	 * Static, so it is shared by all instances and is replaced by each constructor call.
	 */
	static Context myContext;

	public connect(Context con) {
		myContext = con;
	}

	public ArrayList<String> getTitle(String incominguri) {

		URL url;
		ArrayList<String> titlelist = new ArrayList<String>();

		try {

			TelephonyManager tmgr = (TelephonyManager) myContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String MobileNo = "";
			// String.valueOf below turns a null serial into the text "null" before it is encoded.
			String SIMId = tmgr.getSimSerialNumber();

			String Model = Build.DEVICE;
			String Brand = Build.BRAND;

			// SIM serial, device and brand are added as URL-encoded query parameters; MobileNo is
			// always empty.
			String para = "?SIMId=" + URLEncoder.encode(String.valueOf(SIMId), "UTF-8")
					+ "&Brand=" + URLEncoder.encode(Brand, "UTF-8") + "&Model="
					+ URLEncoder.encode(Model, "UTF-8") + "&MobileNo=" + MobileNo;
			url = new URL(incominguri + para);

			BufferedReader mybuffer = new BufferedReader(new InputStreamReader(
					url.openStream()));

			String str = "";
			String delims = ",";
			String[] token;

			// i only marks the first line; once it is raised to 2, every later line takes the else
			// branch.
			int i = 1;
			Pattern intsOnly = Pattern.compile("\\d+");
			Matcher makeMatch;

			while ((str = mybuffer.readLine()) != null) {
				// The first line starts with a number that is stored in place of its first field
				if (i == 1) {
					i++;

					// The leading digits replace the first field. For example, "12abc,x,y" gives
					// "12", "x", "y". A line without digits keeps its first field.
					makeMatch = intsOnly.matcher(str);
					String inputInt = makeMatch.find() ? makeMatch.group() : str.split(delims)[0];
					token = str.split(delims);
					titlelist.add(inputInt);
					for (int y = 1; y < token.length; y++) {
						titlelist.add(token[y]);

					}

				} else {
					// Later lines add every field: "a,b" followed by "c" gives a, b, c, and split
					// drops trailing empty fields, so "a,b," gives only a and b.
					token = str.split(delims);
					for (int j = 0; j < token.length; j++) {

						titlelist.add(token[j]);
					}
				}

			}

			mybuffer.close();

		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}

		return titlelist;

	}

	public ArrayList<String> getDetail(String incominguri) {

		URL url;
		ArrayList<String> detaillist = new ArrayList<String>();

		try {

			url = new URL(incominguri);
			BufferedReader mybuffer = new BufferedReader(new InputStreamReader(
					url.openStream()));

			String str = "";
			String delims = ",";
			String[] token;

			// x becomes 1 after the first line, so only that line is split on commas.
			int x = 0;

			while ((str = mybuffer.readLine()) != null) {
				if (x == 0) {
					token = str.split(delims);

					for (int j = 0; j < token.length; j++) {
						detaillist.add(token[j]);
					}
					x++;
				} else {
					// Further lines continue the last field
					int lastSize = detaillist.size() - 1;
					// For the lines "a,b" then "c", the list ends as "a" and "b\nc"; an empty
					// first line still adds one empty field, so there is always a last entry to
					// extend.
					String lastValue = detaillist.get(lastSize) + "\n" + str;
					detaillist.remove(lastSize);
					detaillist.add(lastValue);
				}
			}

			mybuffer.close();

		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}

		return detaillist;
	}

	public boolean isNetworkAvailable() {

		ConnectivityManager cm = (ConnectivityManager) myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which leaves the result false
		// without any probe.
		NetworkInfo info = cm.getActiveNetworkInfo();
		boolean rtrnn = false;
		if (info != null) {
			if (info.isConnectedOrConnecting()) {
				// A connected or connecting network still counts as unavailable unless the probe
				// returns HTTP 200.
				rtrnn = ping("http://mc.example");
			}

		}

		return rtrnn;
	}

	public boolean ping(String u) {
		boolean rtrn = false;
		try {
			URL url = new URL(u);
			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			// The 500 ms limit covers only connecting; getResponseCode waits with no read timeout
			// set here.
			urlc.setConnectTimeout(500);
			urlc.connect();
			// Only 200 counts as reachable; any other response code leaves the result false.
			if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
				rtrn = true;
				Log.i("", "* ping  with ResponseCode: "
						+ urlc.getResponseCode());
			} else {
				Log.i("",
						"* Connection is too slow with ResponseCode: "
								+ urlc.getResponseCode());

			}
			urlc.disconnect();

		} catch (MalformedURLException e1) {
			// Errors are only logged, and the method then returns false.
			Log.e("", "Erroe in URL to ping" + e1);

		} catch (IOException e) {
			Log.e("", "Error in ping" + e);

		}
		return rtrn;
	}

}
