/*
 * Lists the user's saved favorites by Data Id and lets the user open one or delete several.
 * onCreate reads each Favorites row's second column into menu as a string. ReturnString then looks
 * up each Id's Title in the Data table to fill the parallel Title array shown by AdapterList. The
 * Button01 button toggles flag: the first press swaps in a multiple-choice AdapterCheckList, and
 * the second deletes the checked entries and restarts the activity to reload the list. While flag
 * is true, tapping an item opens MatnActivity with a progress dialog that onActivityResult
 * dismisses.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import Renraria.Fereydooni.Mafatih.Adapter.AdapterCheckList;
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

import java.util.Vector;

import net.mobyan.logApi.logError;

public class FavoritesListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	ListView listView;
	Dialog progress;
	/**
	 * Favorite Ids as strings, in Favorites cursor order. Title holds the matching display strings
	 * at the same index.
	 */
	String[] menu;
	String[] Title;
	Button button;
	/**
	 * Number of favorites loaded; ReturnString iterates exactly this many entries of menu.
	 */
	int count;
	/**
	 * True while tapping a row opens it. It becomes false after the first button press, when rows
	 * turn checkable and taps no longer open text.
	 */
	Boolean flag = true;
	/**
	 * Checked row ids, captured from the list just before Delete reads them.
	 */
	long[] selected_delete;
	SharedPreferences FarsiPrefs;
	int isFarsi = -1;
	
     @Override
     public void onCreate(Bundle savedInstanceState) {
    	try {
	        super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.favoritelist);
			
			TextView title = (TextView) findViewById(R.id.textView1);
			SQLiteDatabase db;
			DataBase database;
			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(FavoritesListActivity.this);
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);
			String Text;
			if (isFarsi == 0)
				Text = ArabicUtilities.reshape("فهرست من");
			else
				Text = "فهرست من";
			
			title.setText(Text);
			title.setTextColor(Color.rgb(130, 31, 195));
			title.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/AdobeArabic-Regular.otf"));
			title.setTextSize(24);
			database = new DataBase(this);
			db = database.getReadableDatabase();
			Cursor cur = db.query("Favorites",null, null, null, null, null, null);
    		// moveToFirst returns false for an empty table. In that case the list view gets no
    		// adapter and only the button is set up.
    		if (cur.moveToFirst()){
    			Vector<String> vector = new Vector<String>();
    			// Column index 1 of Favorites is read as the Data Id and stored as its decimal
    			// string.
    			vector.add(String.valueOf(cur.getInt(1)));
    	        while(cur.moveToNext()) {
    		        vector.add(String.valueOf(cur.getInt(1)));
    	        }
    	        menu = new String[vector.size()];
    	        Title = new String[vector.size()];
    	        for (int i = 0; i < vector.size(); i++) {
					menu[i] = vector.elementAt(i);
				}
    	        
    	        cur.close();
    	        db.close();
    	        // count must be set before ReturnString, which loops up to it and writes into the
    	        // Title array sized above.
    	        count = vector.size();
    	        ReturnString();
    			listView = (ListView) findViewById(R.id.List1);
    			listView.setOnItemClickListener(this);
    			// Title is passed after ReturnString has filled it, so each entry lines up with
    			// menu by position.
    			AdapterList adapter = new AdapterList(this, R.layout.simple_list_item, Title , 20);
    			adapter.setActivity(this);
    			listView.setAdapter(adapter);
    			listView.setFooterDividersEnabled(false);
    			listView.setHeaderDividersEnabled(false);
    	        
    		} else {
    			cur.close();
    			db.close();
    		}
    		button = (Button) findViewById(R.id.Button01);
			button.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BTABASSO.TTF"));
			if (isFarsi == 0)
				button.setText(ArabicUtilities.reshape("انتخاب برای حذف"));
			else
				button.setText("انتخاب برای حذف");
    		button.setOnClickListener(this);
    		
     	} catch (Exception e) {
			logError.getInstance().LogError(e);
     	}
    }
     
	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.Button01){
				if (flag) 
				{
					listView = (ListView) findViewById(R.id.List1);
					AdapterCheckList adapter = new AdapterCheckList(this, R.layout.simple_list_item_multiple_choice , Title);
					// CHOICE_MODE_MULTIPLE lets getCheckItemIds later report which rows were
					// ticked.
					listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					adapter.setActivity(this);
					listView.setAdapter(adapter);
					
					flag = false;
					if (isFarsi == 0)
						button.setText(ArabicUtilities.reshape("حذف"));
					else
						button.setText("حذف");
				}
				else
				{
					listView = (ListView) findViewById(R.id.List1);
					selected_delete = listView.getCheckItemIds();
					Delete();
					// After deleting, this instance finishes and a fresh FavoritesListActivity
					// starts. Its onCreate rebuilds menu and Title from the updated table, and
					// flag starts over as true.
					finish();
					Intent intent = new Intent(getApplicationContext(),FavoritesListActivity.class);
					startActivity(intent);
					if (isFarsi == 0)
						button.setText(ArabicUtilities.reshape("انتخاب برای حذف"));
					else
						button.setText("انتخاب برای حذف");
				}
			}
		} catch (Exception e) {
			logError.getInstance().LogError(e);	
 		}	
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView,
			int item_selected, long id) {
		try {
			// Taps are ignored in delete-selection mode, when flag is false.
			if (parent.getId()==R.id.List1 && flag) {
				String Dialog;
				String TitleDialog;
				if (isFarsi == 0) 
				{
					Dialog = ArabicUtilities.reshape("لطفا منتظر بمانید...");
					TitleDialog = ArabicUtilities.reshape("در حال پردازش اطلاعات");
				
				}
				else
				{
					Dialog = "لطفا منتظر بمانید...";
					TitleDialog ="در حال پردازش اطلاعات";
				}
				progress=ProgressDialog.show(this,TitleDialog,Dialog);
				SharedPreferences.Editor editor = FarsiPrefs.edit();
				editor.putInt("pageIndex", 0);
				editor.commit();
        		Intent intent = new Intent(getApplicationContext(),MatnActivity.class);
				// menu holds the Id as text, so it is parsed back to an int for the extra and for
				// the query below.
				intent.putExtra("Number", Integer.parseInt(menu[item_selected]));
				SQLiteDatabase db;
				DataBase database;
				database = new DataBase(this);
				db = database.getReadableDatabase();
				
				Cursor cur = db.query("Data",new String[]{"Text","Page"}, "Id="
				+Integer.parseInt(menu[item_selected]), null, null, null, null);
				cur.moveToNext();
				String Text = cur.getString(0);
				int Page = cur.getInt(1);
				cur.close();
				db.close();
				
				intent.putExtra("Text", Text);
				intent.putExtra("pageIndex", 0);
				intent.putExtra("Page", Page);
				startActivityForResult(intent,3);
			}
		} catch (Exception e) {
			logError.getInstance().LogError(e);		
		}
	}
	
	public void ReturnString(){
		try {
			SQLiteDatabase db;
			DataBase database;
			database = new DataBase(this);
			String Title;
			String Id;
			db = database.getReadableDatabase();
			// One query per favorite. An exception on any Id jumps to the catch, leaving the later
			// Title entries null.
			for (int i = 0; i < count; i++) {
				Id = menu[i];
				Cursor cur = db.query("Data",new String[]{"Title"},"Id="+Id, null, null, null, null);
		        cur.moveToNext();
				Title = cur.getString(0);
		        cur.close();
		        // Right-to-left marks (U+200F) become spaces before any reshaping.
		        Title = Title.replace('\u200f', ' ');
		        if (isFarsi==0) {
		        	Title = ArabicUtilities.reshape(Title);
				}
		        this.Title[i] = Title;
			}
			db.close();
		} catch (Exception e) {
			logError.getInstance().LogError(e);		
		}
	}
	
	public void Delete(){
		try {
			SQLiteDatabase db;
			DataBase database;
			database = new DataBase(this);
			db = database.getWritableDatabase();
	        // Each checked id is cast to an int and used as an index into menu, and the Favorites
	        // rows whose Number equals that Id are removed. A writable database is opened here,
	        // unlike the readable handles used elsewhere.
	        for (int i = 0; i < selected_delete.length; i++) {
				db.delete("Favorites", "Number="+menu[(int) selected_delete[i]], null);
			}
	        db.close();
		} catch (Exception e) {
			logError.getInstance().LogError(e);		
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 3 is the one onItemClick uses for MatnActivity; other codes leave the
		// dialog alone.
		if (requestCode == 3){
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
