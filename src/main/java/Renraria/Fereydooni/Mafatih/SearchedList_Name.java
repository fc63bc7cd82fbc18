/*
 * Lists Data rows whose Title contains a search word, then opens the chosen one. onCreate takes
 * the word from the "SearchWord" extra and calls search, which fills the parallel arrays list
 * (display titles) and Id (row ids) in matching order. onItemClick looks up the chosen row's Text.
 * An empty Text opens fehrest with the row id as "Father"; any other text shows a progress dialog
 * and starts Matn for a result with code 3, and onActivityResult later closes the dialog. The
 * isFarsi preference chooses between raw and reshaped strings.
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

public class SearchedList_Name extends Activity implements AdapterView.OnItemClickListener{
	
	/**
	 * Id and list stay null when search finds nothing; otherwise entry i in each describes the
	 * same row.
	 */
	String [] Id;
	String[] list;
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
		// Only a flag of 0 reshapes the heading; 1 or the default -1 show it as written.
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
	    // A missing "SearchWord" extra yields the string "null", which is then searched as typed.
	    word = String.valueOf(b.get("SearchWord"));
		search();
		
		
		// The list and its click listener are set up only when search returned at least one row.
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
			DataBase database = new DataBase(SearchedList_Name.this);
			SQLiteDatabase db = database.getReadableDatabase();
			int Number;

			// Parsed once and used below both as the query key and as the "Number" extra for Matn.
			Number = Integer.parseInt(Id[indexInAdapter]);		
			Cursor cur = db.query("Data", new String[] { "Text" }, "Id=" + Number, null, null,
					null, null);
			// The row is expected to exist because its id came from search; its Text decides which
			// branch runs below.
			cur.moveToNext();
			String Text = cur.getString(0);
			cur.close();
			db.close();

			// An entry without text is a category: open its sub-list instead
			if (Text.equals("")) {
			// fehrest is started without a result and no progress dialog is shown, so
			// onActivityResult plays no part in this branch.
			Intent i = new Intent(getApplicationContext(), fehrest.class);	
			i.putExtra("Father",Integer.parseInt(Id[indexInAdapter]));			
			startActivity(i);
			} else {
				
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

				// Kept in a field so onActivityResult can dismiss it once Matn returns with code
				// 3.
				progress = ProgressDialog.show(SearchedList_Name.this, TitleDialog,
						Dialog);
				Intent i = new Intent(getApplicationContext(), Matn.class);
				i.putExtra("Number", Number);
				i.putExtra("Text", Text);
				startActivityForResult(i, 3);
				
			}
			

		}

	}
	
	/**
	 * Unlike the text search, Title is matched exactly as stored, with no Replace normalization;
	 * the word is bound inside % wildcards, so "ab" becomes "%ab%".
	 */
	public void search() {
		DataBase database = new DataBase(SearchedList_Name.this);
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor cur = db.query("Data", new String[] { "Title", "Id" }, "Title like ?", new String[] { "%" + word + "%" }, null, null, null);
		Vector<String> vector = new Vector<String>();

		if (cur.moveToFirst()) {

			// Rows are packed as Title-Id and split back at the last '-'.
			vector.add(cur.getString(0) + "-" + cur.getString(1));

			while (cur.moveToNext()) {
				vector.add(cur.getString(0) + "-" + cur.getString(1));
			}

			list = new String[vector.size()];
			Id = new String[vector.size()];
			for (int i = 0; i < vector.size(); i++) {
				String temp = vector.elementAt(i);

				// Cutting at the last '-' keeps a hyphenated title whole: "X-Y-12" gives the title
				// "X-Y" and the id "12".
				list[i] = temp.substring(0, temp.lastIndexOf('-'));
				
				// U+200F is turned into a space, not removed, before any reshaping.
				list[i] =  list[i].replace('\u200F',' ');
				if (isFarsi == 0) {
					list[i] = ArabicUtilities.reshape(list[i]);
				}
				
				Id[i] = temp.substring(temp.lastIndexOf('-')+1);
			}
			cur.close();
			db.close();
		} else {
			// With no match, the cursor and database are closed and list and Id are left null.
			cur.close();
			db.close();
			return;
		}

	}
	
	/**
	 * Only finishes this activity.
	 */
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// progress is set only in the Matn branch of onItemClick, which is the only place here
		// that uses request code 3.
		if (requestCode == 3) {
			progress.dismiss();
		}
	}

}
