/*
 * Lists the child entries of one node in a tree stored in the "Data" table. The node's id arrives
 * as the "Father" extra and its display name as "Name". Titles and ids of the rows whose Father
 * column matches are read into parallel arrays, so a list position selects the matching id. An
 * entry with empty Text opens another instance of this screen one level down, and an entry with
 * text opens Matn. A search box sends a word to SearchedList_Name; both screens are started for a
 * result so that onActivityResult can dismiss the progress dialog shown before them.
 */
package Renraria.Fereydooni.Mafatih;

import Renraria.Fereydooni.Mafatih.Adapter.AdapterList;
import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;
import Renraria.Fereydooni.Mafatih.Util.DataBase;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

public class fehrest extends Activity implements OnClickListener, OnItemClickListener
{
	/**
	 * Id of the node whose children this screen lists, taken from the incoming extras.
	 */
	int Father;
	int count;
	String[] list;
	ListView listView;
	/**
	 * Read from the "isfarsi" preference, with -1 as the default when it is unset. Only 0 makes
	 * shown strings go through ArabicUtilities.reshape.
	 */
	int isFarsi = -1;
	SharedPreferences FarsiPrefs;
	TextView textView;
	Dialog progress;
	/**
	 * Row ids in the same order as list, so ids.elementAt(i) belongs to list[i].
	 */
	Vector<Integer> ids = new Vector<Integer>();
	String[] Id;
	Button button;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fehrest);

		FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		isFarsi = FarsiPrefs.getInt("isfarsi", -1);

		Bundle result = getIntent().getExtras();
		Father = result.getInt("Father");

		String FatherName = result.getString("Name");
		if(isFarsi == 0)
		{
			FatherName = ArabicUtilities.reshape(FatherName);
		}
		TextView title = (TextView) findViewById(R.id.textView1);
		title.setText(FatherName);
		title.setTextColor(Color.rgb(130, 31, 195));
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BTABASSO.TTF"));
		title.setTextSize(24);

		DataBase database = new DataBase(this);
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor cur = db.query("Data", new String[] { "Title", "Id" }, "Father=" + Father, null, null, null, null);
		// The first row is read before the loop, so the loop picks up from the second row. No
		// ordering is requested, so rows appear in the order the query returns them.
		cur.moveToNext();
		Vector<String> vector = new Vector<String>();
		vector.add(cur.getString(0));
		ids.add(cur.getInt(1));
		while (cur.moveToNext())
		{
			vector.add(cur.getString(0));
			ids.add(cur.getInt(1));
		}
		list = new String[vector.size()];
		for (int i = 0; i < vector.size(); i++)
		{
			list[i] = vector.elementAt(i);
			// Right-to-left marks (U+200F) in titles become spaces before display and before
			// reshaping.
			list[i] = list[i].replace('\u200F', ' ');
			if(isFarsi == 0)
			{
				list[i] = ArabicUtilities.reshape(list[i]);
			}
		}
		cur.close();
		db.close();
		if (list != null)
		{
			listView = (ListView) findViewById(R.id.listView1);
			listView.setOnItemClickListener(this);
			AdapterList adapter = new AdapterList(this, R.layout.simple_list_item, list, 20);
			adapter.setActivity(this);
			listView.setAdapter(adapter);
			listView.setFooterDividersEnabled(false);
			listView.setHeaderDividersEnabled(false);
		}

		Button button;
		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(this);

		editTextView1 = (TextView) findViewById(R.id.editText1);
		editTextView1.setInputType(InputType.TYPE_CLASS_TEXT);

		textView = (TextView) findViewById(R.id.textView2);
		if(isFarsi == 0)
		{
			textView.setText(ArabicUtilities.reshape("\u062c\u0633\u062a\u062c\u0648 \u062f\u0631 \u0639\u0646\u0627\u0648\u06cc\u0646"));
		}
		textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BTABASSO.TTF"));
		textView.setTextSize(22);
	}
	TextView editTextView1;
	public void onClick(View v)
	{
		if(v.getId() == R.id.button1)
		{
			// The word is taken as typed, without trimming, so input made only of spaces counts as
			// non-empty.
			String word = editTextView1.getText().toString();
			if(!word.equals(""))
			{
				String Dialog;
				String TitleDialog;
				if(isFarsi == 0)
				{
					Dialog = ArabicUtilities.reshape("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f...");
					TitleDialog = ArabicUtilities.reshape("\u062f\u0631 \u062d\u0627\u0644 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a");
				}
				else
				{
					Dialog = "\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f...";
					TitleDialog = "\u062f\u0631 \u062d\u0627\u0644 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a";
				}
				// The dialog stays up until onActivityResult sees request code 3 when the search
				// screen returns.
				progress = ProgressDialog.show(this, TitleDialog, Dialog);
				Intent intent = new Intent(getApplicationContext(),SearchedList_Name.class);
				intent.putExtra("SearchWord", word);
				startActivityForResult(intent, 3);
			}
			else
			{
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				String Text;
				if(isFarsi == 0)
				{
					Text = ArabicUtilities.reshape("\u0644\u0637\u0641\u0627 \u06a9\u0644\u0645\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f");
				}
				else
				{
					Text = "\u0644\u0637\u0641\u0627 \u06a9\u0644\u0645\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f";
				}
				alertDialog.setMessage(Text);
				alertDialog.show();
			}
		}
	}
	public void onItemClick(AdapterView<?> parent, View view, int item_selected, long id)
	{
		if (parent.getId() == R.id.listView1)
		{
			DataBase database = new DataBase(this);
			SQLiteDatabase db = database.getReadableDatabase();
			// The clicked position indexes ids directly, matching the order in which the titles
			// were loaded.
			int Number = ids.elementAt(item_selected);
			Cursor cur = db.query("Data", new String[] { "Text", "Title" }, "Id=" + Number, null, null, null, null);
			cur.moveToNext();
			String Text = cur.getString(0);
			String Title = cur.getString(1);
			// An empty Text marks an entry that only groups children. Its id becomes the Father of
			// a new fehrest screen, and its raw Title is passed as Name, which that screen
			// reshapes itself.
			if (Text.equals(""))
			{
				Intent intent = new Intent(getApplicationContext(),fehrest.class);
				intent.putExtra("Father", ids.elementAt(item_selected));
				intent.putExtra("Name", Title);
				startActivity(intent);
			}
			else
			{
				String Dialog;
				String TitleDialog;
				if(isFarsi == 0)
				{
					Dialog = ArabicUtilities.reshape("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f...");
					TitleDialog = ArabicUtilities.reshape("\u062f\u0631 \u062d\u0627\u0644 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a");
				}
				else
				{
					Dialog = "\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f...";
					TitleDialog = "\u062f\u0631 \u062d\u0627\u0644 \u067e\u0631\u062f\u0627\u0632\u0634 \u0627\u0637\u0644\u0627\u0639\u0627\u062a";
				}
				progress = ProgressDialog.show(this, TitleDialog, Dialog);
				// Matn receives both the row id and the full text of the entry.
				Intent intent = new Intent(getApplicationContext(), Matn.class);
				intent.putExtra("Number", Number);
				intent.putExtra("Text", Text);
				// The search and the text screen both use request code 3, so the single check in
				// onActivityResult dismisses the dialog for either.
				startActivityForResult(intent, 3);
			}
			// Both branches have copied the values they need into locals, so the cursor and
			// database close here after either intent starts.
			cur.close();
			db.close(); 
		}
	}
	@Override
	public void onBackPressed()
	{
		// Back closes only this level and returns to the screen that opened it.
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result code, including a cancel, dismisses the dialog; other request codes are
		// ignored.
		if (requestCode == 3) {progress.dismiss();}
	}
}
