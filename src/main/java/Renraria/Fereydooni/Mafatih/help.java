/*
 * Shows the asset Text/Help.txt in a styled view, and the user steps its text size up and down
 * with two image buttons. FontSize holds the current size, and both onCreate and onClick apply it
 * with setTextSize, which uses scaled pixels. The text goes through ArabicUtilities.reshape only
 * when the "isfarsi" preference is 0.
 */
package Renraria.Fereydooni.Mafatih;

import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class help extends Activity implements OnClickListener
{
	TextView textView1;
	/**
	 * The starting size. With a step of 3, the reachable sizes are 16, 19, 22 and so on up to 46.
	 */
	float FontSize = 19;
	SharedPreferences FarsiPrefs;
	int isFarsi = -1;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);

		FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		isFarsi = FarsiPrefs.getInt("isfarsi", -1);

		textView1 = (TextView) findViewById(R.id.TextView02);
		Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf"); 
		textView1.setTypeface(font1);
		textView1.setTextSize(FontSize);
		textView1.setTextColor(Color.rgb(130, 31, 195));

		String Text = "";
		if(isFarsi == 0)
		{
			Text = ArabicUtilities.reshape(ReadFile("Text/Help.txt"));
		}
		else
		{
			Text = ReadFile("Text/Help.txt");
		}
		textView1.setText(Text);

		ImageButton button;
		button = (ImageButton) findViewById(R.id.zoomOut);
		button.setOnClickListener(this);

		button = (ImageButton) findViewById(R.id.zoomIn);
		button.setOnClickListener(this);
	}
	public void onClick(View v)
	{
		// Any click other than zoomIn shrinks the text, and zoomOut is the only other view
		// registered.
		if(v.getId() == R.id.zoomIn)
		{
			// The check runs before the size is added to, so the last step goes from 43 to 46,
			// above 44.
			if(FontSize < 44)
			{
				FontSize = FontSize + 3;
				textView1.setTextSize(FontSize);
			}
		}
		else
		{
			// In the same way, 19 still passes and drops to 16, after which further presses change
			// nothing.
			if(FontSize >= 19)
			{
				FontSize = FontSize - 3;
				textView1.setTextSize(FontSize);
			}
		}
	}
	/**
	 * Reads the asset line by line and ends each line with a newline, then returns all but the
	 * first character. Open or read failures are shown in a toast with the exception text.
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
	@Override
	public void onBackPressed()
	{
		finish();
	}
}
