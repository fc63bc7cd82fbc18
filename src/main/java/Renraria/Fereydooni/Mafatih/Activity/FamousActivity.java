/*
 * Shows a list of titles from the Data table whose IsFam flag is 1 and opens the chosen entry.
 * onCreate fills two parallel structures in cursor order: the display strings in list and the row
 * Ids in ids. onItemClick uses the clicked position to find the Id, reads that row's Text, Page
 * and Title, and starts either FehrestActivity or MatnActivity. When MatnActivity is started, a
 * progress dialog is shown, and onActivityResult dismisses it later. The isfarsi preference, read
 * once in onCreate, decides whether visible strings are passed through ArabicUtilities.reshape.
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import net.mobyan.logApi.logError;

public class FamousActivity extends Activity implements AdapterView.OnItemClickListener {

	String[] list;
	Vector<Integer> ids = new Vector<Integer>();
	Dialog progress;
	ListView listView;
	SharedPreferences FarsiPrefs;
	/**
	 * Preference value read in onCreate. Only 0 triggers reshaping; the -1 default, used when the
	 * preference is unset, leaves strings as they are.
	 */
	int isFarsi = -1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	try {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.famous);
	        
	        TextView title = (TextView) findViewById(R.id.textView1);
	        SQLiteDatabase db;
	        DataBase database;
			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(FamousActivity.this);
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);
			String Text;
			if (isFarsi == 0)
				Text = ArabicUtilities.reshape("ادعیه و زیارات معروف");
			else
				Text = "ادعیه و زیارات معروف";
			
			title.setText(Text);
			title.setTextColor(Color.rgb(130, 31, 195));
			title.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/AdobeArabic-Regular.otf"));
			title.setTextSize(24);
	        database = new DataBase(this);
	        db = database.getReadableDatabase();
	        // Only rows with IsFam=1 are fetched. Column 0 is Title and column 1 is Id, matching
	        // the getString(0) and getInt(1) calls below.
	        Cursor cur = db.query("Data",new String[]{"Title","Id"}, "IsFam=1", null, null, null, null);
	        // The first row is read before the loop, so the code expects at least one match. With
	        // none, getString throws, the catch below logs it, and no adapter is set.
	        cur.moveToNext();
	        Vector<String> vector = new Vector<String>();
	        vector.add(cur.getString(0));
	        ids.add(cur.getInt(1));
	        while(cur.moveToNext()) {
	        	vector.add(cur.getString(0));
		        ids.add(cur.getInt(1));
	        }
	        list = new String[vector.size()];
	        for (int i = 0; i < vector.size(); i++) {
				list[i] = vector.elementAt(i);
				if (isFarsi == 0)
					list[i] = ArabicUtilities.reshape(list[i]);
				// Each right-to-left mark (U+200F) in a title becomes a space, after any
				// reshaping.
				list[i] = list[i].replace('\u200f', ' ');
			}
	        
	        // Cursor and database are closed only after every row is copied; titles live on in
	        // list and Ids in ids.
	        cur.close();
	        db.close();
	        
            if (list != null) {
    			listView = (ListView) findViewById(R.id.listView1);
    			listView.setOnItemClickListener(this);
    			AdapterList adapter = new AdapterList(this, R.layout.simple_list_item , list, 20);
    			adapter.setActivity(this);
    			listView.setAdapter(adapter);
    			listView.setFooterDividersEnabled(false);
    			listView.setHeaderDividersEnabled(false);
            }
	        
    	} catch (Exception e) {
			logError.getInstance().LogError(e);		
		}
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int item_selected,
			long id) {
		try {
			if (parent.getId()==R.id.listView1){
			SQLiteDatabase db;
			DataBase database;
	        database = new DataBase(this);
	        db = database.getReadableDatabase();
	        
	        // ids holds the Data Id for each row in the same order as list, so the clicked
	        // position maps straight to its Id.
	        int Number = ids.elementAt(item_selected);
	        // Reads the full row for the clicked Id. Text decides which screen opens, Page is
	        // forwarded to MatnActivity, and Title is forwarded to FehrestActivity.
	        Cursor cur = db.query("Data",new String[]{"Text","Page","Title"}, "Id="+Number, null, null, null, null);
	        cur.moveToNext();
	        String Text = cur.getString(0);
	        int page = cur.getInt(1);
	        String Title = cur.getString(2);
	        cur.close();
	        db.close();
	        
	        // A Text of "-1" opens FehrestActivity with this row's Id as Father and its Title as
	        // Name, and shows no progress dialog. Any other Text opens MatnActivity.
	        if (Text.equals("-1")){
	        	Intent intent = new Intent(getApplicationContext(),FehrestActivity.class);
				intent.putExtra("Father", ids.elementAt(item_selected));
				intent.putExtra("Name", Title);
				startActivity(intent);
        	}
        	else{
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
				// The dialog stays up until MatnActivity returns with request code 3, when
				// onActivityResult dismisses it.
				progress=ProgressDialog.show(this,TitleDialog,Dialog);
				SharedPreferences.Editor editor = FarsiPrefs.edit();
				// pageIndex is set to 0 both in preferences and as an intent extra, so both carry
				// 0 when MatnActivity starts.
				editor.putInt("pageIndex", 0);
				editor.commit();
        		Intent intent = new Intent(getApplicationContext(),MatnActivity.class);
        		intent.putExtra("Number", Number);
        		intent.putExtra("Text", Text);
        		intent.putExtra("pageIndex", 0);
        		intent.putExtra("Page", page);
        		startActivityForResult(intent,3);
        	}
			}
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
		// Only request code 3, the one onItemClick uses for MatnActivity, dismisses the dialog;
		// resultCode and data are ignored.
		if (requestCode == 3){
			if (progress != null)
				progress.dismiss();
		}
	}

	
    @Override
	protected void onDestroy() {
		// Requests a garbage collection before the normal teardown runs.
		System.gc();
		super.onDestroy();
	}   
}
