/*
 * Shows the search results screen: the incoming search word is normalized, matched anywhere inside
 * the TitleBiErab column of table Data, and the matching titles are listed. onCreate normalizes
 * the word and calls search(), which fills the parallel arrays list and Id. The adapter is
 * attached only when list is non-null. A tapped row is looked up again by its Id. Rows whose Text
 * is "-1" open FehrestActivity; others open MatnActivity for a result with request code 3, while a
 * progress dialog stays up until onActivityResult.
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

public class SearchedListNameActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * search() fills list and Id together and keeps them index-aligned: list[i] is the title shown
	 * at position i, and Id[i] is that row's Id as a string, so onItemClick can map a tapped
	 * position straight to a row.
	 */
	String[] list;
	String[] Id;
	ListView listView;
	Button button;
	Dialog progress;
	/**
	 * Holds the stored "isfarsi" preference, which is -1 when unset. A value of 0 sends every
	 * label and title through ArabicUtilities.reshape before display; any other value shows the
	 * text as stored.
	 */
	int isFarsi = -1;
	SharedPreferences FarsiPrefs;
	String word;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.famous);

			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);

			TextView title = (TextView) findViewById(R.id.textView1);
			if (isFarsi == 0)
				title.setText(ArabicUtilities.reshape("\u0645\u0648\u0627\u0631\u062f \u06cc\u0627\u0641\u062a \u0634\u062f\u0647"));
			else
				title.setText("\u0645\u0648\u0627\u0631\u062f \u06cc\u0627\u0641\u062a \u0634\u062f\u0647");
			title.setTextColor(Color.rgb(130, 31, 195));

			// Set Typefont on Text
			Typeface font = Typeface.createFromAsset(getAssets(),
					"fonts/BTABASSO.TTF");
			title.setTypeface(font);
			title.setTextSize(24);

			// Normalize the search word: strip diacritics and unify letter forms
			word = String.valueOf(getIntent().getExtras().get("SearchWord"));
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
					.replace("\u06d7", "").replace("\u06da", "")
					.replace("\u06e2", "").replace("  ", " ");

			// search() must run after word is set. When nothing matches, it shows a toast and
			// calls finish(), but onCreate still continues; list stays null, so the list view is
			// left without an adapter.
			search();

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
             // Any exception during setup, for example an intent with no extras making getExtras()
             // return null, is only logged. The activity stays open with whatever was built before
             // the failure.
             logError.getInstance().LogError(ex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> view, View itemView,
			int item_selected, long rowId) {
		try {

			// Handles only clicks that come from the results list.
			if (view.getId() == R.id.listView1) {
				DataBase database = new DataBase(this);
				SQLiteDatabase db = database.getReadableDatabase();
				// The position maps directly to Id because list and Id are index-aligned and no
				// header views are added here. moveToNext on a fresh cursor lands on the first
				// row; if no row matches, getString throws and the exception is caught and logged.
				int Number = Integer.parseInt(Id[item_selected]);
				Cursor cur = db.query("Data", new String[] { "Text", "Page", "Title" },
						"Id=" + Number, null, null, null, null);
				cur.moveToNext();
				String Text = cur.getString(0);
				int Page = cur.getInt(1);
				String Title = cur.getString(2);
				cur.close();
				db.close();
				// A Text value of "-1" routes the row to FehrestActivity, passing the row id as
				// "Father" and its Title as "Name", instead of opening MatnActivity.
				if (Text.equals("-1")) {
					Intent intent = new Intent(getApplicationContext(),
							FehrestActivity.class);
					intent.putExtra("Father", Integer.parseInt(Id[item_selected]));
					intent.putExtra("Name", Title);
					startActivity(intent);
				} else {
					String Dialog, TitleDialog;
					if (isFarsi == 0) {
						Dialog = ArabicUtilities.reshape("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f...");
						TitleDialog = ArabicUtilities
								.reshape("\u062f\u0631 \u062d\u0627\u0644 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a");
					} else {
						Dialog = "\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f...";
						TitleDialog = "\u062f\u0631 \u062d\u0627\u0644 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a";
					}
					// This dialog stays up until MatnActivity returns with request code 3, where
					// onActivityResult dismisses it.
					progress = ProgressDialog.show(this, TitleDialog, Dialog);
					// Both the "pageIndex" preference and the intent extra are set to 0. commit()
					// writes synchronously, so the stored value is saved before MatnActivity
					// starts.
					SharedPreferences.Editor editor = FarsiPrefs.edit();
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
				
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	/**
	 * Binds the word inside % wildcards as a LIKE argument, so a title matches when the word
	 * appears anywhere in its TitleBiErab value.
	 */
	public void search() {
		try {
			DataBase database = new DataBase(this);
			SQLiteDatabase db = database.getReadableDatabase();
			Cursor cur = db.query("Data", new String[] { "Title", "Id", "Text" },
					"TitleBiErab like ?", new String[] { "%" + word + "%" },
					null, null, null);

			Vector<String> vector = new Vector<String>();
			if (cur.moveToFirst()) {
				// Each row is packed as Title-Id and later split at the last '-'. For title "a-b"
				// with id 7, the string "a-b-7" yields list entry "a-b" and Id "7", so dashes
				// inside titles survive.
				vector.add(cur.getString(0) + "-" + cur.getString(1));
				while (cur.moveToNext()) {
					vector.add(cur.getString(0) + "-" + cur.getString(1));
				}
				list = new String[vector.size()];
				Id = new String[vector.size()];
				for (int i = 0; i < vector.size(); i++) {
					String temp = vector.elementAt(i);
					list[i] = temp.substring(0, temp.lastIndexOf('-'));
					list[i] = list[i].replace('\u200f', ' ');
					if (isFarsi == 0)
						list[i] = ArabicUtilities.reshape(list[i]);

					Id[i] = temp.substring(temp.lastIndexOf('-') + 1);
				}
			}
			cur.close();
			db.close();

			// The vector is empty only when the cursor had no rows; in that case list and Id
			// remain null.
			if (vector.size() == 0) {
				Toast.makeText(getApplicationContext(),
						"\u0645\u0648\u0631\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.", Toast.LENGTH_LONG)
						.show();
				finish();
			}
		} catch (Exception ex) {
		    logError.getInstance().LogError(ex);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Back just closes this screen, returning to whatever activity launched it.
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 3 from onItemClick is handled. progress is null unless a text row was
		// opened, hence the null check.
		if (requestCode == 3) {
			if (progress != null)
				progress.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
