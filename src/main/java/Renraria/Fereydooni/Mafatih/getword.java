/*
 * Asks for a word, shows a styled instruction text, and on a button press hands the word to
 * SearchedList_Matn under the "SearchWord" extra. A progress dialog is shown just before that
 * screen starts, and onActivityResult dismisses it when the screen returns. An empty entry shows
 * an alert instead and starts nothing. Strings go through ArabicUtilities.reshape only when the
 * "isfarsi" preference is 0, with -1 as the default.
 */
package Renraria.Fereydooni.Mafatih;

import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class getword extends Activity implements OnClickListener
{
	String[] Page;	
	String[] list;
	int count;
	Dialog progress;
	int isFarsi = -1;
	/**
	 * Holds the last submitted text; it is set on every button press, before the empty check.
	 */
	String word;
	SharedPreferences FarsiPrefs;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.getword);

		FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		isFarsi = FarsiPrefs.getInt("isfarsi", -1);

		textView1 = (TextView) findViewById(R.id.textview1);
		Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf"); 
		textView1.setTypeface(font1);
		textView1.setTextSize(20);
		textView1.setTextColor(Color.rgb(130, 31, 195));
		
		String Text = "";
		// The same instruction text is used in both branches: reshaped when the preference is 0,
		// and raw otherwise.
		if(isFarsi == 0)
		{
			Text = ArabicUtilities.reshape("\u06a9\u0644\u0645\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0628\u062f\u0648\u0646 \u0627\u0639\u0631\u0627\u0628 \u062c\u0647\u062a \u062c\u0633\u062a\u062c\u0648 \u062f\u0631 \u0645\u062a\u0646 \u0641\u0627\u0631\u0633\u06cc \u0648 \u0639\u0631\u0628\u06cc \u0645\u0641\u0627\u062a\u06cc\u062d \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f");
		}
		else
		{
			Text = "\u06a9\u0644\u0645\u0647 \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0628\u062f\u0648\u0646 \u0627\u0639\u0631\u0627\u0628 \u062c\u0647\u062a \u062c\u0633\u062a\u062c\u0648 \u062f\u0631 \u0645\u062a\u0646 \u0641\u0627\u0631\u0633\u06cc \u0648 \u0639\u0631\u0628\u06cc \u0645\u0641\u0627\u062a\u06cc\u062d \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f";
		}
		textView1.setText(Text);

		editTextView1 = (TextView) findViewById(R.id.EditText1);
		// Plain text input class with no variation flags.
		editTextView1.setInputType(InputType.TYPE_CLASS_TEXT);

		button = (Button) findViewById(R.id.Button0000);
		// The caption is replaced only in the reshaped case; otherwise the layout's caption stays.
		if(isFarsi == 0)
		{
			button.setText(ArabicUtilities.reshape("\u062c\u0633\u062a\u062c\u0648"));
		}
		button.setOnClickListener(this);
	}
	public void onClick(View v)
	{
		if(v.getId() == R.id.Button0000)
		{
			word = editTextView1.getText().toString();
			// Only the exact empty string is rejected, so text made only of spaces still starts a
			// search.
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
				// The dialog is kept in the progress field so that onActivityResult can reach it
				// later.
				progress = ProgressDialog.show(this, TitleDialog, Dialog);
				Intent intent = new Intent(getApplicationContext(),SearchedList_Matn.class);
				intent.putExtra("SearchWord", word);
				// Request code 3 is what onActivityResult checks to dismiss the dialog. A different
				// code would leave it showing.
				startActivityForResult(intent, 3);
			}
			else
			{
				// The alert is built with a message only and no buttons.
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
	TextView textView1;
	TextView editTextView1;
	Button button;

	@Override
	public void onBackPressed()
	{
		// Back finishes only this screen.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result code dismisses the dialog, including a cancel; other request codes leave it
		// alone.
		if (requestCode == 3)
		{progress.dismiss();}	
	}
}
