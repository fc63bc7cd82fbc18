/*
 * Shows the text of the asset Text/Exit.txt in a styled view with two buttons. One ends the app's
 * process, and the other closes this screen and opens a web page in a browser. When the "isfarsi"
 * preference is 0, the file text and both button captions pass through ArabicUtilities.reshape.
 * Otherwise the text is shown as read and the buttons keep their layout captions.
 */
package Renraria.Fereydooni.Mafatih;

import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class exit extends Activity implements OnClickListener
{
	boolean flag=true;
	TextView textView1;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.exit);
		textView1 = (TextView) findViewById(R.id.textView1);

		Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf"); 
		textView1.setTypeface(font1);

		textView1.setTextSize(22);
		textView1.setTextColor(Color.rgb(130, 31, 195));

		// onClick matches neither button id for this view, so taps on the text do nothing.
		textView1.setOnClickListener(this);
		
		SharedPreferences FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		int isFarsi = FarsiPrefs.getInt("isfarsi", -1);
		String Text = "";
		if(isFarsi == 0)
		{
			Text = ArabicUtilities.reshape(ReadFile("Text/Exit.txt"));
		}
		else
		{
			Text = ReadFile("Text/Exit.txt");
		}
		textView1.setText(Text);

		// The one button field is reused for both buttons, so after onCreate it refers to button3.
		button = (Button) findViewById(R.id.button1);
		if(isFarsi == 0)
		{
			button.setText(ArabicUtilities.reshape("\u062e\u0631\u0648\u062c"));
		}
		button.setOnClickListener(this);

		button = (Button) findViewById(R.id.button3);
		if(isFarsi == 0)
		{
			button.setText(ArabicUtilities.reshape("\u0648\u0628 \u0633\u0627\u06cc\u062a"));
		}
		button.setOnClickListener(this);
	}
	public void onClick(View v)
	{
		if(v.getId() == R.id.button1)
		{
			// Ends the whole process rather than only this activity, so no earlier screen in the
			// back stack comes back.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else if(v.getId() == R.id.button3)
		{
			// Because this screen finishes first, pressing back in the browser does not return to
			// it.
			finish();
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mc.renraria.net"));
			startActivity(myIntent);
		}
	}
	Button button;
	/**
	 * Reads the named asset line by line and appends a newline to each line, then returns the text
	 * without its first character. Any failure while opening or reading is shown in a toast with
	 * the exception text.
	 */
	public String ReadFile(String FileName)
	{
		String res = null;
		try
		{           
			InputStream in = getAssets().open(FileName);
			if ( in != null )
			{           
				InputStreamReader input = new InputStreamReader(in);
				BufferedReader buffreader = new BufferedReader(input);

				res = "";
				String line = "";
				while (( line = buffreader.readLine()) != null )
				{
					// Lines "ab" and "c" build "ab\nc\n", and dropping the first character returns
					// "b\nc\n".
					res += line + "\n";
				}           
				in.close();
			}
		}
		catch ( Exception e )
		{
			Toast.makeText(getApplicationContext(),e.toString() + e.getMessage(),Toast.LENGTH_SHORT).show();
		}        
		return res.substring(1);
	}
}
