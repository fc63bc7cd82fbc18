/*
 * Shows one stored page image of a text at a time, downloads missing pages and audio recitations
 * through the system DownloadManager, and plays the audio with a MediaPlayer linked to a seek bar.
 * The current page, entry id, audio id, title and player are static, so a new instance of the
 * activity keeps the position and any recitation that is playing. Action bar intents come back to
 * this instance through onNewIntent, and options menu items lead to the same navigation; each page
 * step looks up the entry in the local database and reloads the image. Downloads are enqueued from
 * AsyncTasks, and the completion receiver registered in onResume uses downloadManager_mod to
 * decide whether to show the new page or start the audio. While the player runs, a background
 * thread started by Play copies its position into the seek bar once a second.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import Renraria.Fereydooni.Mafatih.R;
import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;
import Renraria.Fereydooni.Mafatih.Util.DataBase;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionBar.IntentAction;
import com.polites.android.GestureImageView;

import de.jockels.open.Environment2;
import de.jockels.open.NoSecondaryStorageException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import net.mobyan.commentapi.NetworkUtils;
import net.mobyan.logApi.logError;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MafatihActivity extends Activity implements	OnClickListener,Runnable,OnSeekBarChangeListener 
{
	/**
	 * Each action string is set on an intent by getIntentAction and matched again in onNewIntent,
	 * so the two places must use the same constants.
	 */
	private final static String ACTION_NEXT = "NEXT";
	private final static String ACTION_PREVIUS = "PREVIUS";
	private final static String ACTION_MATN = "MATN";
	private final static String ACTION_PLAY = "PLAY";
	Bitmap bitmap;
	int height;
	int width;
	/**
	 * Static, like Number, AudioNumber, GeneralTitle and mp, so these values outlive an instance
	 * of the activity within the process; onCreate overwrites them from the intent extras only
	 * while changeoFpage is false.
	 */
	static int page;
	SharedPreferences FarsiPrefs;
	/**
	 * Database Id of the entry on the current page; it names the audio file a<Number>.bin and is
	 * the key of the HasAudio query.
	 */
	static int Number;
	static int AudioNumber;
	/**
	 * Read from the "isfarsi" preference; only the value 0 sends menu labels and dialog texts
	 * through ArabicUtilities.reshape.
	 */
	int isFarsi=-1;
	int Font=-1;
	float FontSize=19;
	String Item2;
	String Item3;
	String Item30;
	BroadcastReceiver RecieverDownloadComplete;
	BroadcastReceiver RecieverNotificationClicked;
	static String getExternalPath=null;
	static String GeneralTitle;
	/**
	 * Set to true by NextPage and PreviousPage and never set back to false in this class, so once
	 * the user has changed page, later onCreate calls keep the static page and Number instead of
	 * reading the extras.
	 */
	static boolean changeoFpage=false;
	/**
	 * Playback state used by Action_Play: 0 means audio of a page the user left is still playing,
	 * 1 means nothing started, 2 means playing and 3 means paused.
	 */
	int play_mood=1;
	/**
	 * Shared player, null when none exists; the completion listener in Play releases it and sets
	 * it back to null.
	 */
	private static MediaPlayer mp;
	static private SeekBar progressBar;
	 int currentPosition = 0;
	 public  DownloadManager downloadmanager;
	 /**
	  * Id of the most recently enqueued download only; a page download and an audio download
	  * overwrite each other, and both receivers ignore every other id.
	  */
	 long myDownloadRefrence;
	 protected ActionBar actionBar;
	 /**
	  * 1 after an audio download was started, 2 after a page download; set in doInBackground
	  * before the enqueue so the completion receiver can choose its branch.
	  */
	 int downloadManager_mod=1;
	 
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		

		// Window features must be requested before setContentView adds content, so this order
		// cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scale_type_inside_portrait);
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		downloadmanager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);

		
		// Picks the storage root for every file path in the class: secondary storage when
		// available, else primary; if the secondary lookup throws, getExternalPath keeps its
		// previous static value, which is null on the first run.
		if (Environment2.isSecondaryExternalStorageAvailable()) {
			try {
				getExternalPath = Environment2.getSecondaryExternalStorageDirectory().getAbsolutePath();
			} catch (NoSecondaryStorageException e) {
				e.printStackTrace();
			}

		}
		else
		{
			getExternalPath=Environment.getExternalStorageDirectory().getAbsolutePath();

		}
		FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		isFarsi=FarsiPrefs.getInt("isfarsi", -1);
		Font=FarsiPrefs.getInt("font",-1);
		FontSize=FarsiPrefs.getFloat("fontSize",19);
		android.view.Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		width = display.getWidth();  
		height = display.getHeight();  
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Item2= prefs.getString("Item2", "");
		Item3= prefs.getString("Item3", "");
		Item30= prefs.getString("Item30", "");

		// With the default -1 or any value other than 0, the labels are used as stored.
		if(isFarsi==0)
		{
			Item2=ArabicUtilities.reshape(Item2);
			Item3=ArabicUtilities.reshape(Item3);
			Item30=ArabicUtilities.reshape(Item30);
		}

		Bundle result = getIntent().getExtras();
		// Extras are needed only when the page was not yet changed by navigation; afterwards the
		// static values are kept.
		if(!changeoFpage)
		{
			page = result.getInt("page");
			Number=result.getInt("Number");
			GeneralTitle=result.getString("Title");		
		}
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setVisibility(View.VISIBLE);
		addActions();  
		progressBar = (SeekBar)findViewById(R.id.progressBar);
		// HasAudio also caches AudioNumber as a side effect, so it must run after Number is set
		// above.
		if(HasAudio())
		{
			progressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			progressBar.setVisibility(View.INVISIBLE);
	
		}
		// A missing page is only enqueued here; the image appears later, when the
		// download-complete receiver reads the file.
		if(ExistMafatihPage(page))
		{
			byte[] imagebyte=readFile(page);
			bitmap = BitmapFactory.decodeByteArray(imagebyte, 0,imagebyte.length);
			GestureImageView image = (GestureImageView) findViewById(R.id.image);
			image.setImageBitmap(bitmap);
			image.setOnClickListener(this);
		}
		else
		{

			if(NetworkUtils.isNetworkAvailable(this.getApplicationContext()))
			{
				final DownloadMafatihPageAsync downloadMafatihPage=new DownloadMafatihPageAsync();
				downloadMafatihPage.execute();
			}

			else
			{
				Toast.makeText(this.getApplicationContext(), "عدم دسترسی به اینترنت", Toast.LENGTH_LONG).show();

			}

		}
		// A player left playing by an earlier instance gets the pause icon back and mood 2, so the
		// next press pauses it instead of starting again.
		if(mp!=null)
		{
			if(mp.isPlaying())
			{
				actionBar.removeActionAt(3);
				actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.pause), 3);
				play_mood=2;
			}
				
		}
		// Reconnects the new seek bar to an existing player; its maximum is the duration in
		// milliseconds, the same unit run() uses for progress.
		if(mp!=null)
		{
	        progressBar.setOnSeekBarChangeListener(this);
	        int total= mp.getDuration();

	        progressBar.setMax(total);
	        progressBar.setIndeterminate(false);
		         
		}
	}
	
	/**
	 * Reloads the image for the static page after a page step or a layout rebuild, using the same
	 * show-or-download rule as onCreate.
	 */
	public void init()
	{

		if(ExistMafatihPage(page))
		{
			byte[] imagebyte=readFile(page);
			bitmap = BitmapFactory.decodeByteArray(imagebyte, 0,imagebyte.length);
			GestureImageView image = (GestureImageView) findViewById(R.id.image);
			image.setImageBitmap(bitmap);
			image.setOnClickListener(this);
		}

		else
		{

			if(NetworkUtils.isNetworkAvailable(this.getApplicationContext()))
			{
				final DownloadMafatihPageAsync downloadMafatihPage=new DownloadMafatihPageAsync();
				downloadMafatihPage.execute();
			}
			else
			{
				Toast.makeText(this.getApplicationContext(), "عدم دسترسی به اینترنت", Toast.LENGTH_LONG).show();
			}

		}
	}


	/**
	 * Reads the whole page file into one array sized from the file length, with a single read
	 * call; returns null when the file is missing or reading fails.
	 */
	public static byte[] readFile(int page)
	{

		try {
			// For page 5 this is <root>/RenrariaMafatih/Page/a5.bin, the same path that
			// ExistMafatihPage and DownloadMafatihPage use.
			File f = new File(getExternalPath+"/RenrariaMafatih/Page/a"+page+".bin");
			byte b[] = new byte[(int)f.length()];
			try {
				FileInputStream fin = new FileInputStream(f);

				fin.read(b);

				fin.close();

				return b;
			}
			catch (FileNotFoundException e) {


			}
			catch (IOException e)
			{

			}
			return null;
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
			return null;
		}
	}
	/**
	 * Enqueues the current page download off the UI thread; the image is shown by the completion
	 * receiver, not by onPostExecute.
	 */
	class DownloadMafatihPageAsync extends AsyncTask<Void, Void, Void>
	{
		Dialog progress;
		boolean isWhole;

		public DownloadMafatihPageAsync() {
		}


		@Override
		protected void onPreExecute() {

			Toast.makeText(getApplicationContext(), getString(R.string.txt_download_started), Toast.LENGTH_LONG).show();


			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Must be set before the enqueue so the completion broadcast for this download takes
			// the page branch.
			downloadManager_mod=2;

			DownloadMafatihPage(page);


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}
	/**
	 * Only tests whether the file exists; any existing file counts as a stored page.
	 */
	public boolean ExistMafatihPage(int page)
	{

		File file = new File(getExternalPath+"/RenrariaMafatih/Page/a"+page+".bin");

		return file.exists();

	}
	public  void DownloadMafatihPage(int page)
	{
		try
		{


			// The query appends the page number; for page 12 the request is <resource
			// url>?RelateType=10&RelateId=12.
			String url =getString(R.string.url_get_RelatedId);
			url=url+"?RelateType=10&RelateId="+page;
			Uri u = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(u);
			request.setTitle("دانلود صفحه " + page + " از مفاتیح");
			File dirs = new File(getExternalPath+"/RenrariaMafatih");
			if (!dirs.exists())
			{

				// mkdir creates only one level, so RenrariaMafatih has to exist before Page is
				// created below.
				dirs.mkdir(); 

			}
			File dirs1 = new File(getExternalPath+"/RenrariaMafatih/Page");
			if (!dirs1.exists())
			{
				dirs1.mkdir(); 

			}

			// This is the same path that ExistMafatihPage and readFile check. For example, page 12
			// is saved as .../RenrariaMafatih/Page/a12.bin.
			File f = new File(getExternalPath+"/RenrariaMafatih/Page/" +"a"+page+".bin" );
			request.setDestinationUri(Uri.fromFile(f));
			// The download may run over mobile data as well as Wi‑Fi.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			myDownloadRefrence=downloadmanager.enqueue(request);

		}
		catch(Exception ex)
		{

			logError.getInstance().LogError(ex);

		}
	}
	/**
	 * The three fixed actions are always added first and the play action only when the entry has
	 * audio; the rest of the class swaps the play or pause icon by removing and re-adding the
	 * action at position 3.
	 */
	protected void addActions() {
 	   actionBar.setTitle("");
 	   	 actionBar.addAction(getIntentAction(ACTION_NEXT,R.drawable.next));
		 actionBar.addAction(getIntentAction(ACTION_PREVIUS,R.drawable.previous));
		 actionBar.addAction(getIntentAction(ACTION_MATN,R.drawable.translation));
			 if(HasAudio())
			 actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.play));

	  
	    }
	/**
	 * Takes the first Data row for the page and, unless its Id is -1, updates Number, AudioNumber
	 * and GeneralTitle. The title is the text up to and including the first newline, with every
	 * '$' removed: "$Title\nBody" gives "Title\n". Text without a newline gives an empty title
	 * because indexOf returns -1 and substring(0, 0) is empty. With no row, or an Id of -1, the
	 * previous values stay.
	 */
	public void getNumberAndAudioNumber(int page)
	{
		DataBase DB=new DataBase(this);
		SQLiteDatabase db=DB.getWritableDatabase();
		Cursor cur;
		cur=db.rawQuery("Select Id,Audio,Text From Data Where Page=" + page, null);  
		if (cur.moveToFirst())
		{
			if(cur.getInt(0)!=-1)
			{
				Number=cur.getInt(0);

				AudioNumber=cur.getInt(1);
				GeneralTitle = cur.getString(2).substring(0, cur.getString(2).indexOf('\n')
						+ 1).replace("$", "");
			}

		}
		cur.close();
		db.close();
	}
	/**
	 * Returns true only when the entry's Audio column is not -1, and stores that value in
	 * AudioNumber so the download uses it.
	 */
	public boolean HasAudio()
	{
		DataBase DB=new DataBase(this);
		SQLiteDatabase db=DB.getWritableDatabase();
		Cursor cur;
		cur=db.rawQuery("Select Audio From Data Where Id=" + Number, null); 
		if (cur.moveToFirst())
		{
			if(cur.getInt(0)!=-1)
			{
				AudioNumber = cur.getInt(0);
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}
	/**
	 * FLAG_ACTIVITY_SINGLE_TOP makes a tap reach this running instance through onNewIntent instead
	 * of starting another copy while it is on top.
	 */
	private IntentAction getIntentAction(String intentAction,int drawable) {  
		Intent i = new Intent(this, MafatihActivity.class);  
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
		i.setAction(intentAction);  
		IntentAction action= new IntentAction(this, i, drawable);
		return action; 
	}  
	@Override
	protected void onNewIntent(Intent intent) {
		final String action = intent.getAction();
		if (ACTION_PREVIUS.equals(action))
		{
			PreviousPage();

		} else if (ACTION_NEXT.equals(action))
		{
			NextPage();
		}
		else if (ACTION_MATN.equals(action))
		{
			back();
		}
		else if (ACTION_PLAY.equals(action))
		{
			// Mood 0 means audio from the previous page was playing. PausePreviousPageAudio pauses it
			// and resets the mood to 1, so Action_Play below starts the new page's audio.
			if(play_mood==0)
			{
				PausePreviousPageAudio();
			}
			Action_Play();

		}
	}
	/**
	 * Moves play_mood along its states: 1 calls play(), which sets 2 when the file exists or asks
	 * to download it; 2 pauses and shows the play icon, then sets 3; 3 resumes and sets 2. Mood 0
	 * is not handled here and leads to no action.
	 */
	public void Action_Play()
	{
		try
		{
			if(play_mood==1)
			{
				play();


			}
			else if(play_mood==2)
			{
				Pause();
				play_mood=3;
				actionBar.removeActionAt(3);
				actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.play),3);

			}
			else if(play_mood==3)
			{
				Restart();
				play_mood=2;

			}
		}
		catch(Exception ex)
		{
			logError.getInstance().LogError(ex);
		}
	}
	/**
	 * The back key saves the font size, stops playback and finishes the activity; the method
	 * returns false whatever key was pressed.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event ) 
	{
		try
		{
	
			super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				SharedPreferences.Editor editor=FarsiPrefs.edit();
			 	editor.putFloat("fontSize",FontSize);
			 	editor.commit();
			 	Stop();
				finish(); 

			}
		}
		catch(Exception ex)
		{
			logError.getInstance().LogError(ex);
		}
		return false; 
	}

	/**
	 * Audio files lie directly under RenrariaMafatih, while page images lie in its Page subfolder,
	 * so the shared a<n>.bin names do not clash.
	 */
	public boolean ExistAudioFile(int number)
	{

		File file = new File(getExternalPath+"/RenrariaMafatih/a"+ number+".bin");

		return file.exists();

	}


	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public  void DownloadAudioFile(int audioNumber,int number)
	{
		try
		{

			String SURL= getString(R.string.url_get_RelatedId);
			URL u=new URL(SURL+"?RelateType=71&RelateId="+audioNumber);		
			Uri uri=Uri.parse(u.toString());
			DownloadManager.Request request = new DownloadManager.Request(uri);
			// The notification title uses GeneralTitle, so it names the entry that
			// getNumberAndAudioNumber loaded last.
			request.setTitle("دانلود " +GeneralTitle+"از مفاتیح");
			File dirs = new File(getExternalPath+"/RenrariaMafatih");
			if (!dirs.exists())
			{

				dirs.mkdir(); 

			}
			File f = new File(getExternalPath+"/RenrariaMafatih/" +"a" + number +".bin" );
			request.setDestinationUri(Uri.fromFile(f));
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
			myDownloadRefrence=downloadmanager.enqueue(request);
		}
		catch(Exception ex)
		{
			logError.getInstance().LogError(ex);
			// called from doInBackground, so the toast goes through the UI thread
			final String message = ex.getMessage();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MafatihActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
	/**
	 * With no local audio file, asks whether to download it: yes starts AsychRead, no restores the
	 * play icon. With the file present, sets mood 2 before Play, which may set it back to 1 if the
	 * player cannot be created.
	 */
	public void play()
	{
		if(!ExistAudioFile(Number))
		{   

			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					switch (which){
					case DialogInterface.BUTTON_POSITIVE:

						final AsychRead ds = new AsychRead();
						ds.execute();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						actionBar.removeActionAt(3); 
						actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.play),3);
						break;


					}
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if(isFarsi==0)
			{
				builder.setMessage(ArabicUtilities.reshape("آیا می خواهید صوت این دعا را از اینترنت دانلود کنید؟")).setPositiveButton
				(ArabicUtilities.reshape("بله"), dialogClickListener).setNegativeButton(ArabicUtilities.reshape("خیر"), dialogClickListener).show();
			}
			else
			{
				builder.setMessage("آیا می خواهید صوت این دعا را از اینترنت دانلود کنید؟").setPositiveButton
				("بله", dialogClickListener).setNegativeButton("خیر", dialogClickListener).show();
			}

		}
		else
		{
			play_mood=2;

			Play();

		}

	}
	/**
	 * Network state is checked in onPreExecute only for the toast; the enqueue depends on the
	 * second check in doInBackground.
	 */
	public class AsychRead extends AsyncTask<Void, Void,Void>
	{

		Dialog progress;

		public AsychRead() {
		}

		@Override
		protected void onPreExecute() {	
			if(NetworkUtils.isNetworkAvailable(getApplicationContext()))
			{
				try
				{
					// A player that exists but is not playing gets the play icon back while the
					// download runs.
					if(mp!=null)
						if(!mp.isPlaying())
						{
							actionBar.removeActionAt(3);
							actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.play),3);
						}

				}
				catch(Exception ex)
				{
					logError.getInstance().LogError(ex);
				}			Toast.makeText(getApplicationContext(),getString(R.string.txt_download_started), Toast.LENGTH_LONG).show();

			}
			else
			{
				Toast.makeText(getApplicationContext(), "عدم دسترسی به اینترنت", Toast.LENGTH_LONG).show();

			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
						
			if(NetworkUtils.isNetworkAvailable(getApplicationContext()))
			{
			downloadManager_mod=1;
			DownloadAudioFile(AudioNumber,Number);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

	}

	/**
	 * Stops only a playing player and does not release it, so mp stays non-null after this call.
	 */
	public void Stop()
	{
		if(mp!=null)
		{
			if(mp.isPlaying())
			{
				mp.stop();

			}
		}

	}
	/**
	 * A null player means there is nothing to pause, so the state goes back to 1 and the play icon
	 * returns with a not-found message.
	 */
	public void Pause()
	{
		if(mp!=null)
		{
			if(mp.isPlaying())
			{

				mp.pause();
			}
		}
		else
		{	
			if(mp==null)
			{
				play_mood=1;
				Toast.makeText(getApplicationContext(),getApplicationContext().getString(R.string.txt_file_not_found), Toast.LENGTH_LONG).show();
				actionBar.removeActionAt(3); 
				actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.play),3);

			}

		}

	}
	/**
	 * Resumes a paused player from where it stopped. Action_Play then sets play_mood to 2.
	 */
	public void Restart()
	{
		if(mp!=null)
		{
			actionBar.removeActionAt(3);
			actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.pause),3);
			mp.start();


		}
		else
		{
			actionBar.removeActionAt(3);
			actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.play),3);

		}

	}
	/**
	 * Builds the player for a<Number>.bin, shows the pause icon and attaches a completion listener
	 * that resets the state, the progress and the icon.
	 */
	public void Play()
	{
		try
		{


			File file = new File(getExternalPath+"/RenrariaMafatih/a"+ Number+".bin");
			// MediaPlayer.create returns null when the file cannot be opened or prepared, and the
			// else branch handles that case. An earlier player is released first.
			if(mp!=null)
				mp.release();
			mp = MediaPlayer.create(getApplicationContext(), Uri.parse(file.getPath()));
			if(mp != null)
			{
				actionBar.removeActionAt(3);
				actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.pause),3);
				mp.setOnCompletionListener(new OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp) 
					{
						play_mood=1;
						progressBar.setProgress(0);
						// The listener's parameter hides the static field, so the field is cleared
						// through the class name on the next line.
						mp.release();
						MafatihActivity.mp=null;
						actionBar.removeActionAt(3);
						actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.play),3);

					}
				});
				mp.prepare();
				// The seek bar thread is started after start() because run() returns as soon as
				// the player is not playing.
				mp.start();
				(new Thread(this)).start();

			}
			else
			{

				play_mood=1;
				actionBar.removeActionAt(3);
				actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.play),3);
				Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.txt_file_not_found), Toast.LENGTH_LONG).show();

			}


		}
		catch(Exception ex)
		{

			// If an exception happens after the player was created, the player is still started
			// together with its seek bar thread; with no player the state goes back to 1.
			if(mp!=null)
			{
				mp.start();
				(new Thread(this)).start();

			}
			else
			{
				play_mood=1;
				Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.txt_file_not_found), Toast.LENGTH_LONG).show();

			}

			logError.getInstance().LogError(ex);
		}
	}
	/**
	 * Does the same as the back key: saves the font size, stops playback and finishes.
	 */
	private void back()
	{
		
	 	SharedPreferences.Editor editor=FarsiPrefs.edit();
	 	editor.putFloat("fontSize",FontSize);
	 	editor.commit();
		Stop();
		finish(); 

	}
	/**
	 * Never steps past MainMafatihActivity.maxPage. A playing recitation (mood 2) turns into mood
	 * 0, so the next play press first pauses the old page's audio and then starts the new one.
	 */
	private void NextPage()
	{
		if (page<MainMafatihActivity.maxPage) 
		{
			page++;
			changeoFpage=true;
			getNumberAndAudioNumber(page);
			if(play_mood==2)
				play_mood=0;
			init();
			
		}

	}
		

	/**
	 * With a player present, the state always ends at 1; a playing one is also paused and gets the
	 * play icon back.
	 */
	public void PausePreviousPageAudio()
	{
		if(mp!=null)
		{
			if(mp.isPlaying())
			{
				Pause();
				play_mood=1;
				actionBar.removeActionAt(3);
				actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.play),3);

			}
			else
				play_mood=1;
		}

	}
	/**
	 * Mirror of NextPage, bounded below by MainMafatihActivity.minPage.
	 */
	private void PreviousPage()
	{
		if (page>MainMafatihActivity.minPage) {
			page--;
			changeoFpage=true;
			getNumberAndAudioNumber(page);
			if(play_mood==2)
				play_mood=0;
			init();
			

		}

	}
	/**
	 * setContentView creates new views, so the static progressBar and actionBar must be fetched
	 * again before init, addActions and the icon restore use them.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		try
		{
			
			setContentView(R.layout.scale_type_inside_portrait);
		 	
			
			android.view.Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
			width = display.getWidth();  
			height = display.getHeight(); 	
			progressBar = (SeekBar)findViewById(R.id.progressBar);
			actionBar = (ActionBar) findViewById(R.id.actionbar);
			init();

			if(HasAudio())
			{
				progressBar.setVisibility(View.VISIBLE);
			}
			else
			{
				progressBar.setVisibility(View.INVISIBLE);
		
			}
			
			actionBar.setVisibility(View.VISIBLE);
			addActions();
			 if(mp!=null)
			 {
				if(mp.isPlaying())
				{	
					actionBar.removeActionAt(3);
					actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.pause),3);
				}	
			 }
			 if(mp!=null)
			    {
					progressBar.setOnSeekBarChangeListener(this);
			        int total= mp.getDuration();
			
			        progressBar.setMax(total);
			        progressBar.setIndeterminate(false);
				         
				}
			 }
				 catch (Exception ex)
			 {
				 logError.getInstance().LogError(ex);

			 }


		 }		


	
	/**
	 * Item ids 1, 2 and 3 are matched in onOptionsItemSelected; the titles are the preference
	 * labels loaded in onCreate.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{ 
		
		menu.add(Menu.NONE,1,Menu.NONE,Item2).setIcon(R.drawable.next); 
		menu.add(Menu.NONE,2,Menu.NONE,Item3).setIcon(R.drawable.previous);
		menu.add(Menu.NONE,3,Menu.NONE,Item30).setIcon(R.drawable.translation); 

		return true; 
	} 
	/**
	 * Menu items lead to the same methods as the action bar intents in onNewIntent.
	 */
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) 
	{ 
		boolean result = true; 
		switch (item.getItemId()) 
		{ 
		case 1: 
			NextPage();
			break; 

		case 2: 
			PreviousPage();
			break; 
	

		case 3: 
			back();
			break; 
	
		default: 
			result= super.onOptionsItemSelected(item); 
		} 


		return result; 
	} 
	/**
	 * Both receivers exist only between onResume and onPause, so broadcasts that arrive while the
	 * activity is paused are not handled here.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		 RecieverNotificationClicked=new BroadcastReceiver(){

			@Override
			public void onReceive(Context arg0, Intent intent){
				final String extraId = DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS;
				// A click can carry several download ids; a toast appears only for the one this
				// activity enqueued last.
				long[] ids = intent.getLongArrayExtra(extraId);
				for(long id: ids)
				{
					if(id == myDownloadRefrence)
					{
						
						Toast.makeText(getApplicationContext(), "دانلود در حال انجام است", Toast.LENGTH_LONG).show();

						
						
					}
				}
			}};
			registerReceiver(RecieverNotificationClicked, intentFilter);
			IntentFilter intentFilter1=new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

			 RecieverDownloadComplete=new BroadcastReceiver(){

				@SuppressLint("NewApi")
				@Override
				public void onReceive(Context arg0, Intent intent){
					// -1 is used when the extra is absent, so such a broadcast is ignored unless
					// the stored id is also -1.
					long refrence = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					if(refrence == myDownloadRefrence)
					{
						DownloadManager.Query query = new DownloadManager.Query();
						query.setFilterById(refrence);
						Cursor c = downloadmanager.query(query);  
						// The query filters on one id, so only the first row is read.
						c.moveToFirst(); 
						int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);  
						int status = c.getInt(columnIndex);
						int columnLocalFileName = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);  
						String savedFilePath = c.getString(columnLocalFileName);
						int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);  
						int reason = c.getInt(columnReason);
						c.close();
						
						switch(status)
						{  
						case DownloadManager.STATUS_FAILED:
						{
							Toast.makeText(getApplicationContext(),getString(R.string.txt_download_failed), Toast.LENGTH_LONG).show(); 
							 
							break;
						}    
						case DownloadManager.STATUS_PAUSED: 
						{
							Toast.makeText(getApplicationContext(),getString(R.string.txt_download_paused), Toast.LENGTH_LONG).show(); 
							
							break;  
						}
						case DownloadManager.STATUS_PENDING:
						{
							Toast.makeText(getApplicationContext(),getString(R.string.txt_download_pending), Toast.LENGTH_LONG).show(); 
							
							break;  
						}
						case DownloadManager.STATUS_RUNNING:
						{
							Toast.makeText(getApplicationContext(),getString(R.string.txt_download_running), Toast.LENGTH_LONG).show(); 
							
							break;
						}
						case DownloadManager.STATUS_SUCCESSFUL:
						{
							
							
							// The audio download sets downloadManager_mod to 1 and the page download
							// to 2, so the branch follows the latest download.
							if(downloadManager_mod==1)
							{
								 	
								   // After an audio download, plays it at once in mood 2 while the
								   // network is available; otherwise only the play icon is
								   // restored.
								   if(NetworkUtils.isNetworkAvailable(getApplicationContext()))
								   {
																			 	
								   actionBar.removeActionAt(3);
								   actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.pause),3);
								   
										play_mood=2;
										Play();
	
	
								   
								   }
								   else
								   {
									   actionBar.removeActionAt(3);
										actionBar.addAction(getIntentAction(ACTION_PLAY,R.drawable.play),3);
								   
								   }
								
								
							}
							else if(downloadManager_mod==2)
							{
								// Shows the page in the static page field, the same one the page
								// download used unless the user has moved since.
								byte[] imagebyte=readFile(page);
								bitmap = BitmapFactory.decodeByteArray(imagebyte, 0,imagebyte.length);
								GestureImageView image = (GestureImageView) findViewById(R.id.image);
								image.setImageBitmap(bitmap);
								image.setOnClickListener(MafatihActivity.this);
						        
							}
							
							break; 
						}
						default:break;
						
						} 
					

					}
				}};
				registerReceiver(RecieverDownloadComplete, intentFilter1);

			
	}
	/**
	 * Undoes both registrations from onResume; the two calls must stay paired.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		unregisterReceiver(RecieverDownloadComplete);
		unregisterReceiver(RecieverNotificationClicked);
		
	}
	/**
	 * A tap on the page image shows or hides the action bar and the seek bar together, judged by
	 * the action bar's visibility.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.image:
		{
			if(actionBar.getVisibility()==View.INVISIBLE)
			{
				actionBar.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}
			else
			{
				actionBar.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			}
			
		}

		}
	}
	/**
	 * Runs on the thread started by Play. Each outer pass ends the thread when the player is gone
	 * or not playing; otherwise the inner loop sleeps a second and copies the position until it
	 * reaches the duration. For a 90000 ms track that is about 90 updates before the outer check
	 * runs again.
	 */
	@Override
	public void run() {
		 try
         {
           // call back when seek bar change

           progressBar.setOnSeekBarChangeListener(this);

         }
         catch(Exception e)
         {
        	 logError.getInstance().LogError(e);
        	 return;
         }

         // keep tracking the position while the player is still playing
         while(true)
         {
         try
         {
           if(mp==null || !mp.isPlaying())
           {        
        	
               return;
           }
         }
         catch(Exception e)
         {
        	 logError.getInstance().LogError(e);
        	 return;
         }

         try
         {
         

           // Reset on each pass so the inner loop runs again when the outer loop repeats.
           currentPosition = 0;
           //Get song length
          
           int total= mp.getDuration();

           //set max size
           progressBar.setMax(total);
           //set Progress bar values
           progressBar.setIndeterminate(false);
          
        
               
           //set the current progress to current position
           while (mp!= null&&currentPosition<total)
           {
               try 
               {
                            //Wait a second to sync
                   Thread.sleep(1000);

                   currentPosition= mp.getCurrentPosition();
               } 
               catch (InterruptedException e) 
               {
                   return;
               } 
               catch (Exception e) 
               {                   
                   return;
               }

               // Progress set from here reaches onProgressChanged with fromUser false, so it does
               // not seek the player back.
               progressBar.setProgress(currentPosition);

           }
       }
       catch(Exception e)
       {
           return;
       }
         }
     
   }
	/**
	 * Only drags by the user move playback; the value is a position in milliseconds because the
	 * maximum is set to the duration.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		  if(fromUser && mp!=null){
		        mp.seekTo(progress);
		      }

		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	  
}
