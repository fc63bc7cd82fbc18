/*
 * Shows the titles of rows in the Data table whose IsFam column is 1, and opens the entry the user
 * picks. onCreate reads Title and Id into list and ids in the same order, so one list position
 * indexes both. On a click, the entry's Text is read by Id. An empty text sends the Id to fehrest
 * as Father. Any other text goes to Matn with Number and Text under request code 3, behind a
 * progress dialog that onActivityResult dismisses. When the isfarsi preference is 0, every shown
 * string passes through ArabicUtilities.reshape.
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

public class Famous extends Activity implements AdapterView.OnItemClickListener{
	String[] list;
	/**
	 * Ids of the listed rows: element i belongs to list position i.
	 */
	Vector<Integer> ids=new Vector<Integer>();
	ListView listView;
	SharedPreferences FarsiPrefs;
	Dialog progress;
	/**
	 * Copied from the isfarsi preference. Only 0 causes reshaping; -1 (the default when the
	 * preference is absent) and any other value leave text as stored.
	 */
	int isFarsi=-1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.famous);
		TextView title=(TextView)findViewById(R.id.textView1);
		String Text;
		//detects if farsi version for this title will show
		FarsiPrefs=PreferenceManager.getDefaultSharedPreferences(this);
		isFarsi=FarsiPrefs.getInt("isfarsi", -1);
		if (isFarsi==0) {
			Text="ادعیه و زیارات معروف";
			Text=ArabicUtilities.reshape(Text);
		}
		else
			Text="ادعیه و زیارات معروف";
		
		title.setText(Text);
		title.setTextColor(Color.rgb(130, 31, 195));
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BTABASSO.TTF"));
		title.setTextSize(24);
		
		//from database loading the printing information
		DataBase database=new DataBase(this);
		SQLiteDatabase db=database.getReadableDatabase();
		// No ordering is requested, so rows come in whatever order SQLite returns, and ids keeps
		// that same order.
		Cursor cur=db.query("Data", new String[]{"Title","Id"}, "IsFam=1", null, null, null, null);
		// Reading the first row before the loop requires the query to return at least one row.
		cur.moveToNext();
				Vector<String> titles=new Vector<String>();
		titles.add(cur.getString(0));
		ids.add(cur.getInt(1));
		while(cur.moveToNext()){
			titles.add(cur.getString(0));
			ids.add(cur.getInt(1));
		}
		list=new String[titles.size()];
		for (int i = 0; i <titles.size(); i++) {
			list[i]=titles.elementAt(i);
			if (isFarsi==0)
				list[i]=ArabicUtilities.reshape(list[i]);
			// Each right-to-left mark U+200F becomes a space, after any reshaping.
			list[i]=list[i].replace('\u200f', ' ');
		}
		cur.close();
		db.close();
		//list viewing the menu item
		if (list != null) {
			listView = (ListView) findViewById(R.id.listView1);
			listView.setOnItemClickListener(this);
			// Rows use the simple_list_item layout at text size 20.
			AdapterList adapter = new AdapterList(this,R.layout.simple_list_item, list,20);
			adapter.setActivity(this);
			listView.setAdapter(adapter);
			listView.setFooterDividersEnabled(false);
			listView.setHeaderDividersEnabled(false);
		}	
	} 
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		if (parent.getId()==R.id.listView1) {
			//load information from database
			DataBase database=new DataBase(this);
			SQLiteDatabase db=database.getReadableDatabase();
			//get id for child
			int Number=ids.elementAt(position);
			//get text for matn
			Cursor cur=db.query("Data", new String[]{"Text"}, "Id="+Number, null, null, null, null);
			cur.moveToNext();
			String Text=cur.getString(0);
			cur.close();
			db.close();
			
			//get is father or not
			//go to child page with new intent and child id
			if (Text.equals("")) {

				Intent intent = new Intent(getApplicationContext(),fehrest.class);
				//go to child fehrest
				intent.putExtra("Father", ids.elementAt(position));
				startActivity(intent);
			}//get text for matn if he have not child and go to matn page
			else {

				String Dialog;
				String TitleDialog;
				if (isFarsi==0) {
					Dialog="لطفا منتظر بمانید...";
					Dialog=ArabicUtilities.reshape(Dialog);
					TitleDialog="در حال پردازش اطلاعات";
					TitleDialog=ArabicUtilities.reshape(TitleDialog);
				}
				else {
					Dialog="لطفا منتظر بمانید...";
					TitleDialog="در حال پردازش اطلاعات";
				}
				// Request code 3 ties this dialog to onActivityResult, which dismisses it when Matn
				// returns.
				progress =ProgressDialog.show(this ,TitleDialog,Dialog);	
				Intent intent=new Intent(getApplicationContext(),Matn.class);
				intent.putExtra("Number", Number);
				intent.putExtra("Text", Text);
				startActivityForResult(intent, 3);
			}
		}
	}
	@Override
	public void onBackPressed() {  this.finish();	} //for back

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the Matn launch uses request code 3, and it sets progress just before, so progress
		// is non-null here.
		if (requestCode==3) progress.dismiss(); // dismiss Dialog
	}
}
