/*
 * Lists Data rows whose Text column contains a search word, then opens the chosen one. onCreate
 * reads the word from the "SearchWord" extra, and search fills two parallel arrays: list with
 * display titles and Id with row ids. onItemClick reads Id at the tapped index, loads that row's
 * Text, shows a progress dialog and starts Matn for a result with request code 3. onActivityResult
 * dismisses the dialog when Matn returns. The isFarsi preference decides whether strings are
 * passed through ArabicUtilities.reshape.
 */
package Renraria.Fereydooni.Mafatih;

import Renraria.Fereydooni.Mafatih.Adapter.AdapterList;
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

import java.util.Vector;

public class SearchedList_Matn extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Filled only by search, and only when at least one row matches; with no match, list and Id
	 * both stay null.
	 */
	String[] list;
	String [] Id;
    String word;
	ListView listView;
	Button button;
	Dialog progress;
	SharedPreferences FarsiPrefs;
	int isFarsi = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.famous);
		FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		isFarsi = FarsiPrefs.getInt("isfarsi", isFarsi);

		TextView title = (TextView) findViewById(R.id.textView1);
		// Only a flag of 0 reshapes the text; 1 or the default -1 leave it as written.
		if (isFarsi == 0) {
			title.setText(ArabicUtilities.reshape("موارد یافت شده"));
		} else {
			title.setText("موارد یافت شده");
		}

		title.setTextColor(Color.rgb(130, 31, 195));
		Typeface tf = Typeface
				.createFromAsset(getAssets(), "fonts/BTABASSO.TTF");
		title.setTypeface(tf);
		title.setTextSize(24);

        Intent intent = getIntent();
	    Bundle b = intent.getExtras();
	    // String.valueOf turns an absent extra into the text "null", which is then searched for
	    // literally.
	    word = String.valueOf(b.get("SearchWord"));

		search();

		// search leaves list null when nothing matches, so the adapter and click listener are set
		// up only for a non-empty result.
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

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int indexInAdapter,
			long arg3) {
		if (parent.getId() == R.id.listView1) {
			DataBase database = new DataBase(SearchedList_Matn.this);
			SQLiteDatabase db = database.getReadableDatabase();
			int Number;

			// The tapped index lines up with Id because the adapter is built from list, and search
			// fills list and Id in the same order.
			Number = Integer.parseInt(Id[indexInAdapter]);	
			// The selection is built from the parsed integer, so it contains only digits.
			Cursor cur = db.query("Data", new String[] { "Text" }, "Id=" + Number, null, null,
					null, null);

			// A row with this Id is expected to exist because the id came from search; the single
			// column read is Text.
			cur.moveToNext();
			String Text = cur.getString(0);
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

			// The dialog stays on screen until onActivityResult receives request code 3.
			progress = ProgressDialog.show(SearchedList_Matn.this, TitleDialog,
					Dialog);
			Intent i = new Intent(getApplicationContext(), Matn.class);

			i.putExtra("Number", Number);
			i.putExtra("Text", Text);
			startActivityForResult(i, 3);

		}

	}

	/**
	 * Matches the word against the Text column only after the nested SQL Replace calls have
	 * normalized that column; the word itself is not normalized and is bound inside % wildcards,
	 * so "ab" becomes the pattern "%ab%".
	 */
	public void search() {
		DataBase database = new DataBase(SearchedList_Matn.this);
		SQLiteDatabase db = database.getReadableDatabase();
		// Strip Arabic diacritics and unify yeh/kaf forms before matching the text
		Cursor cur = db.query("Data", new String[] { "Title", "Id" }, "Replace(Replace(Replace(Replace(Replace(Replace(Replace(Replace(Replace(Replace(Replace(Text, '\u0651',''), '\u064a','\u06cc'), '\u0643','\u06a9'), '\u0652',''), '\u064d',''), '\u064c',''), '\u064b',''), '\u064e',''), '\u064f',''), '\u0650',''), '\u0651','') like ?", new String[] { "%" + word + "%" }, null, null, null);

		Vector<String> vector = new Vector<String>();

		// A false moveToFirst means no row matched, and the early return below leaves list and Id
		// null.
		if (cur.moveToFirst()) {

			// Each row is packed as Title-Id and split back at the last '-' below.
			vector.add(cur.getString(0) + "-" + cur.getString(1));

			while (cur.moveToNext()) {
				vector.add(cur.getString(0) + "-" + cur.getString(1));
			}

			// Both arrays get one slot per row, so index i in list and index i in Id describe the
			// same row.
			list = new String[vector.size()];
			Id = new String[vector.size()];
			for (int i = 0; i < vector.size(); i++) {
				String temp = vector.elementAt(i);

				// Cutting at the last '-' keeps hyphens that belong to a title: "A-B-7" gives the
				// title "A-B" and the id "7".
				list[i] = temp.substring(0, temp.lastIndexOf('-'));
				
				// U+200F is replaced by a space rather than removed, so the title keeps its
				// length.
				list[i] =  list[i].replace('\u200F',' ');
				if (isFarsi == 0) {
					list[i] = ArabicUtilities.reshape(list[i]);
				}
				Id[i] = temp.substring(temp.lastIndexOf('-')+1);
			}
			cur.close();
			db.close();
			database.close();
		} else {
			cur.close();
			db.close();
			return;
		}

	}

	/**
	 * Only finishes this activity and starts nothing new.
	 */
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// progress is assigned only in onItemClick, which is the only place here that starts a
		// request with code 3.
		if (requestCode == 3) {
			progress.dismiss();
		}
	}
}
