/*
 * Lists the entries whose unvowelled text contains a search word and opens the chosen one.
 * onCreate styles the title, normalizes the word from the "SearchWord" extra and calls search,
 * which runs a LIKE query. search fills two parallel arrays, display titles and row ids, or shows
 * a toast and finishes when nothing matches. A tap looks up that row's text and page, shows a
 * progress dialog and starts MatnActivity for a result. onActivityResult then closes the dialog.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import Renraria.Fereydooni.Mafatih.Adapter.AdapterList;
import Renraria.Fereydooni.Mafatih.R;
import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;
import Renraria.Fereydooni.Mafatih.Util.DataBase;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import net.mobyan.logApi.logError;

public class SearchedListMatnActivity extends Activity implements
		AdapterView.OnItemClickListener {
	ListView listView;
	String word;
	String[] list;
	/**
	 * Parallel to list: Id[i] is the Data row id for the title shown at position i.
	 */
	String[] Id;
	SharedPreferences FarsiPrefs;
	int isFarsi = -1;
	/**
	 * Held in a field so onActivityResult can dismiss it after MatnActivity returns.
	 */
	Dialog progress;
	Button button;

	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.famous);
			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);
			TextView title = (TextView) findViewById(R.id.textView1);
			if (isFarsi == 0)
				title.setText(ArabicUtilities.reshape("موارد یافت شده"));
			else
				title.setText("موارد یافت شده");
			title.setTextColor(Color.rgb(0x82, 0x1f, 0xc3));
			Typeface face = Typeface.createFromAsset(getAssets(),
					"fonts/BTABASSO.TTF");
			title.setTypeface(face);
			title.setTextSize(24f);

			// Normalize the search word: strip diacritics and unify letter forms
			word = String.valueOf(getIntent().getExtras().get("SearchWord"));
			// Two-character sequences are replaced before the single characters they contain. The
			// final replace collapses each pair of spaces only once, so three spaces in a row
			// become two.
			word = word.replace("\u0627\u06df", "\u0627").replace("\u0671", "\u0627").replace("\u0623", "\u0627")
					.replace("\u0625", "\u0627").replace("\u0622", "\u0627").replace("\u0648\u06df", "\u0648")
					.replace('\u0624', '\u0648').replace("\u064b", "").replace("\u064c", "")
					.replace("\u064d", "").replace("\u064e", "").replace("\u064f", "")
					.replace("\u0650", "").replace("\u0651", "").replace("\u0652", "")
					.replace("\u0649\u0670", "\u06cc\u0627").replace("\u0670", "").replace("\u0653", "").replace("\u06e2", "")
					.replace("\u06ed", "").replace("\u0647\u06e6", "\u0647")
					.replace("\u06c0", "\u0647").replace("\u0647", "\u0647").replace("\u06e5", "")
					.replace("\u06e6", "").replace("\u064e", "").replace("\u0670", "")
					.replace("\u0640", "").replace("\u064a", "\u06cc").replace("\u0643", "\u06a9")
					.replace("\u06ed", "").replace("\u06d6", "").replace("\u0653", "")
					.replace("\u0653", "").replace("\u06db", " ").replace("\u06d7", "")
					.replace("\u06d7", "").replace("\u06da", "").replace("\u06e2", "")
					.replace("  ", " ");
			// Must run after the word is normalized, because the query matches against it.
			search();

			// list stays null when search found nothing or threw, so the list view is left without
			// an adapter.
			if (list != null) {
				listView = (ListView) findViewById(R.id.listView1);
				listView.setOnItemClickListener(this);

				AdapterList adapter = new AdapterList(this,
						R.layout.simple_list_item, list, 20);
				adapter.setActivity(this);
				listView.setAdapter(adapter);
				listView.setFooterDividersEnabled(false);
				listView.setHeaderDividersEnabled(false);
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int item_selected,
			long arg3) {
		try {
			// Handles taps only from the results list.
			if (view.getId() == R.id.listView1) {

				SQLiteDatabase db = new DataBase(this).getReadableDatabase();
				// Parsing the stored id as an int means only a number reaches the concatenated
				// selection; a non-numeric id throws and is logged.
				int Number = Integer.parseInt(Id[item_selected]);
				Cursor cur = db.query("Data", new String[] { "Text", "Page" },
						"Id=" + Number, null, null, null, null);
				cur.moveToNext();
				String Text = cur.getString(0);
				int Page = cur.getInt(1);
				cur.close();
				db.close();
				String Dialog;
				String TitleDialog;
				if (isFarsi == 0) {
					Dialog = ArabicUtilities.reshape("لطفا منتظر بمانید...");
					TitleDialog = ArabicUtilities
							.reshape("در حال پردازش اطلاعات");
				} else {
					Dialog = "لطفا منتظر بمانید...";
					TitleDialog = "در حال پردازش اطلاعات";
				}
				// Shown before MatnActivity starts and closed by onActivityResult with request
				// code 3.
				progress = ProgressDialog.show(this, TitleDialog, Dialog);
				SharedPreferences.Editor editor = FarsiPrefs.edit();
				// pageIndex is reset to 0 both in the shared preferences and in the extras, so the
				// text opens at its first page.
				editor.putInt("pageIndex", 0);
				editor.commit();
				Intent intent = new Intent(getApplicationContext(),
						MatnActivity.class);
				intent.putExtra("Number", Number);
				intent.putExtra("Text", Text);
				intent.putExtra("pageIndex", 0);
				intent.putExtra("Page", Page);
				startActivityForResult(intent, 3);

			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}

	}

	/**
	 * Every row whose TextBiErab contains the word is read as title plus "-" plus id, then split
	 * back apart. The arrays are sized to the number of matching rows.
	 */
	public void search() {
		try {
			DataBase database = new DataBase(this);
			SQLiteDatabase db = database.getReadableDatabase();

			// The word is passed as a bound argument with % on both sides, so it matches anywhere
			// in the text and quote characters in it cannot alter the SQL.
			Cursor cur = db
					.query("Data", new String[] { "Title", "Id" },
							"TextBiErab like ?", new String[] { "%" + word + "%" },
							null, null, null);
			Vector<String> vector = new Vector<String>();
			if (cur.moveToFirst()) {
				// moveToFirst has already placed the cursor on the first row, so that row is added
				// before the loop advances.
				vector.add(cur.getString(0) + "-" + cur.getString(1));
				while (cur.moveToNext())
					vector.add(cur.getString(0) + "-" + cur.getString(1));
				String temp;
				list = new String[vector.size()];
				Id = new String[vector.size()];
				for (int i = 0; i < vector.size(); i++) {
					temp = vector.elementAt(i);
					// The split uses the last '-', so a title that itself contains dashes
					// survives: "A-B-12" gives title "A-B" and id "12".
					list[i] = temp.substring(0, temp.lastIndexOf('-'));
					list[i] = list[i].replace('\u200f', ' ');
					if (isFarsi == 0)
						list[i] = ArabicUtilities.reshape(list[i]);
					Id[i] = temp.substring(temp.lastIndexOf('-') + 1);
				}
			}
			cur.close();
			db.close();
			database.close();
			// With no matches the toast is shown and finish() is called; onCreate still returns
			// normally and skips the list setup.
			if (vector.size() == 0) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"موردی یافت نشد.", Toast.LENGTH_LONG);
				toast.show();
				finish();
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}

	}

	/**
	 * Closes this screen directly instead of using the default back handling.
	 */
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The result code and data are ignored; only request code 3 with a dialog present triggers
		// the dismiss.
		if (requestCode == 3 && progress != null)
			progress.dismiss();
	}

	protected void onDestroy() {
		// Only asks the runtime for a garbage collection before teardown.
		System.gc();
		super.onDestroy();
	}
}
