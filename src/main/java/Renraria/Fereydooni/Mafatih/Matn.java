/*
 * Shows one text from the launching intent, split into pages of lines marked "$digit.", where the
 * digit picks each line's colour and font and digit 4 lines appear only while the translation flag
 * in the Trans table is 1. onCreate cleans and pages the text, stores Number as the last opened
 * entry, renders page one and builds the action bar. Action bar icons return as single-top intents
 * handled in onNewIntent, and they share the options menu's handlers. For numbers listed in
 * HasAudio, play downloads the audio on an AsyncTask if it is absent, Play starts a MediaPlayer
 * plus a thread that feeds the seek bar. play_mood is state shared by Action_Play, the download
 * task and the phone listener.
 */
package Renraria.Fereydooni.Mafatih;

import Renraria.Fereydooni.Mafatih.Custom.CustomTypefaceSpan;
import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;
import Renraria.Fereydooni.Mafatih.Util.DataBase;
import Renraria.Fereydooni.Mafatih.Util.DataBase2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionBar.IntentAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

public class Matn extends Activity implements View.OnClickListener, Runnable,SeekBar.OnSeekBarChangeListener
{
	/**
	 * Text size in sp. onNewIntent moves it in steps of 3 within 16 to 46.
	 */
	float FontSize = 19;
	TextView textView1;
	LinearLayout linearLayout;
	/**
	 * 1 shows digit 4 lines. It is reloaded from the Trans table on every render and toggled by
	 * Translation.
	 */
	int flag = 0;
	/**
	 * Preference value: when 0, every Persian string is passed through ArabicUtilities.reshape
	 * before display. The default of -1 takes the unreshaped branch.
	 */
	int isFarsi=-1;
	/**
	 * Preference value: 1 selects fonts/ttf.ttf for digit 3 lines, and any other value uses
	 * tradbdo.
	 */
	int Font=-1;
	int currentPosition=0;
	/**
	 * 1 means no player has started, 2 means playing, 3 means paused by the user.
	 */
	int play_mood=1;
	String Text;
	MenuItem playPauseItem; //Menu Items
	/**
	 * Id of the shown text. It keys the favorites row, the LastNumber update, the HasAudio lookup
	 * and the audio file name a<Number>.bin.
	 */
	int Number;
	/**
	 * Zero-based index into text. It is shown to the user as pageIndex + 1.
	 */
	int pageIndex = 0;
	/**
	 * Pages built in onCreate, each a run of up to 14 whole lines.
	 */
	Vector<String> text = new Vector<String>();
	/**
	 * Stays 0 until the first page turn, so the first page renders without animation.
	 */
	int r_l = 0; // right-left or left-right animation
	SharedPreferences FarsiPrefs;
	TelephonyManager telephonyManager;
	/**
	 * Null until Play succeeds, and released in onDestroy.
	 */
	private MediaPlayer mp;
	private SeekBar progressBar;
	protected ActionBar actionBar;
	/**
	 * Used as intent actions by getIntentAction and matched again in onNewIntent.
	 */
	private static final String ACTION_ZOOMIN = "ZOOMIN",
			ACTION_ZOOMOUT = "ZOOMOUT",
			ACTION_PLAY = "PLAY",
			ACTION_BOOKMARK = "BOOKMARK",
			ACTION_TRANSLATION = "TRANSLATION";
	
	public void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.matn);

		FarsiPrefs=PreferenceManager.getDefaultSharedPreferences(this);
		isFarsi=FarsiPrefs.getInt("isfarsi", -1);
		Font=FarsiPrefs.getInt("font", -1);
		
			LinearLayout ll_matn = (LinearLayout) findViewById(R.id.matn); 
			ll_matn.setOnClickListener(this);
		
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout3);
		
		Bundle result = getIntent().getExtras();
		Text = result.getString("Text");
		
		// U+200F becomes a space, '&' is dropped and U+06E1 becomes U+0652 followed by an
		// apostrophe, all before paging.
		Text=Text.replace('\u200f', ' ');
		Text = Text.replace("\u200f", "");
		Text = Text.replace("&", "");
		Text = Text.replace("\u06e1", "\u0652'");
		Number = result.getInt("Number");
		
		// Every line must end in '\n' for the paging below. Otherwise indexOf('\n') is -1 on the
		// last line, substring(0, 0) takes nothing, and the loop never shrinks Text while a '$'
		// remains.
		if (!Text.endsWith("\n"))
		{
			Text += "\n";
		}
		
		String temp = "";
		
		// split the text into pages of up to 14 lines
		while (Text.indexOf('$') > -1)
		{
			// The '$' test looks at the whole remainder, not the current line, so lines without
			// '$' are copied into pages too, and lines after the last '$' line end the loop
			// unpaged. Example: 30 '$' lines give pages of 14, 14 and 2.
			for (int i = 0; i<14; i++)
			{
				if(Text.indexOf('$') > -1)
				{
					temp += Text.substring(0, Text.indexOf('\n')+1);
					Text = Text.substring(Text.indexOf('\n')+1);
				}
			}
			
			text.add(temp); temp = "";
		}
		
		// Stores Number as the last opened entry before anything is rendered.
		Save();
		textvew_settext();//set the textview
		progressBar=(SeekBar) findViewById(R.id.progressBar);
		if(HasAudio()){progressBar.setVisibility(View.VISIBLE);
		}else{progressBar.setVisibility(View.INVISIBLE);}
		
			actionBar = (ActionBar) findViewById(R.id.actionbar);
			actionBar.setVisibility(View.VISIBLE);
			addActions();
		
		Button nextButton = (Button) findViewById(R.id.button1);
		nextButton.setOnClickListener(this);
		Button previousButton = (Button) findViewById(R.id.button2);
		previousButton.setOnClickListener(this);
		telephonyManager =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
		// Registered here and unregistered in onDestroy.
		telephonyManager.listen(listener,PhoneStateListener.LISTEN_CALL_STATE);  
	}
	
	/**
	 * Renders the page at pageIndex by appending to textView1, so callers clear it first. The Trans
	 * flag is re-read on every call, so the translation setting persists.
	 */
	public void textvew_settext()
	{
		TextView page = (TextView) findViewById(R.id.textView1); //shomareye safhe
		final Typeface pfont = Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf");
		page.setTypeface(pfont);
		// Shows pageIndex + 1 and text.size() around a fixed word, e.g. 1 and 5 on the first of
		// five pages.
		page.setText(String.valueOf(pageIndex + 1) + " از " + text.size());

		DataBase database = new DataBase(this);
		SQLiteDatabase db = database.getReadableDatabase(); 
		// The Trans table needs at least one row. Column 1 of its first row holds the flag.
		Cursor cur = db.query("Trans", null, null, null, null, null, null); //khondane motune tarjome

		cur.moveToNext();
		
		flag = cur.getInt(1);
		cur.close();
		db.close();
		
		textView1 = (TextView) findViewById(R.id.TextView02); //TextView dakhel ScrollView
		textView1.setOnClickListener(this);
		
		textView1.setTextSize(FontSize);
		
		CharSequence Title = ".";
		SpannableStringBuilder sb0 = new SpannableStringBuilder(Title);

	    ForegroundColorSpan fcs0 = new ForegroundColorSpan(android.graphics.Color.WHITE);
	    CustomTypefaceSpan font=new CustomTypefaceSpan( "",Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf"));
	    sb0.setSpan(fcs0, 0, Title.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    sb0.setSpan(font, 0, Title.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    // A single white "." in tradbdo is appended ahead of the page lines.
	    textView1.append(sb0);
		
		// Text must hold at least one '$' line. Otherwise the page vector is empty and
		// elementAt(pageIndex) fails.
		String Total = text.elementAt(pageIndex);
		
		if (!Total.endsWith("\n"))
		{
			Total += "\n";
		}
		
		while (Total.indexOf('$') > -1) // each line has the form $digit.text\n
		{			
			String Part;
			// Part is the text between the first '.' and the first '\n'. Example: for
			// "$1.abc\n$3.def\n", Part is "abc\n", digit is 1, and Total then becomes "$3.def\n".
			Part = Total.substring(Total.indexOf('.')+1,Total.indexOf('\n'));
			Part+="\n";
			Part = Part.replace('\r', ' ');//remove carriage

			int digit = Integer.parseInt(Total.charAt(1) + ""); //find # after $ - $digit.text\n
			
			Total = Total.substring(Total.indexOf('.')+1); // drop the handled marker
			
			// With no '$' left, Total keeps the leftover text and the while test ends the loop.
			if(Total.indexOf('$')>-1	) 
			{
				Total=Total.substring(Total.indexOf('$'));	
			}
			
			
			// Reshaping happens before the spans are built, so Part.length() covers the reshaped
			// text.
			if(isFarsi==0)Part=ArabicUtilities.reshape(Part);
			
			// Digits 1 and 2 differ only in colour. Digit 3 follows the Font preference, digit 4
			// needs flag 1, and any other digit draws nothing.
			if (digit == 1)
			{
	            SpannableStringBuilder sb = new SpannableStringBuilder(Part);

			    ForegroundColorSpan fcs = new ForegroundColorSpan(android.graphics.Color.rgb(255,28,28));
			    CustomTypefaceSpan font1=new CustomTypefaceSpan( "monospace",Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf"));
			    sb.setSpan(fcs, 0, Part.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			    sb.setSpan(font1, 0, Part.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			    textView1.append(sb);
			    
			}
			else if (digit == 2)
			{
	            SpannableStringBuilder sb = new SpannableStringBuilder(Part);

			    ForegroundColorSpan fcs = new ForegroundColorSpan(android.graphics.Color.rgb(130,70,100));
			    CustomTypefaceSpan font1=new CustomTypefaceSpan( "monospace",Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf"));
			    sb.setSpan(fcs, 0, Part.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			    sb.setSpan(font1, 0, Part.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			    textView1.append(sb);
			}
			else if (digit == 3)
			{
	            SpannableStringBuilder sb = new SpannableStringBuilder(Part);

	            ForegroundColorSpan fcs = new ForegroundColorSpan(android.graphics.Color.rgb(40,10,94));
	            CustomTypefaceSpan font2;
	            if(Font==1){
	         	    
	  			    font2=new CustomTypefaceSpan( "",Typeface.createFromAsset(getAssets(),"fonts/ttf.ttf"));
	            }else{
	  			    font2=new CustomTypefaceSpan( "",Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf"));
	            }
	            sb.setSpan(fcs, 0, Part.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            sb.setSpan(font2, 0, Part.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            textView1.append(sb);
	            
			}            
			else if (digit == 4) //translation, shown only when enabled
			{
				if(flag==1)
						{
		            SpannableStringBuilder sb = new SpannableStringBuilder(Part);

				    ForegroundColorSpan fcs = new ForegroundColorSpan(android.graphics.Color.rgb(100,60,200));
				    CustomTypefaceSpan font1=new CustomTypefaceSpan( "",Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf"));
				    sb.setSpan(fcs, 0, Part.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				    sb.setSpan(font1, 0, Part.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				    textView1.append(sb);
						}
			}
		}

		// r_l is never reset, so a later re-render from Translation replays the last page turn's
		// animation.
		if (r_l == 1)
		{
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.layoutanimationxml_in);
			textView1.setAnimation(animation);
		}
		
		else if (r_l == 2)
		{
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.layoutanimationxml_in2);
			textView1.setAnimation(animation);
		}
		
		ScrollView scrollView = (ScrollView)findViewById(R.id.Scroll1);
		// Each render returns the scroll to the top.
		scrollView.smoothScrollTo(0, 0);
	}
	
	/**
	 * The four fixed actions sit at indexes 0 to 3, so the play action, when audio exists, is
	 * index 4, the slot Action_Play replaces.
	 */
	protected void addActions() 
	{
		  actionBar.setTitle("");
			actionBar.addAction(getIntentAction(ACTION_ZOOMIN, R.drawable.zoomin));
			actionBar.addAction(getIntentAction(ACTION_ZOOMOUT,  R.drawable.zoomout));
			actionBar.addAction(getIntentAction(ACTION_TRANSLATION,  R.drawable.translation));
			actionBar.addAction(getIntentAction(ACTION_BOOKMARK,  R.drawable.bookmarks));
			
			if(HasAudio())actionBar.addAction(getIntentAction(ACTION_PLAY,  R.drawable.play));			
	}
	
   /**
    * The intent targets this same activity with FLAG_ACTIVITY_SINGLE_TOP, so while it is on top a
    * tap arrives in onNewIntent instead of starting a new instance.
    */
   private IntentAction getIntentAction(String intentAction, int drawable) 
   {
       Intent i = new Intent(this, Matn.class);
       i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
       i.setAction(intentAction);
       IntentAction action = new IntentAction(this, i, drawable);
       return action;
   }
   
   @Override
	protected void onNewIntent(Intent intent) 
		{
	    // Zoom in adds 3 while the size is below 44 (19, 22, up to 43, then 46). Zoom out
	    // subtracts 3 while it is at least 19, so the smallest size is 16.
	    String action = intent.getAction();
	    
	    if(ACTION_TRANSLATION.equals(action)){Translation();}
	    
	    else if(ACTION_BOOKMARK.equals(action)){AddToFavorites();}
	    
	    else if(ACTION_PLAY.equals(action)){Action_Play();}
	    
	    else if(ACTION_ZOOMIN.equals(action)){ if (FontSize < 44){FontSize += 3;textView1.setTextSize(FontSize);} }
	    else if(ACTION_ZOOMOUT.equals(action)){if (FontSize >= 19){FontSize -= 3;textView1.setTextSize(FontSize);}}
		}
	    
   
	   /**
	    * Runs on the download task's background thread. It streams the response in 1 KB chunks
	    * into PrayerAudio/a<number>.bin on external storage.
	    */
	   public void DownloadAudioFile(int number) 
			{
			InputStream in = null;
			FileOutputStream f = null;
			try
			{
			    File root = Environment.getExternalStorageDirectory();
				String uri="http://media.example/audio/"+number+".amr";
			    URL u = new URL(uri);
			    in = u.openStream();
			    File dir = new File(Environment.getExternalStorageDirectory()+"/PrayerAudio");
		        if (!dir.exists())
		        {
		            dir.mkdir();
		        }
			    f = new FileOutputStream(new File(root,"PrayerAudio/a"+number+".bin"));

			    byte[] buffer = new byte[1024];
			    int len1 = 0;
			    // read returns -1 at end of stream, which ends the loop.
			    while ( (len1 = in.read(buffer)) > 0 ) {
			        f.write(buffer,0, len1);
			    }
			    f.close();
			    in.close();
			}
			catch (Exception e) 
			{
				// a partial file would pass ExistAudioFile as a whole download
				try
				{
					if (in != null) in.close();
					if (f != null) f.close();
				}
				catch (IOException x) {}
				new File(Environment.getExternalStorageDirectory(),"PrayerAudio/a"+number+".bin").delete();
				// called from a background thread, so the toast goes through the UI thread
				final String message = e.getMessage();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Matn.this, message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		    
			}
			
	   /**
	    * Checks only that the file exists. play uses this to choose between downloading and
	    * playing.
	    */
	   public boolean ExistAudioFile(int number)
	   {

		    final File root = Environment.getExternalStorageDirectory();
			File file = new File(root,"PrayerAudio/a"+number+".bin") ;
			
			if(file.exists())
			{
			    return true;
			}
			else
			{
				return false;
			}
		    
	   }
	   
	   /**
	    * When the file is absent, only the positive button starts the download. Declining leaves
	    * play_mood at 1.
	    */
	   public void play() 
		{	
			if (!ExistAudioFile(Number))
			{
		    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			            switch (which){
			            case DialogInterface.BUTTON_POSITIVE:
			                // read is one field instance, and an AsyncTask can be executed only
			                // once.
			                read.execute();
			                break;
			            }
			        }
			    };

			    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    if(isFarsi==0){
			    	builder.setMessage(ArabicUtilities.reshape("آیا می خواهید صوت این دعا را از اینترنت دانلود کنید؟"))
			        .setPositiveButton(ArabicUtilities.reshape("بله"), dialogClickListener)
			        .setNegativeButton(ArabicUtilities.reshape("خیر"), dialogClickListener).show();
			    }else{
			    	builder.setMessage("آیا می خواهید صوت این دعا را از اینترنت دانلود کنید؟")
			        .setPositiveButton("بله", dialogClickListener)
			        .setNegativeButton("خیر", dialogClickListener).show();
			    }
			}else 
			{
				play_mood=2;
				Play();
			}
		}
		
		/**
		 * onPreExecute shows a progress dialog on the UI thread, doInBackground downloads, and
		 * onPostExecute dismisses the dialog and plays.
		 */
		AsyncTask<Void, Void, Void> read = new AsyncTask<Void, Void, Void>() 
		{
			Dialog progress;
			
			@Override
			protected void onPreExecute() 
			{
				String Dialog;
				String TitleDialog;
				if(isFarsi==0){
                    Dialog="لطفا منتظر بمانید...";
                    Dialog=ArabicUtilities.reshape(Dialog);
					
                    TitleDialog="در حال دریافت اطلاعات";
                    TitleDialog=ArabicUtilities.reshape(TitleDialog);
				}else{
                    Dialog="لطفا منتظر بمانید...";
					
                    TitleDialog="در حال دریافت اطلاعات";
				}
				progress = ProgressDialog.show(Matn.this,TitleDialog, Dialog);
				super.onPreExecute();
			};
			
			@Override
			protected Void doInBackground(Void... params) 
			{
				DownloadAudioFile(Number);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				progress.dismiss();
				// Set before Play, which puts it back to 1 if the download left no usable file.
				play_mood=2;
				Play();
			} 
		};
		
		/**
		 * Called only when play_mood is 2, which Play leaves set only after it has created mp.
		 */
		public void Stop()
		{
			mp.stop();
		}

		/**
		 * Pauses only a player that is running, so repeated calls do nothing.
		 */
		public void Pause()
		{
			if(mp!=null)
				if(mp.isPlaying())
			 mp.pause();
		}
		
		public void Restart()
		{
			if(mp!=null)
			 mp.start();
		}
		
		public void Play() {
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"PrayerAudio/a"+ Number + ".bin");

			// A new player is created on each call from the plain file path.
			mp = MediaPlayer.create(getApplicationContext(),Uri.parse(file.getPath()));
			// create gives null when the file is missing or unreadable, e.g. after a failed download
			if (mp == null)
			{
				play_mood=1;
				return;
			}
			try 
			{
				// create returns an already prepared player, so this call can raise
				// IllegalStateException, which is only logged before start.
				mp.prepare();
			} catch (IllegalStateException e) 
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
			mp.start();
			// Runs run() on a new thread to move the seek bar during playback.
			new Thread(this).start();
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		String trans,favorite,play_pause;
		if(isFarsi==0){
			trans=ArabicUtilities.reshape("ترجمه");
			favorite=ArabicUtilities.reshape("اضافه به فهرست من");
			play_pause=ArabicUtilities.reshape("قطع و وصل صوت");
		}else{
			trans="ترجمه";
			favorite="اضافه به فهرست من";
			play_pause="قطع و وصل صوت";
		}
		// Item ids 1 to 3 match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, Menu.NONE,trans).setIcon(R.drawable.translation);	
		menu.add(Menu.NONE, 2, Menu.NONE,favorite).setIcon(R.drawable.bookmarks);
		if(HasAudio())menu.add(Menu.NONE, 3, Menu.NONE, play_pause).setIcon(R.drawable.play);
		// findItem returns null when the audio item was not added, which is why Action_Play checks
		// playPauseItem.
		playPauseItem = menu.findItem(3);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{		
		switch (item.getItemId()) 
		{
	       case 1:
	    	   Translation();
	       break;

	       case 2:
	    	   AddToFavorites();
		   break;
		   
	       case 3:
	    	   Action_Play();
		   break;
		
		default:return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	public void onClick(View v) 
	{

		if (v.getId() == R.id.button1)
		{
			// Next is bounded by the last page and previous by the first. r_l picks the slide
			// animation for the new page.
			if (pageIndex < text.size() - 1)
			{
				r_l = 1;
				pageIndex++;
				textView1.setText("");
				textvew_settext();//set the textview
			}
		} 
		else if (v.getId() == R.id.button2) 
		{
			if (pageIndex >= 1)
			{
				r_l = 2;
				pageIndex--;
				textView1.setText("");
				textvew_settext();//set the textview
			}
		}
		else if(v.getId() == R.id.matn||v.getId()== R.id.TextView02)
				{	
				// Tapping the text toggles the button row, the action bar and, for texts with
				// audio, the seek bar together.
				if(linearLayout.getVisibility()==View.INVISIBLE)
				{
					linearLayout.setVisibility(View.VISIBLE);
					actionBar.setVisibility(View.VISIBLE);
					if(HasAudio())progressBar.setVisibility(View.VISIBLE);
				}
				else
				{
					linearLayout.setVisibility(View.INVISIBLE);
					actionBar.setVisibility(View.INVISIBLE);
					if(HasAudio())progressBar.setVisibility(View.INVISIBLE);
				}
				}
	}

	/**
	 * Inserts a Favorites row for Number only when none exists, so repeated taps add no duplicate.
	 */
	public void AddToFavorites() 
	{
		DataBase database = new DataBase(this);
		SQLiteDatabase db = database.getWritableDatabase();
		String addedMessage,alreadyAddedMessage;
		
		if(isFarsi==0){
			addedMessage=ArabicUtilities.reshape("صفحه مورد نظر به لیست شما اضافه گردید");
			alreadyAddedMessage=ArabicUtilities.reshape("این صفحه قبلا به لیست شما اضافه شده است");
		}else{
			addedMessage="صفحه مورد نظر به لیست شما اضافه گردید";
			alreadyAddedMessage="این صفحه قبلا به لیست شما اضافه شده است";
		}
	
		// Number is an int, so the concatenated query stays numeric.
		Cursor cur = db.rawQuery("Select * From Favorites Where Number="+ Number, null);
	       if ( !cur.moveToFirst()) 
	       {
	      	 cur.close();
			ContentValues cv=new ContentValues();
			cv.put("Number", Number);
			db.insert("Favorites", null, cv);
			db.close();
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(addedMessage);
			alertDialog.show();
		}
	       else
	       {
			cur.close();
			db.close();
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(alreadyAddedMessage);
			alertDialog.show();
		}
	}

	/**
	 * Updates the row with _id=1. If that row is absent, nothing is stored.
	 */
	public void Save() 
	{
		DataBase database = new DataBase(this);
		SQLiteDatabase db = database.getWritableDatabase();
		int LastNumber = Number;
		ContentValues cv=new ContentValues();
		cv.put("LastNumber", LastNumber);
		db.update("LastNumber", cv, "_id=1", null);
		db.close();
	}

	/**
	 * The new flag must be written before re-rendering, because textvew_settext reads the flag
	 * back from the Trans table.
	 */
	public void Translation() 
	{
		if (flag == 0)
		{
			flag = 1;
			
			DataBase database = new DataBase(this);
			SQLiteDatabase db = database.getWritableDatabase();
			
			ContentValues cv=new ContentValues();
			cv.put("Trans", flag);
			db.update("Trans", cv, "_id=1", null);
			db.close();

			textView1.setText("");
			textvew_settext();//set the textview
		}
		else
		{
			flag = 0;
			
			DataBase database = new DataBase(this);
			SQLiteDatabase db = database.getWritableDatabase();

			ContentValues cv=new ContentValues();
			cv.put("Trans", flag);
			db.update("Trans", cv, "_id=1", null);
			db.close();

			textView1.setText("");
			textvew_settext();//set the textview
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
	{
		// Only user drags seek. This listener is attached inside run, so it exists only after Play
		// has started a player.
		if(fromUser)mp.seekTo(progress);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	/**
	 * Background polling loop. While mp plays, it reads the position every 1000 ms until it
	 * reaches the duration. Example: a 65000 ms track takes about 65 polls. Any exception ends the
	 * thread.
	 */
	@Override
	public void run() 
	{
	    progressBar.setOnSeekBarChangeListener(this);
	    while (mp!=null&&mp.isPlaying())
	    {
	       try 
	       {
	            currentPosition = 0;
	            int total = mp.getDuration();
	            progressBar.setMax(total);
	            progressBar.setIndeterminate(false);
	            while (mp!=null&&currentPosition<total)
	            {
	                    Thread.sleep(1000);
	                    currentPosition= mp.getCurrentPosition();
	                    progressBar.setProgress(currentPosition);
	            }
	       }catch (InterruptedException e){
	             return;
	           }catch (Exception e){
					return;
	              }
	     }
	}
	
	/**
	 * Opens DataBase2 on each call. The text has audio when a HasAudio row with Id equal to Number
	 * exists.
	 */
	public boolean HasAudio()
	{
		DataBase2 database = new DataBase2(this);
		SQLiteDatabase db = database.getWritableDatabase(); 

		Cursor cur=db.rawQuery("Select * From HasAudio Where Id="+ Number, null);
	       if ( cur.moveToFirst())
	       {
	    	   cur.close();
	    	   db.close();
	    	   return true;
	       }else
	       {
	    	   cur.close();
	    	   db.close();
	    	   return false;
	       }
	}
	
	/**
	 * Cycles play_mood 1 to 2 (start), 2 to 3 (pause) and 3 to 2 (resume). Each step swaps the
	 * icon at index 4 and the menu item's icon.
	 */
	public void Action_Play()
	{
		if(actionBar!=null)
		{
			actionBar.setVisibility(View.INVISIBLE);
			if(HasAudio())progressBar.setVisibility(View.INVISIBLE);
			linearLayout.setVisibility(View.INVISIBLE);
		}
		if(play_mood==1)
		{
			play();
			actionBar.removeActionAt(4);
			actionBar.addAction(getIntentAction(ACTION_PLAY,  R.drawable.pause),4);
			if(playPauseItem!=null)playPauseItem.setIcon(R.drawable.pause);
		}
		else if(play_mood==2)
		{
			Pause();
			play_mood=3;
			actionBar.removeActionAt(4);
			actionBar.addAction(getIntentAction(ACTION_PLAY,  R.drawable.play),4);
			if(playPauseItem!=null)playPauseItem.setIcon(R.drawable.play);
		}else if(play_mood==3)
		{
			Restart();
			play_mood=2;
			actionBar.removeActionAt(4);
			actionBar.addAction(getIntentAction(ACTION_PLAY,  R.drawable.pause),4);
			if(playPauseItem!=null)playPauseItem.setIcon(R.drawable.pause);
		}
	}

	/**
	 * Ringing and off-hook pause playback, and idle calls Restart when it was playing (play_mood
	 * 2), not when the user had paused it. Both do nothing while mp is null.
	 */
	PhoneStateListener listener=new PhoneStateListener(){
		   public void onCallStateChanged(int state,String incomingNumber){
		           
		           switch(state){
		           case TelephonyManager.CALL_STATE_IDLE:
		        	   if(play_mood==2)
		        		   Restart();
		               break;
		           case TelephonyManager.CALL_STATE_OFFHOOK:
		        	   Pause();
		               break;
		           case TelephonyManager.CALL_STATE_RINGING:
		        	   Pause();
		               break;
		           default:
		               break;
		                   }
		       }
		   };
	   @Override
		public void onAttachedToWindow() {
		    super.onAttachedToWindow();
		    // Android 4.0 and later reject this window type for an application window
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		    	this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
	}
   
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{

		    super.onKeyDown(keyCode, event);

		    if(keyCode == KeyEvent.KEYCODE_HOME)
		    {
		    	// Home ends the whole process at once.
		    	android.os.Process.killProcess(android.os.Process.myPid());
		    }
		    else if(keyCode == KeyEvent.KEYCODE_BACK)
		    {
				// Back stops a playing track before finishing. The method returns false for every
				// key after passing it to super first.
				if (play_mood == 2)
				{
					Stop();
				}
			    finish();	
		    }

			return false;
		}

		@Override
		protected void onDestroy()
		{
			// Stops call-state callbacks from reaching this finished activity, then frees the
			// player if one was created.
			telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
			if (mp != null)
				mp.release();
			super.onDestroy();
		}
}
