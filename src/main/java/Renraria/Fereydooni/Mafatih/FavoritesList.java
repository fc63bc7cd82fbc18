/*
 * Lists the entries saved in the Favorites table and lets the user open or remove them. onCreate
 * copies the second column of every Favorites row into menu as strings. ReturnString then fills
 * Title with each one's Title from Data, in the same order, and Title is bound to an AdapterList.
 * The button toggles a delete mode held in flag. The first press swaps in an AdapterCheckList with
 * multiple choice. The second press deletes the checked entries and restarts this activity so the
 * list is rebuilt. While flag is true, a click opens Matn with the entry's Number and Text under
 * request code 3, behind a progress dialog.
 */
package Renraria.Fereydooni.Mafatih;

import Renraria.Fereydooni.Mafatih.Adapter.AdapterCheckList;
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

public class FavoritesList extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	ListView listView;
	/**
	 * menu holds Data Ids as strings and Title their display titles. Index i of both refers to the
	 * same favorite, and both stay null when Favorites is empty.
	 */
	String[] menu,Title;
	/**
	 * Number of favorites loaded; it bounds the loop in ReturnString.
	 */
	int count;
	Dialog progress;
	SharedPreferences FarsiPrefs;
	/**
	 * True in normal mode, where clicks open entries. It becomes false once the check list is
	 * shown, after which the next button press deletes.
	 */
	Boolean flag=true;
	/**
	 * Ids of the checked rows, which Delete uses as indexes into menu.
	 */
	long[] selected_delete;
	int isFarsi=-1;
	Button button;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favoritelist);
		TextView title=(TextView)findViewById(R.id.textView1);
		String Text;
		FarsiPrefs=PreferenceManager.getDefaultSharedPreferences(this);
		isFarsi=FarsiPrefs.getInt("isfarsi", -1);	
		if (isFarsi==0) {
			Text="فهرست من";
			Text=ArabicUtilities.reshape(Text);
		}
		else
			Text="فهرست من";

		title.setText(Text);
		title.setTextColor(Color.rgb(130, 31, 195));
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BTABASSO.TTF"));
		title.setTextSize(24);
		//load the favorite item ids
		DataBase database=new DataBase(this);
		SQLiteDatabase db=database.getReadableDatabase();
		// All columns are fetched and column index 1 is read, so the Data Id must sit in the
		// table's second column.
		Cursor cur=db.query("Favorites", null,null, null, null, null, null);
		// With no favorites, no adapter is bound and menu, Title and count keep their defaults.
		if (cur.moveToFirst()) {
			Vector <String> ids = new Vector<String>();
			ids.add(String.valueOf(cur.getInt(1)));
			while(cur.moveToNext()){
				ids.add(String.valueOf(cur.getInt(1)));
			}
			menu=new String[ids.size()];
			Title=new String[ids.size()];
			for (int i = 0; i < ids.size(); i++) {
				menu[i]=ids.elementAt(i);
			}
			cur.close();
			db.close();
			count=ids.size();
			// ReturnString needs menu, count and the sized Title array set first, since it fills
			// Title by index.
			ReturnString();
			listView=(ListView)findViewById(R.id.List1);
			listView.setOnItemClickListener(this);
			AdapterList adapter=new AdapterList(this,R.layout.simple_list_item,Title,20);
			adapter.setActivity(this);
			listView.setAdapter(adapter);
			listView.setFooterDividersEnabled(false);
			listView.setHeaderDividersEnabled(false);	
		} else {
			cur.close();
			db.close();
		}
		button = (Button)findViewById(R.id.Button01);
		if (isFarsi ==0)
			button.setText(ArabicUtilities.reshape("حذف"));
		button.setOnClickListener(this);
	}
	//function for Deleted item
	public void onClick(View v) {
		int id=v.getId();
		if (id == R.id.Button01) {
			if (flag) {

				listView=(ListView)findViewById(R.id.List1);
				// The check list reuses Title, so its positions still line up with menu.
				AdapterCheckList adapter=new AdapterCheckList(this,R.layout.simple_list_item_multiple_choice,Title);
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				adapter.setActivity(this);
				listView.setAdapter(adapter);
				flag=false;
			}
			else {
				listView=(ListView)findViewById(R.id.List1);
				// Delete treats each returned id as a list position; a checked id of 2, for
				// example, removes the favorite whose Id is menu[2].
				selected_delete=listView.getCheckItemIds();
				Delete();
				// Finishing and starting a fresh FavoritesList reloads the shortened list and
				// resets flag to true.
				finish();
				Intent intent=new Intent(getApplicationContext(),FavoritesList.class);
				startActivity(intent);
			}
		}
	}
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// The flag test keeps clicks from opening entries while the check list is shown.
		if (parent.getId()==R.id.List1 && flag==true) {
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
			progress =ProgressDialog.show(this ,TitleDialog,Dialog);
			Intent intent=new Intent(getApplicationContext(),Matn.class);
			intent.putExtra("Number",Integer.parseInt(menu[position]));
			DataBase database=new DataBase(this);
			SQLiteDatabase db=database.getReadableDatabase();
			// menu entries were built from integers, so parseInt succeeds and the selection stays
			// numeric.
			Cursor cur=db.query("Data", new String[]{"Text"}, "Id="+Integer.parseInt(menu[position]), null, null, null, null);
			cur.moveToNext();
			String Text=cur.getString(0);
			cur.close();
			db.close();
			intent.putExtra("Text", Text);
			startActivityForResult (intent, 3);
		}
	}
	public void ReturnString(){
		// Looks up each favorite's Title in Data by Id on one readable connection, closed after
		// the loop. It swaps U+200F for a space before reshaping when isFarsi is 0.
		DataBase database=new DataBase(this);
		SQLiteDatabase db=database.getReadableDatabase();
		for (int i = 0; i <count; i++) {
			String Id=menu[i];
			Cursor cur=db.query("Data", new String[]{"Title"}, "Id="+Id, null, null, null, null);
			cur.moveToNext();
			String Title=cur.getString(0);
			cur.close();
			Title=Title.replace('\u200f', ' ');
			if (isFarsi==0)
				Title=ArabicUtilities.reshape(Title);
			this.Title[i] =Title;
		}
		db.close();
	}
	//function for Deleted select item
	public void Delete(){
		// Removes each selected favorite by matching the Number column to the Data Id at that
		// position in menu. A Number matching no row deletes nothing.
		DataBase database=new DataBase(this);
		SQLiteDatabase db=database.getWritableDatabase();
		for (int i = 0; i < selected_delete.length; i++) 
			db.delete("Favorites", "Number="+menu[(int)selected_delete[i]],null);	
		db.close();
	}
	@Override
	public void onBackPressed() {  this.finish();	} // for back

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the Matn launch uses request code 3, and it sets progress just before.
		if (requestCode==3) progress.dismiss();
	}
}
