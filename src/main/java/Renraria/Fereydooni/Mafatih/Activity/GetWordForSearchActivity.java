/*
 * Collects a word for a full-text search. onCreate styles a prompt and the search button,
 * reshaping their text with ArabicUtilities.reshape when the isfarsi preference is 0. When
 * btn_search is tapped with non-empty input, onClick shows a progress dialog, resets the stored
 * pageIndex to 0 and starts SearchedListMatnActivity with the word as SearchWord under request
 * code 3; empty input only shows a toast. onActivityResult dismisses the dialog when the search
 * screen returns.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import Renraria.Fereydooni.Mafatih.R;
import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import net.mobyan.logApi.logError;

public class GetWordForSearchActivity extends Activity implements
        View.OnClickListener {
    TextView editTextView1;
    Button button;
    int count;
    /**
     * Last word submitted, sent as the SearchWord extra.
     */
    String word;
    String[] list;
    String[] Page;
    TextView textView1;
    /**
     * Stays -1 until read from the isfarsi preference; only 0 triggers reshaping.
     */
    int isFarsi = -1;
    SharedPreferences FarsiPrefs;
    /**
     * Dialog from the latest search launch, dismissed in onActivityResult.
     */
    Dialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and leaves the remaining views unconfigured.
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.getword);

            FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            isFarsi = FarsiPrefs.getInt("isfarsi", -1);

            textView1 = (TextView) findViewById(R.id.textview1);
            // One typeface loaded from assets is shared by the prompt and the button.
            Typeface font1 = Typeface.createFromAsset(getAssets(),
                    "fonts/tradbdo.ttf");
            textView1.setTypeface(font1);
            textView1.setTextSize(20);
            textView1.setTextColor(Color.rgb(130, 31, 195));

            // Both branches set the same prompt; only the branch for isFarsi 0 reshapes it.
            if (isFarsi == 0) {
                textView1
                        .setText(ArabicUtilities
                                .reshape("کلمه مورد نظر را بدون اعراب جهت جستجو در متن فارسی و عربی مفاتیح وارد نمایید"));
            } else {
                textView1
                        .setText("کلمه مورد نظر را بدون اعراب جهت جستجو در متن فارسی و عربی مفاتیح وارد نمایید");
            }

            editTextView1 = (TextView) findViewById(R.id.EditText1);
            editTextView1.setInputType(InputType.TYPE_CLASS_TEXT);
            button = (Button) findViewById(R.id.btn_search);
            if (isFarsi == 0) {
                button.setText(ArabicUtilities.reshape("جستجو در متن"));
            } else {
                button.setText("جستجو در متن");
            }

            // This activity is the click listener, so onClick checks the view id before acting.
            button.setOnClickListener(GetWordForSearchActivity.this);
            button.setTypeface(font1);
        } catch (Exception ex) {
            logError.getInstance().LogError(ex);
        }
    }

    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btn_search) {
                word = editTextView1.getText().toString();
                // Input is compared with the empty string without trimming, so spaces alone still
                // count as a word.
                if (!word.equals("")) {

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
                    progress = ProgressDialog.show(
                            GetWordForSearchActivity.this, TitleDialog, Dialog);

                    // pageIndex is reset to 0 and committed synchronously before the search screen
                    // starts.
                    SharedPreferences.Editor pageIndexUpdater = FarsiPrefs.edit();
                    pageIndexUpdater.putInt("pageIndex", 0);
                    pageIndexUpdater.commit();

                    final Intent intent = new Intent(getApplicationContext(),
                            SearchedListMatnActivity.class);
                    intent.putExtra("SearchWord", word);
                    // Request code 3 links this launch to the dismissal in onActivityResult.
                    startActivityForResult(intent, 3);
                } else {
                    String Text;
                    if (isFarsi == 0) {
                        Text = ArabicUtilities
                                .reshape("لطفا کلمه مورد نظر را وارد نمایید");
                    } else {
                        Text = "لطفا کلمه مورد نظر را وارد نمایید";
                    }
                    // Empty input shows a long toast and starts nothing.
                    Toast.makeText(getApplicationContext(), Text,
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception ex) {
            logError.getInstance().LogError(ex);
        }
    }

    @Override
    public void onBackPressed() {
        // Ends this screen and returns to whatever launched it.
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
        // Request code 3 is the search launch above. When it returns, the progress dialog shown
        // before launching is dismissed.
        switch (requestCode) {
        case (3):
            // progress is set only after a search launch, so the check covers a result arriving
            // with no dialog held by this instance.
            if (progress != null) {
                progress.dismiss();
            }
        }
    }
}
