/*
 * Shows one text passed in through intent extras as pages of up to 14 lines, styles each line by
 * the digit after its leading '$', and can play audio tied to the text. onCreate splits the text
 * into the text vector, and textvew_settext renders text.elementAt(pageIndex) into TextView02; the
 * arrow buttons move pageIndex, save it and render again. Action bar buttons send intents back to
 * this same activity, and onNewIntent routes them to zoom, the translation toggle, favorites,
 * audio and the page view opened in MafatihActivity. Missing audio or page files are queued with
 * DownloadManager, and the completion receiver registered in onResume reads downloadManager_mod to
 * decide whether to start playback or open the page. play_mood tracks idle (1), playing (2) and
 * paused (3), and a background thread moves the seek bar while the player runs.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import Renraria.Fereydooni.Mafatih.Custom.CustomTypefaceSpan;
import Renraria.Fereydooni.Mafatih.R;
import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;
import Renraria.Fereydooni.Mafatih.Util.DataBase;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import de.jockels.open.Environment2;
import de.jockels.open.NoSecondaryStorageException;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import net.mobyan.commentapi.NetworkUtils;
import net.mobyan.logApi.logError;

/**
 * Implements OnClickListener for the arrows and the tap-to-toggle areas, Runnable for the seek-bar
 * thread started by Play, and OnSeekBarChangeListener for user seeking.
 */
@SuppressLint("NewApi")
public class MatnActivity extends Activity implements OnClickListener, Runnable,OnSeekBarChangeListener{

	 protected ActionBar actionBar;
	 /**
	  * Shared by both download methods and the completion receiver, which queries it for the
	  * status of myDownloadRefrence.
	  */
	 public DownloadManager downloadmanager;
	 /**
	  * Both receivers are created and registered in onResume and unregistered in onPause, so they
	  * exist only while the activity is in front.
	  */
	 BroadcastReceiver RecieverDownloadComplete;
	 BroadcastReceiver RecieverNotificationClicked;	 
	 /**
	  * Id of the most recently queued download. Each enqueue overwrites it, so broadcasts for any
	  * earlier download fail the equality check and are ignored.
	  */
	 long myDownloadRefrence;  
	LinearLayout ll_matn;
	/**
	 * The arrows follow right-to-left reading: the left button goes to the next page and the right
	 * one to the previous page. Each is hidden at its end of the page list.
	 */
	Button btn_arraw_left ;
	Button btn_arraw_right ;
	
	private SeekBar progressBar;
	  /**
	   * Action strings carried by the action bar intents; onNewIntent matches the incoming intent
	   * action against them.
	   */
	  private static final String ACTION_ZOOMIN = "ZOOMIN";
	  private static final String ACTION_ZOOMOUT = "ZOOMOUT";
	  private static final String ACTION_TRANSLATION = "TRANSLATION";
	  private static final String ACTION_BOOKMARK = "BOOKMARK";
	  private static final String ACTION_PLAY = "PLAY";
	  private static final String ACTION_MAFATIH = "MAFATIH";
	/**
	 * Text size in sp, saved under fontSize. onNewIntent moves it in steps of 3.
	 */
	float FontSize=19;
	
	
	/**
	 * Set as a side effect of HasAudio from the Data table. DownloadAudioFile sends it as the
	 * request id, while the saved file is named by Number.
	 */
	int AudioNumber;
	/**
	 * Number identifies the text in the Data, Favorites and LastNumber tables and names the audio
	 * file. flagTranslation is 1 when style 4 lines are shown. page is the number passed to
	 * MafatihActivity and used in the page file name.
	 */
	int Number,flagTranslation=0,page;
	String Text,GeneralTitle;
	/**
	 * isFarsi 0 sends every shown string through ArabicUtilities.reshape; any other value leaves
	 * strings unchanged. Font 1 selects fonts/ttf.ttf for style 3 lines.
	 */
	int isFarsi = -1;
	int Font = -1;
	/**
	 * Null when no player is loaded; set by Play and cleared in its completion listener.
	 */
	private MediaPlayer mp;
	TextView textView1;
	LinearLayout linearLayout;
	/**
	 * Default shared preferences, holding isfarsi, font, fontSize and pageIndex. pageIndex is a
	 * single key shared by all texts.
	 */
	SharedPreferences FarsiPrefs;
	/**
	 * play_mood is 1 for no playback, 2 for playing and 3 for paused by the user. pageIndex is the
	 * zero-based page being shown. currentPosition is written by the seek-bar thread.
	 */
	int currentPosition=0,play_mood=1,pageIndex=0;
	/**
	 * 1 when the pending download is audio and 2 when it is a page. The completion receiver reads
	 * it to choose between starting playback and opening MafatihActivity.
	 */
	int downloadManager_mod=1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.matn);
		
		
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		ll_matn = (LinearLayout) findViewById(R.id.matn);
		ll_matn.setBackgroundResource(R.drawable.matn);
		
		btn_arraw_left = (Button) findViewById(R.id.btn_arraw_left);
		btn_arraw_left.setOnClickListener(this);
		
		btn_arraw_right = (Button) findViewById(R.id.btn_arraw_right);
		btn_arraw_right.setOnClickListener(this);
		
		
		// Files are kept under RenrariaMafatih on secondary external storage when it is available,
		// and on primary external storage otherwise.
		if (Environment2.isSecondaryExternalStorageAvailable()){
			try {
				getExternalPath = Environment2.getSecondaryExternalStorageDirectory().getAbsolutePath();
			} catch (NoSecondaryStorageException e) {
				e.printStackTrace();
			}
			}else{
				getExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		
		FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		isFarsi =  FarsiPrefs.getInt("isfarsi", -1);
		Font = FarsiPrefs.getInt("font", -1);
		FontSize=FarsiPrefs.getFloat("fontSize", 19);
		ll_matn.setOnClickListener(this);
		linearLayout = (LinearLayout)findViewById(R.id.linearLayout3);
		Bundle result = getIntent().getExtras();
		Text = result.getString("Text");
		// Right-to-left marks become spaces and ampersands are dropped before the text is parsed.
		Text = Text.replace('\u200f', ' ');
		Text = Text.replace("\u200f", "");
		Text = Text.replace("&", "");
		Number = result.getInt("Number");
		page = result.getInt("Page");
		pageIndex = FarsiPrefs.getInt("pageIndex", 0);
		// Every line must end in a newline, because both the paging loop and the renderer cut
		// lines at indexOf('\n').
		if (! Text.endsWith("\n"))
		Text = Text + "\n";
		// GeneralTitle is the first line with '$' removed and everything up to its first dot
		// dropped. For "$1.Title\n" this gives "Title\n", with the newline kept.
		GeneralTitle = Text.substring(0,Text.indexOf('\n')+1).replace("$", "");
		if(GeneralTitle.indexOf('.')>-1)
			GeneralTitle =GeneralTitle.substring(GeneralTitle.indexOf('.')+1);
		String temp = "";
		
		// split the text into pages of up to 14 lines
		while (Text.indexOf('$') > -1) {
			// Each inner pass takes one line as long as any '$' remains further on. Lines without
			// '$' are kept if a later line has one, and lines after the last '$' are dropped.
			// Thirty marked lines give pages of 14, 14 and 2.
			for (int i = 0; i < 14; i++) {
				if (Text.indexOf('$') > -1) {
					temp = temp + Text.substring(0, Text.indexOf('\n') + 1);
					Text = Text.substring(Text.indexOf('\n') + 1);
				}
			}
			// Each entry is a whole page: a string of newline-terminated lines.
			text.add(temp);
			temp = "";
		}
		// The saved index may belong to a longer text; this one then opens at its first page.
		if (pageIndex >= text.size())
			pageIndex = 0;
		// Renders the restored page. textView1 starts empty here, which matters because
		// textvew_settext only appends.
		textvew_settext();
		progressBar = (SeekBar) findViewById(R.id.progressBar);
		// The seek bar is shown only when HasAudio finds an audio id. That lookup also fills
		// AudioNumber for a later download.
		if(HasAudio())
			progressBar.setVisibility(View.VISIBLE);
		else
			progressBar.setVisibility(View.INVISIBLE);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setVisibility(View.VISIBLE);
		// addActions puts the play action at index 4 when HasAudio is true.
		addActions();
		
		btn_arraw_left = (Button) findViewById(R.id.btn_arraw_left);
		btn_arraw_left.setOnClickListener(this);
		
		btn_arraw_right = (Button) findViewById(R.id.btn_arraw_right);
		btn_arraw_right.setOnClickListener(this);
		
		// Hides any arrow that would go past either end; with a single page both arrows are
		// hidden.
		if(pageIndex == 0)
			btn_arraw_right.setVisibility(View.INVISIBLE);
		else
			btn_arraw_right.setVisibility(View.VISIBLE);
		if(pageIndex == text.size() -1)
			btn_arraw_left.setVisibility(View.INVISIBLE);
		else
			btn_arraw_left.setVisibility(View.VISIBLE);
			
		
		// Call state changes pause and resume audio. The listener is removed in onDestroy.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	     telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	TelephonyManager telephonyManager;
	/**
	 * Renders text.elementAt(pageIndex) into textView1 by appending one styled span per line. It
	 * also updates the page counter, reads the translation flag again, and resets the arrows and
	 * the scroll position. Because it only appends, every caller except the first clears textView1
	 * beforehand; a fresh view after setContentView is already empty.
	 */
	public void textvew_settext() {
		TextView pageCounter = (TextView) findViewById(R.id.textView1);
		Typeface pfont = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
		pageCounter.setTypeface(pfont);
		// The counter shows the page one-based against the total; for example, pageIndex 0 of 3
		// pages shows 1 and 3.
		pageCounter.setText(pageIndex + 1 + " از " + text.size());
	    DataBase database = new DataBase(this);
		SQLiteDatabase db = database.getReadableDatabase();
		// flagTranslation is read from column 1 of the first row of Trans on every render, so the
		// stored value decides whether style 4 lines appear. An empty table makes getInt throw.
		Cursor cur = db.query("Trans", null, null, null, null, null, null);
		cur.moveToNext();
		flagTranslation = cur.getInt(1);
		cur.close();
		db.close();
		textView1 = (TextView) findViewById(R.id.TextView02);
		textView1.setOnClickListener(this);
		textView1.setTextSize(FontSize);
		textView1.setGravity(this.getResources().getInteger(R.integer.right));
		
		
		
		// A white one-character prefix in the title font is appended before the page lines.
		String Title = ".";
		SpannableStringBuilder sb0 = new SpannableStringBuilder(Title);
		ForegroundColorSpan fcs0 = new ForegroundColorSpan(Color.WHITE);
		TypefaceSpan font = new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf"));
		sb0.setSpan(fcs0, 0, Title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sb0.setSpan(font, 0, Title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textView1.append(sb0);
		String Total = "";
		// If no page was built, Total becomes just a newline, no '$' is found, and only the prefix
		// is shown.
		if (text.size() > 0)
			Total = text.elementAt(pageIndex);
		if (! Total.endsWith("\n"))
		Total = Total + "\n";
		String Part = "";
		// each line is "$<digit>.<text>"; the digit selects the style
		while ((Total.indexOf('$') > -1)) {
			// Part is the text between the line's first dot and its newline. Total must start with
			// '$' here, because the style digit is read at index 1 and parseInt throws if it is
			// not a digit. For "$3.abc\n$4.def\n", the first pass gives Part "abc\n" with digit 3
			// and leaves "$4.def\n". The second pass gives "def\n" with digit 4 and leaves
			// "def\n", which ends the loop.
			Part = Total.substring(Total.indexOf('.') + 1, Total.indexOf('\n'));
			// Carriage returns from CRLF text become spaces.
			Part = (Part + "\n").replace('\r', ' ');
			int digit = Integer.parseInt("" + Total.charAt(1));
			Total = Total.substring(Total.indexOf('.') + 1);
			if (Total.indexOf('$') > -1) {
				Total = Total.substring(Total.indexOf('$'));
			}
			if (isFarsi == 0)
				Part = ArabicUtilities.reshape(Part);
			// Digit 1 is red and digit 2 purple, both in tradbdo. Digit 3 is dark blue in the
			// chosen body font. Digit 4 is shown only while translation is on. Any other digit is
			// parsed and skipped.
			if (digit == 1) {
				SpannableStringBuilder sb = new SpannableStringBuilder(Part);
				ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(255, 28, 28));
				TypefaceSpan font1 = new CustomTypefaceSpan("monospace", Typeface.createFromAsset(getAssets(),
						"fonts/tradbdo.ttf"));
				sb.setSpan(fcs, 0, Part.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				sb.setSpan(font1, 0, Part.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				textView1.append(sb);
			} else {
				if (digit == 2) {
					SpannableStringBuilder sb = new SpannableStringBuilder(Part);
					ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(130, 70, 100));
					TypefaceSpan font1 = new CustomTypefaceSpan("monospace", Typeface.createFromAsset(getAssets(),
							"fonts/tradbdo.ttf"));
					sb.setSpan(fcs, 0, Part.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					sb.setSpan(font1, 0, Part.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					textView1.append(sb);
				} else {
					if (digit == 3) {
						SpannableStringBuilder sb = new SpannableStringBuilder(Part);
						ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(40, 10, 94));
						TypefaceSpan font1;
						// Font 1 picks ttf.ttf. Any other stored value, including the default -1,
						// picks AdobeArabic-Regular.
						if (Font == 1)
							font1 = new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "fonts/ttf.ttf"));
						else
							font1 = new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(),
									"fonts/AdobeArabic-Regular.otf"));
						sb.setSpan(fcs, 0, Part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sb.setSpan(font1, 0, Part.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						textView1.append(sb);
					} else {
						if ((digit == 4) && (flagTranslation == 1)) {
							SpannableStringBuilder sb = new SpannableStringBuilder(Part);
							ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(100, 60, 200));
							TypefaceSpan font1 = new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(),
									"fonts/tradbdo.ttf"));
							sb.setSpan(fcs, 0, Part.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
							sb.setSpan(font1, 0, Part.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
							textView1.append(sb);
						}
					}
				}
			}
		}
		
		// r_l is 1 after a forward turn and 2 after a backward one, selecting the slide-in
		// animation; 0, its starting value, applies none.
		if(r_l==1){
			
			 Animation animation = AnimationUtils.loadAnimation(this,R.anim.layoutanimationxml_in);

			 textView1.setAnimation(animation);
		}else if (r_l==2) {
			 Animation animation = AnimationUtils.loadAnimation(this,R.anim.layoutanimationxml_in2);

			 textView1.setAnimation(animation);
			
		}
		
		final ScrollView scrollView = ((ScrollView) findViewById(R.id.Scroll1));
		 // Each newly rendered page starts scrolled to the top.
		 scrollView.smoothScrollTo(0,0);
			
		if (pageIndex == 0)
			btn_arraw_right.setVisibility(View.INVISIBLE);
		else
			btn_arraw_right.setVisibility(View.VISIBLE);
		if (pageIndex == text.size() - 1)
			btn_arraw_left.setVisibility(View.INVISIBLE);
		else
			btn_arraw_left.setVisibility(View.VISIBLE);
		
		
		
		 scrollView.fullScroll(ScrollView.FOCUS_UP);
	
	}

	/**
	 * Pages are built once in onCreate; pageIndex indexes into this vector.
	 */
	Vector<String> text = new Vector<String>();
	
	
	
	/**
	 * Direction of the last page turn, which textvew_settext uses to choose an animation.
	 */
	int r_l=0;
	/**
	 * The order of the calls fixes the indices: zoom in 0, zoom out 1, translation 2, bookmark 3,
	 * then play at 4 only when audio exists, then the book action. Code that swaps the play icon
	 * removes and re-adds index 4, so that slot must stay the play action.
	 */
	protected void addActions() {
		try{
		actionBar.setTitle("");
		
		actionBar.addAction(getIntentAction(ACTION_ZOOMIN, R.drawable.zoomin1));
		actionBar.addAction(getIntentAction(ACTION_ZOOMOUT, R.drawable.zoomout1));
		actionBar.addAction(getIntentAction(ACTION_TRANSLATION, R.drawable.translation));
		actionBar.addAction(getIntentAction(ACTION_BOOKMARK, R.drawable.bookmarks));
		
		if(HasAudio())
			actionBar.addAction(getIntentAction(ACTION_PLAY, R.drawable.play));
		
		actionBar.addAction(getIntentAction(ACTION_MAFATIH, R.drawable.book));
		}catch(Exception ex){
			logError.getInstance().LogError(ex);
		}
	}

	/**
	 * Each action is an intent back to this activity with FLAG_ACTIVITY_SINGLE_TOP. A tap while
	 * the activity is on top therefore reaches onNewIntent instead of starting a new instance.
	 */
	private ActionBar.IntentAction getIntentAction(String intentAction, int drawable) {
		Intent i = new Intent(this, MatnActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.setAction(intentAction);
		ActionBar.IntentAction action = new ActionBar.IntentAction(this, i, drawable);
		return action;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		try{
		final String action = intent.getAction();

		if (ACTION_ZOOMIN.equals(action)) {
			// Zoom in is allowed below 44, so from 19 the steps go 22, 25 and up to 46. Zoom out
			// is allowed at 19 and above, so the smallest size is 16. Each change is saved at
			// once.
			if(FontSize<44){
			FontSize+=3;
			
			Editor editor = FarsiPrefs.edit();
 			editor.putFloat("fontSize", FontSize);
 			editor.commit();
			textView1.setTextSize(FontSize);
			}
 		}else if (ACTION_ZOOMOUT.equals(action)) {
			if(FontSize>=19){
 			FontSize-=3;
				 Editor editor = FarsiPrefs.edit();
				   editor.putFloat("fontSize", FontSize);
				   editor.commit();
				textView1.setTextSize(FontSize);
			}
		}
		else if (ACTION_TRANSLATION.equals(action)) {
			Translation();
		}
		else if (ACTION_BOOKMARK.equals(action)) {
			AddToFavorites();
		}else if (ACTION_MAFATIH.equals(action)) {
			GotoMafatih(page);
		}
		else if (ACTION_PLAY.equals(action)) {
			Action_Play();
		}
		
		}catch(Exception ex){
			
			logError.getInstance().LogError(ex);
		}

	}

	/**
	 * A page counts as downloaded when its a<page>.bin file exists under RenrariaMafatih/Page. The
	 * file size is not checked.
	 */
	public boolean ExistMafatihPage(int _page){
		File file = new File(getExternalPath+"/RenrariaMafatih/Page/a"+_page+".bin");
		return file.exists();
		
	}
	/**
	 * Opens the page in MafatihActivity when its file exists, pausing audio first. Otherwise it
	 * starts a page download, and the completion receiver opens the page later. Without a network
	 * connection only a toast is shown.
	 */
	public void GotoMafatih(int _page) {

		try {
			if(ExistMafatihPage(_page)){
				Pause();
				
				// Pause already resets slot 4 when no player exists; this resets it for any text
				// with audio.
				if (HasAudio()) {
					actionBar.removeActionAt(4);
					actionBar.addAction(getIntentAction(ACTION_PLAY, R.drawable.play),4);
				}
				
				// changeoFpage is a static flag of MafatihActivity. It is set to false before each
				// launch, both here and in the download receiver.
				MafatihActivity.changeoFpage=false;
				Intent intent = new Intent(getApplicationContext(), MafatihActivity.class);
				intent.putExtra("Title", GeneralTitle);
				intent.putExtra("Number", Number);
				intent.putExtra("page", _page);
				startActivity(intent);
			}else {
				if (NetworkUtils.isNetworkAvailable(getApplicationContext())){
					DownloadMafatihPageAsync downloadMafatihPage=new DownloadMafatihPageAsync();
	                downloadMafatihPage.execute();
				} else
					Toast.makeText(getApplicationContext(), "عدم دسترسی به اینترنت", Toast.LENGTH_LONG)
							.show();
			}
			
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	/**
	 * Runs on the AsyncTask worker thread. Queues the page from the url_get_RelatedId address with
	 * RelateType 10 and the page as RelateId. The file is saved where ExistMafatihPage looks, and
	 * the download id is recorded.
	 */
	public void DownloadMafatihPage(int _page) {
		try {
			StringBuilder firstUrl = new StringBuilder();
			firstUrl.append(getString(R.string.url_get_RelatedId));
			firstUrl.append("?RelateType=");
			firstUrl.append(10);
			firstUrl.append("&RelateId=");
			firstUrl.append(_page);
			
			Uri uri = Uri.parse(firstUrl.toString());
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setTitle("دانلود صفحه " + _page + " از مفاتیح");
			
			File file=null;
			// mkdir creates one level only, so RenrariaMafatih is created before Page.
			File destinationFile = new File(getExternalPath+"/RenrariaMafatih");
			if (!destinationFile.exists())
			{
				destinationFile.mkdir();
			}
			destinationFile = new File(getExternalPath+"/RenrariaMafatih/Page");
			if (!destinationFile.exists())
			{
				destinationFile.mkdir();
			}
			file = new File(getExternalPath+"/RenrariaMafatih/Page/a"+_page+".bin");
			
			
			request.setDestinationUri(Uri.fromFile(file));
			request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
			// Overwriting myDownloadRefrence means the receivers follow only this latest download.
			myDownloadRefrence = downloadmanager.enqueue(request);
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
			// called from doInBackground, so the toast goes through the UI thread
			final String message = ex.getMessage();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MatnActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
	/**
	 * Works like DownloadMafatihPage but for audio: it sends RelateType 71 with AudioNumber as the
	 * id. The file is saved as a<_number>.bin directly under RenrariaMafatih, the name that
	 * ExistAudioFile and Play read.
	 */
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void DownloadAudioFile(int audioNumber,int _number) {

		try {

			URL u = new URL(getString(R.string.url_get_RelatedId) + "?RelateType="+71+"&RelateId=" + audioNumber);
			Uri uri = Uri.parse(u.toString());
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setTitle("دانلود " + GeneralTitle+"از مفاتیح");
			File file=null;
			File destinationFile = new File(this.getExternalPath+"/RenrariaMafatih");
			if (!destinationFile.exists())
			{
				destinationFile.mkdir();
			}
			file = new File(this.getExternalPath+"/RenrariaMafatih/a" + _number + ".bin");
			request.setDestinationUri(Uri.fromFile(file));
			request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
			myDownloadRefrence = downloadmanager.enqueue(request);
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
			// called from doInBackground, so the toast goes through the UI thread
			final String message = ex.getMessage();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MatnActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
	/**
	 * Only the existence of a<Number>.bin is checked, not its size.
	 */
	public boolean ExistAudioFile(int _number){
		File file = new File(getExternalPath + "/RenrariaMafatih/a"+_number+".bin");
		return file.exists();
		
	}
	
	
	/**
	 * Entry point for the play action when idle. A missing file brings up a download prompt: yes
	 * starts AsychRead, and playback then waits for the completion receiver; no only restores the
	 * play icon. When the file exists, play_mood is set to 2 before Play, because Play resets it
	 * only on failure.
	 */
	public void play() {
		try {
			
			if(! ExistAudioFile(Number)){
				
				
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// Yes button clicked
							AsychRead asychRead=new AsychRead();
			                asychRead.execute();
							break;
						
						case DialogInterface.BUTTON_NEGATIVE:
							// No button clicked
							actionBar.removeActionAt(4);
   					    	actionBar.addAction(getIntentAction(ACTION_PLAY, R.drawable.play),4);
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// With isFarsi 0, the prompt and both button labels are reshaped; otherwise the
				// dialog text is the same.
				if (isFarsi == 0) {
					builder.setMessage(
							ArabicUtilities.reshape(
								
							"آیا می خواهید صوت این دعا را از اینترنت دانلود کنید؟"))
							.setPositiveButton(ArabicUtilities.reshape("بله"), dialogClickListener)
							.setNegativeButton(ArabicUtilities.reshape("خیر"), dialogClickListener).show();
				} else {
					builder.setMessage("آیا می خواهید صوت این دعا را از اینترنت دانلود کنید؟")
							.setPositiveButton("بله", dialogClickListener)
							.setNegativeButton("خیر", dialogClickListener).show();
				}
				
			}else{
			play_mood=2;
			Play();
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	/**
	 * Queues the audio download off the UI thread. The network is checked in onPreExecute to pick
	 * a toast and again in doInBackground, so nothing is queued while offline.
	 */
	public class AsychRead extends AsyncTask<Void, Void, Void> {
		Dialog progress;
		
         @Override
         protected void onPreExecute() {
        	 if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
        	 	
        	 	 // Slot 4 shows the play icon while the download runs; the receiver switches it to
        	 	 // pause on success.
        	 	 actionBar.removeActionAt(4);
        	 	 actionBar.addAction(getIntentAction(MatnActivity.ACTION_PLAY, R.drawable.play),4);
        	 	
        	 	 Toast.makeText(getApplicationContext(),getString(R.string.txt_download_started), Toast.LENGTH_LONG)
        							.show();
        	 }   
        	 else
        		 Toast.makeText(getApplicationContext(), "عدم دسترسی به اینترنت", Toast.LENGTH_LONG).show();
            super.onPreExecute();
         }

         @Override
         protected Void doInBackground(Void... arg0) {

              if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
              // Marks the pending download as audio so the completion receiver starts playback.
              // This is set on the worker thread, after onPreExecute.
              downloadManager_mod = 1;
              DownloadAudioFile(AudioNumber, Number);
              }

              return null;
         }

         @Override
         protected void onPostExecute(Void result) {
              super.onPostExecute(result);
             
         }

    }

	/**
	 * Queues the page download. Mode 2 is set on the UI thread before the worker queues the
	 * download, so on success the receiver opens the page.
	 */
	class DownloadMafatihPageAsync extends AsyncTask<Void, Void, Void> {
		boolean isWhole;
		Dialog progress;

		public DownloadMafatihPageAsync() {
		}

		@Override
		protected void onPreExecute() {
			downloadManager_mod = 2;
			Toast.makeText(getApplicationContext(), getString(R.string.txt_download_started), Toast.LENGTH_LONG)
					.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Uses the page field, the value that came with the starting intent.
			DownloadMafatihPage(page);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Stops the player without releasing it, so mp stays non-null; onDestroy releases it.
	 */
	public void Stop() {
		if (mp != null) {
			mp.stop();
		}
	}

	/**
	 * With no player yet, only the icon in slot 4 is reset, where the text has audio and so a play
	 * action there.
	 */
	public void Pause() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.pause();
			}
		}else if (HasAudio()){
			actionBar.removeActionAt(4);
			actionBar.addAction(getIntentAction(ACTION_PLAY, R.drawable.play),4);
		}
	}

	
	/**
	 * Resumes a paused player from its position and shows the pause icon. Without a player, it
	 * only resets slot 4 to the play icon for a text with audio.
	 */
	public void Restart() {
		if (mp != null) {
			actionBar.removeActionAt(4);
			actionBar.addAction(getIntentAction(ACTION_PLAY, R.drawable.pause),4);
				mp.start();
		}else if (HasAudio()){
			actionBar.removeActionAt(4);
			actionBar.addAction(getIntentAction(ACTION_PLAY, R.drawable.play),4);
		}
	}
	/**
	 * Root of the storage path, set in onCreate.
	 */
	String getExternalPath=null;
	/**
	 * Loads a<Number>.bin into a new MediaPlayer and starts it along with a seek-bar thread. Any
	 * existing player is released first, so only one player is held at a time. When playback
	 * completes, the player is released and the state returns to idle.
	 */
	public void Play() {		
		try {
			File file = new File(getExternalPath + "/RenrariaMafatih/a" + Number + ".bin");
             // MediaPlayer.create returns null when the file can't be opened or decoded. That case
             // falls to the else branch. An earlier player is released first.
             if (mp != null)
                 mp.release();
             mp = MediaPlayer.create(getApplicationContext(), Uri.parse(file.getPath()));
			if (mp != null) {
				
				actionBar.removeActionAt(4);
				actionBar.addAction(getIntentAction(ACTION_PLAY, R.drawable.pause),4);
				mp.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {

						// The listener's parameter shadows the field, so MatnActivity.this.mp is
						// needed to clear the field itself.
						play_mood = 1;
						progressBar.setProgress(0);
						mp.release();
						MatnActivity.this.mp = null;
						
						actionBar.removeActionAt(4);
	   					actionBar.addAction(getIntentAction(MatnActivity.ACTION_PLAY, R.drawable.play),4);
					}

				});
				mp.prepare();
				mp.start();
				// The thread runs this activity's run(), which follows the player until it stops.
				new Thread(this).start();
			} else {
				play_mood = 1;
				
				actionBar.removeActionAt(4);
				actionBar.addAction(getIntentAction(ACTION_PLAY, R.drawable.play),4);
				Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.txt_file_not_found), Toast.LENGTH_LONG).show();
			}

		} catch (Exception ex) {
			// When an exception is thrown after a player exists, playback and the seek-bar thread
			// are started from here; otherwise the not-found toast is shown.
			if (mp != null) {
				mp.start();
				new Thread(this).start();
			} else {				
				Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.txt_file_not_found), Toast.LENGTH_LONG).show();
			}
			logError.getInstance().LogError(ex);
		}

	}

	@Override
	public void onClick(View v) {
		try {
			
			if (v.getId() == R.id.btn_arraw_left) {
				if (pageIndex < text.size() - 1) {
					r_l=1;
					pageIndex++;
					// Clearing is needed because textvew_settext appends.
					textView1.setText("");
					// Saved on every turn, so reopening resumes at this page, subject to the range
					// check in onCreate.
					Editor editor = FarsiPrefs.edit();
					editor.putInt("pageIndex", pageIndex);
					editor.commit();
					textvew_settext();
				}
				
			} else if (v.getId() == R.id.btn_arraw_right) {
				if (pageIndex >= 1) {
					r_l=2;
					pageIndex--;
					textView1.setText("");
					Editor editor = FarsiPrefs.edit();
					editor.putInt("pageIndex", pageIndex);
					editor.commit();
					textvew_settext();
				}
			}else if (v.getId() == R.id.matn) {
				// The visibility of linearLayout3 decides which way the toggle goes, keeping the
				// three views in step.
				if (linearLayout.getVisibility()  == View.INVISIBLE) {
					linearLayout.setVisibility(View.VISIBLE);
					actionBar.setVisibility(View.VISIBLE);
					if(HasAudio())
						progressBar.setVisibility(View.VISIBLE);
				}
				else{
					linearLayout.setVisibility(View.INVISIBLE);
					actionBar.setVisibility(View.INVISIBLE);
					if(HasAudio())
						progressBar.setVisibility(View.INVISIBLE);
				}
			}
			else if (v.getId() == R.id.TextView02) {
				
				if (linearLayout.getVisibility()  == View.INVISIBLE) {
					linearLayout.setVisibility(View.VISIBLE);
					actionBar.setVisibility(View.VISIBLE);
					if(HasAudio())
						progressBar.setVisibility(View.VISIBLE);
				}
				else{
					linearLayout.setVisibility(View.INVISIBLE);
					actionBar.setVisibility(View.INVISIBLE);
					if(HasAudio())
						progressBar.setVisibility(View.INVISIBLE);
				}
				
			}

		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	/**
	 * Adds Number to Favorites once. The lookup keeps duplicates out, and the toast says whether
	 * the entry was added or was already there.
	 */
	public void AddToFavorites() {
		try {
			DataBase database = new DataBase(this);
			SQLiteDatabase db = database.getWritableDatabase();
			String addedMessage = "";
			String alreadyAddedMessage = "";
			if (isFarsi == 0) {
				addedMessage =ArabicUtilities.reshape("صفحه مورد نظر به لیست شما اضافه گردید");
				
				alreadyAddedMessage = ArabicUtilities.reshape("این صفحه قبلا به لیست شما اضافه شده است");
			} else {
				addedMessage = "صفحه مورد نظر به لیست شما اضافه گردید";
				alreadyAddedMessage = "این صفحه قبلا به لیست شما اضافه شده است";
			}

			// Number is an int, so concatenating it into the query adds only digits.
			Cursor cur = db.rawQuery("Select * From Favorites Where Number=" + Number, null);
			if (!(cur.moveToFirst())) {
				cur.close();
				ContentValues cv = new ContentValues();
				cv.put("Number", Number);
				db.insert("Favorites", null, cv);
				db.close();
				Toast.makeText(getApplicationContext(), addedMessage, Toast.LENGTH_LONG).show();
			} else {
				cur.close();
				db.close();
				Toast.makeText(getApplicationContext(), alreadyAddedMessage, Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	/**
	 * Writes Number into the LastNumber row with _id 1 and the current pageIndex into preferences.
	 * An update with no matching row changes nothing.
	 */
	public void Save() {
		try {
			DataBase database = new DataBase(this);
			SQLiteDatabase db = database.getWritableDatabase();
			int LastNumber = Number;
			ContentValues cv = new ContentValues();
			cv.put("LastNumber", LastNumber);
			db.update("LastNumber", cv, "_id=1", null);
			db.close();
			Editor editor = FarsiPrefs.edit();
			editor.putInt("pageIndex", pageIndex);
			editor.commit();
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	/**
	 * Flips the flag, stores it in the Trans row with _id 1 and renders again. Since
	 * textvew_settext reads the flag back from the table, the stored value is what takes effect.
	 */
	public void Translation() {
		try {
			if (flagTranslation == 0) {
				flagTranslation = 1;
				DataBase database = new DataBase(this);
				SQLiteDatabase db = database.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("Trans", flagTranslation);
				db.update("Trans", cv, "_id=1", null);
				db.close();
				textView1.setText("");
				textvew_settext();
								
			} else {
				flagTranslation = 0;
				DataBase database = new DataBase(this);
				SQLiteDatabase db = database.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("Trans", flagTranslation);
				db.update("Trans", cv, "_id=1", null);
				db.close();
				textView1.setText("");
				textvew_settext();
								
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags seek. The setProgress calls from run() report fromUser as false, so they
		// do not feed back into the player.
		if (fromUser) {
			if (mp  != null)
				mp.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void run() {

		try {
			progressBar.setOnSeekBarChangeListener(this);
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
			return;
		}
		while (true) {
			try {
				if (mp == null || !mp.isPlaying())
					return;
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);
				return;
			}
			try {
				// Each outer pass restarts tracking against the current duration; a pass ends when
				// the position reaches it.
				currentPosition = 0;
				int currentDuration = mp.getDuration();
				progressBar.setMax(currentDuration);
				progressBar.setIndeterminate(false);
				// update the seek bar once a second until the end of the track
				while (mp != null && currentPosition < currentDuration) {
					Thread.sleep(1000);
					currentPosition = mp.getCurrentPosition();
					progressBar.setProgress(currentPosition);
				}
			} catch (InterruptedException e) {
				return;
			} catch (Exception ex) {
				return;
			}
		}
	}

	/**
	 * Returns whether the Data row for Number has an Audio value other than -1, and stores that
	 * value in AudioNumber. It opens and closes the database on every call, and a missing row
	 * means no audio.
	 */
	public boolean HasAudio() {
		boolean hasAudio = false;
		DataBase database = new DataBase(this);
		SQLiteDatabase db = database.getWritableDatabase();
		Cursor cur = db.rawQuery("Select Audio From Data Where Id=" + Number, null);
		if (cur.moveToFirst()) {
			if (cur.getInt(0) != -1) {
				AudioNumber = cur.getInt(0);
				hasAudio = true;
			}
		}
		cur.close();
		db.close();
		return hasAudio;
	}

	/**
	 * Cycles play_mood: 1 loads or downloads audio, 2 pauses and moves to 3, and 3 resumes and
	 * moves back to 2.
	 */
	public void Action_Play() {
		try {
			
			if (play_mood == 1) {
				play();
			} else {
				if (play_mood == 2) {
					Pause();
					play_mood = 3;
					
					actionBar.removeActionAt(4);
		   			actionBar.addAction(getIntentAction(MatnActivity.ACTION_PLAY, R.drawable.play),4);
				} else {
					if (play_mood == 3) {
						Restart();
						play_mood = 2;
					}
				}
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	/**
	 * Audio pauses while a call rings or is active and, if it was playing, resumes once the line
	 * is idle again. Audio the user paused stays paused.
	 */
	PhoneStateListener listener = new PhoneStateListener() {
	     @Override
	     public void onCallStateChanged(int state, String incomingNumber) {
	         switch (state) {
	             case TelephonyManager.CALL_STATE_IDLE:
	                 if (play_mood == 2)
	                 	Restart();
	                 break;
	             case TelephonyManager.CALL_STATE_RINGING:
	            	 Pause();
	                 
	                 break;
	             case TelephonyManager.CALL_STATE_OFFHOOK:
	            	 Pause();
	                 break;
	             default:
	                 break;
	         }
	     }
	 };
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_HOME) {
				Save();
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Save();
					Editor editor = FarsiPrefs.edit();
		 			editor.putFloat("fontSize", FontSize);
		 			editor.commit();
					if (play_mood == 2)
						Stop();
                    finish();
				}
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		try {
			telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
			if (mp != null)
				mp.release();
			unbindDrawables(ll_matn);
			System.gc();
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
		super.onDestroy();
	}

	/**
	 * Walks the view tree depth-first, clearing each background's callback and removing children.
	 * AdapterView subclasses are left intact because their removeAllViews throws.
	 */
	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		try {
			
			setContentView(R.layout.matn);
			
			ll_matn = (LinearLayout) findViewById(R.id.matn);
			ll_matn.setBackgroundResource(R.drawable.matn);
			ll_matn.setOnClickListener(this);
			
			 linearLayout = (LinearLayout) findViewById(R.id.linearLayout3);
			
			btn_arraw_left = (Button) findViewById(R.id.btn_arraw_left);
			btn_arraw_left.setOnClickListener(this);

			btn_arraw_right = (Button) findViewById(R.id.btn_arraw_right);
			btn_arraw_right.setOnClickListener(this);
			
			
			progressBar = (SeekBar) findViewById(R.id.progressBar);

			actionBar = (ActionBar) findViewById(R.id.actionbar);			
			
					textvew_settext();
					if(HasAudio())
					progressBar.setVisibility(View.VISIBLE);
					else
					progressBar.setVisibility(View.INVISIBLE);
					actionBar.setVisibility(View.VISIBLE);

					addActions();
					
					if (pageIndex  == 0)
						btn_arraw_right.setVisibility(View.INVISIBLE);
					else
						btn_arraw_right.setVisibility(View.VISIBLE);
					if (pageIndex == text.size() - 1)
						btn_arraw_left.setVisibility(View.INVISIBLE);
					else
						btn_arraw_left.setVisibility(View.VISIBLE);
					
					
					// Restores the pause icon while audio plays, because addActions always adds
					// the play icon.
					if(this.mp.isPlaying()){
						actionBar.removeActionAt(4);
						actionBar.addAction(getIntentAction(ACTION_PLAY, R.drawable.pause),4);
					}					

						if (mp != null) {
							
								progressBar.setOnSeekBarChangeListener(this);
								int currentDuration = mp.getDuration();
								progressBar.setMax(currentDuration);
								progressBar.setIndeterminate(false);
							
						}

		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	@Override
	protected void onResume() {		
		
		super.onResume();
		  IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
	     RecieverNotificationClicked = new BroadcastReceiver() {
	    	 @Override
	         public void onReceive(Context context, Intent intent) {
	             String extraId = DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS;
	             long[] refrences = intent.getLongArrayExtra(extraId);
	             // A progress toast is shown if any clicked id matches the tracked download.
	             for (long refrence : refrences) {
	                 if (refrence == myDownloadRefrence) {
	                     Toast.makeText(getApplicationContext(), "دانلود در حال انجام است", Toast.LENGTH_LONG).show();
	                 }
	             }

	         }
	     };
	     registerReceiver(RecieverNotificationClicked, intentFilter);
	     IntentFilter intentFilter1 = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
	     RecieverDownloadComplete = new BroadcastReceiver() {
	         @Override
	         public void onReceive(Context context, Intent intent) {
	             long refrence = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
	             if (refrence == myDownloadRefrence) {
	                 // process download
	                 Query query = new Query();
	                 query.setFilterById(refrence);
	                 Cursor cursor = downloadmanager.query(query);
	                 // The row for the finished download gives its status; the file name and
	                 // reason are read as well.
	                 cursor.moveToFirst();

	                 int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
	                 int status = cursor.getInt(statusIndex);
	                 int fileNameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
	                 String savedFilePath = cursor.getString(fileNameIndex);
	                 int reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
	                 int reason = cursor.getInt(reasonIndex);
	                 cursor.close();
	                 switch (status) {
	                     case DownloadManager.STATUS_SUCCESSFUL:
	                    	 // Mode 1 (audio) starts playback when the network is up and otherwise
	                    	 // leaves the play icon. Mode 2 (page) pauses audio and opens
	                    	 // MafatihActivity at page.
	                    	 if(downloadManager_mod==1)
	                    	 {
		                    	 if (NetworkUtils.isNetworkAvailable(getApplicationContext())){
		                    		 	
		                    		 	actionBar.removeActionAt(4);
		       					    	actionBar.addAction(getIntentAction(ACTION_PLAY, R.drawable.pause),4);	
		       					    	play_mood = 2;
		                    		 	
		                    		 	Play();
		                 		 }
		                    	 else{
		                    		 actionBar.removeActionAt(4);
		    					    actionBar.addAction(getIntentAction(ACTION_PLAY, R.drawable.play),4);
		                    	 }
	                    	 }else if(downloadManager_mod==2){
	                    		 Pause();
	                    			
	                    			
	                    			MafatihActivity.changeoFpage=false;
	                    			Intent inten = new Intent(getApplicationContext(), MafatihActivity.class);
									inten.putExtra("Title", GeneralTitle);
									inten.putExtra("Number", Number);
									inten.putExtra("page", page);
									startActivity(inten);
	                    	 }
	                         break;
	                     // Every other status only shows a toast.
	                     case DownloadManager.STATUS_FAILED:
	                         Toast.makeText(getApplicationContext(),getString(R.string.txt_download_failed), Toast.LENGTH_LONG)
	     								.show();
	                         break;
	                     case DownloadManager.STATUS_PAUSED:
	                         Toast.makeText(getApplicationContext(),getString(R.string.txt_download_paused), Toast.LENGTH_LONG)
	    								.show();
	                         break;
	                     case DownloadManager.STATUS_PENDING:
	                    	 Toast.makeText(getApplicationContext(),getString(R.string.txt_download_pending), Toast.LENGTH_LONG)
	    								.show();
	                         break;
	                     case DownloadManager.STATUS_RUNNING:
	                    	 Toast.makeText(getApplicationContext(),getString(R.string.txt_download_running), Toast.LENGTH_LONG)
	    								.show();
	                         break;
	                 }
	             }
	         }
	     };
	     registerReceiver(RecieverDownloadComplete, intentFilter1); 
	     
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(RecieverDownloadComplete);
		unregisterReceiver(RecieverNotificationClicked);
	}
}
