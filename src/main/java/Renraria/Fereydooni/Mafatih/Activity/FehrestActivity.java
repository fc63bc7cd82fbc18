/*
 * Shows one level of a hierarchical index stored in the Data table. onCreate reads the Title and
 * Id of every row whose Father matches the extra passed in, fills the parallel list and ids
 * arrays, and binds list to the ListView through AdapterList. Tapping a row looks it up by Id: a
 * row whose Text is "-1" opens another instance of this activity one level down, and any other row
 * resets the stored pageIndex and opens MatnActivity. The search button sends the typed word to
 * SearchedListNameActivity, and both launches that use request code 3 show a progress dialog that
 * onActivityResult dismisses.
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
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import net.mobyan.logApi.logError;

public class FehrestActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    String[] Id;
    /**
     * Titles of the current level in Id order, after mark replacement and optional reshaping;
     * these are what the adapter shows.
     */
    String[] list;
    TextView editTextView1;
    TextView textView;
    Button button;
    /**
     * Row Ids parallel to list, so ListView position i maps to ids.elementAt(i), the key
     * onItemClick uses for its next query.
     */
    Vector<Integer> ids = new Vector<Integer>();
    int count;
    /**
     * Id of the parent row whose children are listed, read from the Father extra; for example 5
     * selects the rows with Father=5.
     */
    int Father;
    ListView listView;
    /**
     * Copy of the isfarsi preference; visible strings are passed through ArabicUtilities.reshape
     * only when it is 0, and -1 is both the initial value and the default when the key is absent.
     */
    int isFarsi = -1;
    /**
     * Dialog from the latest launch with request code 3, kept so onActivityResult can dismiss it.
     */
    Dialog progress;
    /**
     * Default shared preferences, read for isfarsi and written for pageIndex.
     */
    SharedPreferences FarsiPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup runs in one try block, so a failure such as missing extras or a database error
        // is logged and leaves the screen partly built instead of ending the activity.
        try {
            super.onCreate(savedInstanceState);

            // requestWindowFeature has to be called before setContentView, as the framework
            // requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fehrest);

            FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            isFarsi = FarsiPrefs.getInt("isfarsi", -1);

            final Bundle result = getIntent().getExtras();
            // Bundle.getInt returns 0 when the Father key is absent, which would list the rows
            // with Father=0.
            Father = result.getInt("Father");
            String FatherName = result.getString("Name");
            if (isFarsi == 0)
                FatherName = ArabicUtilities.reshape(FatherName);

            TextView title = (TextView) findViewById(R.id.textView1);
            title.setText(FatherName);
            title.setTextColor(Color.rgb(130, 31, 195));
            Typeface font = Typeface.createFromAsset(getAssets(),
                    "fonts/AdobeArabic-Regular.otf");
            title.setTypeface(font);
            title.setTextSize(24);

            DataBase database = new DataBase(FehrestActivity.this);
            // The helper and database are opened just for this read and closed once the rows are
            // copied into arrays, so the adapter never holds a cursor.
            final SQLiteDatabase db = database.getReadableDatabase();

            // The ordering is carried inside the selection string because the orderBy argument is
            // null. Rows come back sorted by Id, so positions in list and ids line up.
            Cursor cur = db.query("Data", new String[] { "Title", "Id" },
                    "Father=" + Father + " Order By Id", null, null, null, null);
            Vector<String> vector = new Vector<String>();
            int i;
            // The first row is read here and the rest by the loop below. An empty result leaves
            // both list and ids empty, and the screen shows an empty list.
            if (cur.moveToNext()) {
                vector.add(cur.getString(0));
                ids.add(cur.getInt(1));
            }
            while (cur.moveToNext()) {
                vector.add(cur.getString(0));
                ids.add(cur.getInt(1));
            }

            // Copies the titles into a plain array in the same order as ids.
            list = new String[vector.size()];
            for (i = 0; i < vector.size(); i++) {
                list[i] = vector.elementAt(i);
                // Each right-to-left mark (U+200F) becomes a space before any reshaping; since one
                // char replaces another, a title keeps its length.
                list[i] = list[i].replace('\u200F', ' ');
                if (isFarsi == 0)
                    list[i] = ArabicUtilities.reshape(list[i]);
            }
            // Cursor and database are closed before the view is bound, because list and ids
            // already hold everything needed later.
            cur.close();
            db.close();
            if (list != null) {
                listView = (ListView) findViewById(R.id.listView1);
                listView.setOnItemClickListener(FehrestActivity.this);
                AdapterList adapt = new AdapterList(FehrestActivity.this,
                        R.layout.simple_list_item, list, 20);
                // setActivity hands AdapterList this activity after construction.
                adapt.setActivity(FehrestActivity.this);
                listView.setAdapter(adapt);
                listView.setFooterDividersEnabled(false);
                listView.setHeaderDividersEnabled(false);
            }

            Button button = (Button) findViewById(R.id.button1);
            button.setOnClickListener(FehrestActivity.this);

            editTextView1 = (TextView) findViewById(R.id.editText1);
            // Plain text input for the title search word.
            editTextView1.setInputType(InputType.TYPE_CLASS_TEXT);

            textView = (TextView) findViewById(R.id.textView2);

            // Only the branch for isFarsi 0 replaces textView2's text; otherwise the text it
            // already has stays.
            if (isFarsi == 0) {
                textView.setText(ArabicUtilities
                        .reshape("جستجو در عناوین"));
            }
            // Gravity comes from the integer resource R.integer.left.
            textView.setGravity(getResources().getInteger(R.integer.left));
            textView.setTypeface(Typeface.createFromAsset(getAssets(),
                    "fonts/AdobeArabic-Regular.otf"));
            textView.setTextSize(22);

        } catch (Exception ex) {
            logError.getInstance().LogError(ex);

        }
    }

    /**
     * Handles only button1: a non-empty word shows a progress dialog and starts
     * SearchedListNameActivity with the word as SearchWord under request code 3, while an empty
     * word shows a long toast instead. The word is not trimmed, so input of only spaces still
     * starts a search.
     */
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.button1) {
                final String word = editTextView1.getText().toString();
                if (!word.equals("")) {

                    String Dialog;
                    String TitleDialog;
                    // Both dialog strings are reshaped only when isFarsi is 0, matching the rest
                    // of the screen.
                    if (isFarsi == 0) {
                        Dialog = ArabicUtilities
                                .reshape("لطفا منتظر بمانید...");
                        TitleDialog = ArabicUtilities
                                .reshape("در حال پردازش اطلاعات");
                    } else {
                        Dialog = "لطفا منتظر بمانید...";
                        TitleDialog = "در حال پردازش اطلاعات";
                    }
                    progress = ProgressDialog
                            .show(FehrestActivity.this, TitleDialog, Dialog);
                    Intent intent = new Intent(getApplicationContext(),
                            SearchedListNameActivity.class);
                    intent.putExtra("SearchWord", word);
                    startActivityForResult(intent, 3);

                } else {
                    String Text;
                    if (isFarsi == 0) {
                        Text = ArabicUtilities
                                .reshape("لطفا کلمه مورد نظر را وارد نمایید");
                    } else {
                        Text = "لطفا کلمه مورد نظر را وارد نمایید";
                    }
                    Toast.makeText(getApplicationContext(), Text,
                            Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception ex) {
            logError.getInstance().LogError(ex);

        }
    }

    /**
     * Opens the database for each tap, reads Text, Title and Page for the tapped row's Id, and
     * chooses between drilling into a sub-index and opening the text.
     */
    public void onItemClick(AdapterView<?> arg0, View view, int item_selected,
            long arg3) {
        try {
            // Only taps on listView1 are handled; any other adapter view falls through with no
            // effect.
            switch (arg0.getId()) {
            case R.id.listView1:
                DataBase database = new DataBase(FehrestActivity.this);
                final SQLiteDatabase db = database.getReadableDatabase();
                // item_selected indexes ids, which holds row Ids in the same order as list.
                // This holds only while the adapter shows list unchanged and in order.
                int Number = ids.elementAt(item_selected);
                Cursor cur = db.query("Data", new String[] { "Text", "Title",
                        "Page" }, "Id=" + Number, null, null, null, null);
                // Only the first row of the result is read.
                cur.moveToNext();
                String Text = cur.getString(0);
                String Title = cur.getString(1);
                int Page = cur.getInt(2);

                if (Text.equals("-1")) {// entry is a sub-index
                    final Intent intent = new Intent(getApplicationContext(),
                            FehrestActivity.class);
                    // The tapped row's Id becomes the Father of the new screen, so that screen
                    // lists this row's children under Title as its heading.
                    intent.putExtra("Father", ids.elementAt(item_selected));
                    intent.putExtra("Name", Title);
                    // startActivity is used here, not startActivityForResult, so this path shows
                    // no progress dialog and onActivityResult plays no part.
                    startActivity(intent);
                } else {
                    String Dialog;
                    String TitleDialog;
                    if (isFarsi == 0) {
                        Dialog = ArabicUtilities
                                .reshape("لطفا منتظر بمانید...");
                        TitleDialog = ArabicUtilities
                                .reshape("در حال پردازش اطلاعات");
                    } else {
                        Dialog = "لطفا منتظر بمانید...";
                        TitleDialog = "در حال پردازش اطلاعات";
                    }

                    progress = ProgressDialog
                            .show(FehrestActivity.this, TitleDialog, Dialog);
                
                    // commit writes synchronously, so pageIndex is stored as 0 before MatnActivity
                    // starts; the same 0 is also passed as an extra.
                    final SharedPreferences.Editor pageIndexUpdater = FarsiPrefs.edit();
                    pageIndexUpdater.putInt("pageIndex", 0);
                    pageIndexUpdater.commit();
                    
                    final Intent intent = new Intent(getApplicationContext(),
                            MatnActivity.class);
                    // Number is the tapped row's Id; Text and Page carry that row's Text and Page
                    // columns.
                    intent.putExtra("Number", Number);
                    intent.putExtra("Text", Text);
                    intent.putExtra("pageIndex", 0); // start from the beggining, clear the record!
                    intent.putExtra("Page", Page);
                    startActivityForResult(intent, 3);
                }
                // Cursor and database are closed after either launch is queued, since every value
                // they produced is already in the intent.
                cur.close();
                db.close();
            }
        } catch (Exception ex) {
            logError.getInstance().LogError(ex);

        }
    }

    @Override
    public void onBackPressed() {
        // Ends this screen, returning to whatever launched it, such as the parent index level.
        finish();
    }

    /**
     * Perform any final cleanup before an activity is de-stroyed.
     */
    @Override
    protected void onDestroy() {
        System.gc(); // Hint at the VM to perform garbage cleanup.
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Request code 3 is used both for the title search and for opening a text. When either
        // returns, the progress dialog shown before launch is dismissed.
        switch (requestCode) {
        case (3):
            // progress is set only when a request-code-3 launch shows the dialog, so the check
            // covers a result arriving with no dialog held by this instance.
            if (progress != null) {
                progress.dismiss();
            }
        }
    }
}
