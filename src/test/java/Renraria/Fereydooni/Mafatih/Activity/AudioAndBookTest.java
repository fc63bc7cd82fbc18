/*
 * Robolectric tests of the reading screen's audio and book-page actions. Each test walks from the
 * main menu to a text and taps action-bar items by name. finishDownload plays the
 * DownloadManager's part by writing the requested file and broadcasting its completion. Audio and
 * pages sit under RenrariaMafatih on external storage: a page already on disk opens at once, and
 * an absent one is downloaded first. Playback runs on ShadowMediaPlayer with media info registered
 * for the audio path, so idling the looper past its 10-second duration ends playback.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Renraria.Fereydooni.Mafatih.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class AudioAndBookTest extends Screens {
	/**
	 * Runs before every test, so each one starts with mounted storage and with every MediaPlayer
	 * created afterwards in EMULATE mode.
	 */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a player used in a state that a real one refuses throws, as a real one does
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
	}

	/** «صلوات», the text with audio, as the index opens it. */
	private static MatnActivity readTextWithAudio() throws Exception {
		// Row 0 of the root index leads to the category, whose row 1 is «صلوات»; next gives back
		// the MatnActivity that this tap started.
		FehrestActivity index = menuItem(0);
		tapRow(index, R.id.listView1, 0);
		FehrestActivity category = next(index);
		tapRow(category, R.id.listView1, 1);
		return next(category);
	}

	/** What the DownloadManager does: the file arrives, and the screen that asked hears of it. */
	private static File finishDownload(Activity screen, long id, String url) throws Exception {
		// getRequest finds what the screen enqueued under that id, and the assertion checks that
		// its URI is the url_get_RelatedId string followed by the query.
		DownloadManager dm = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
		assertEquals(screen.getString(R.string.url_get_RelatedId) + url, request.getUri().toString());
		// The file is written to the destination the screen chose, so the caller's path checks
		// show where the screen saves it.
		File file = writePage(new File(request.getDestination().getPath()));
		// The status is set to successful before the broadcast, so a receiver that queries the
		// download sees it finished; idling the main looper then delivers the broadcast.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		ShadowLooper.idleMainLooper();
		return file;
	}

	private static File writePage(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A 6x8 PNG whose width of 6 lets bookActionShowsThePageAndTurnsWithinTheBook prove that
		// the shown bitmap came from this file.
		Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Test
	public void audioIsAskedForDownloadedAndPlayedPausedAndResumed() throws Exception {
		MatnActivity matn = readTextWithAudio();
		// The text with audio has six actions, and index 4 is the play/pause toggle checked below.
		assertEquals(Arrays.asList("zoomin1", "zoomout1", "translation", "bookmarks", "play", "book"), actions(matn));
		File file = new File(Environment.getExternalStorageDirectory(), "RenrariaMafatih/a12.bin");
		// MediaInfo(10000, 0) gives the audio a 10000 ms duration and no preparation delay, so
		// idling 11 seconds later runs it to the end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));

		// a book page fetched first does not turn the audio download into a page
		tapAction(matn, "book");
		finishDownload(matn, matn.myDownloadRefrence, "?RelateType=10&RelateId=6");
		// Takes the started page screen off the queue, so the last check of this test sees only
		// the page opened after playback.
		shadowOf(matn).getNextStartedActivity();

		tapAction(matn, "play");
		// Play first asks with a dialog; the positive button starts the download, and idling lets
		// its request be enqueued before it is finished.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The returned file must equal a12.bin, the path whose media info was registered, so the
		// player can play it.
		assertEquals(file, finishDownload(matn, matn.myDownloadRefrence, "?RelateType=71&RelateId=5"));
		// mp is read by reflection from the MatnActivity instance.
		MediaPlayer mp = ReflectionHelpers.getField(matn, "mp");
		assertTrue(mp.isPlaying());
		assertEquals("pause", actions(matn).get(4));

		tapAction(matn, "pause");
		assertFalse(mp.isPlaying());
		assertEquals("play", actions(matn).get(4));
		tapAction(matn, "play");
		assertTrue(mp.isPlaying());
		assertEquals("pause", actions(matn).get(4));

		TelephonyManager phone = (TelephonyManager) matn.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing pauses the playing audio and idle resumes it, because it was playing when the
		// call came.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		ShadowLooper.idleMainLooper();
		assertFalse(mp.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		ShadowLooper.idleMainLooper();
		assertTrue(mp.isPlaying());

		// audio that the user paused stays paused after a call
		tapAction(matn, "pause");
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		ShadowLooper.idleMainLooper();
		assertFalse(mp.isPlaying());
		tapAction(matn, "play");
		assertTrue(mp.isPlaying());

		// Eleven seconds passes the 10-second duration, so playback completes and the toggle shows
		// play again.
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		assertEquals("play", actions(matn).get(4));
		// the finished player is let go, so the page still opens
		tapAction(matn, "book");
		assertEquals(MafatihActivity.class.getName(), shadowOf(matn).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bookPagePlaysPausesAndResumesTheAudio() throws Exception {
		// Page 6 and the audio are on disk before the text opens, so the book action opens
		// MafatihActivity at once and play needs no download.
		writePage(new File(Environment.getExternalStorageDirectory(), "RenrariaMafatih/Page/a6.bin"));
		File file = writePage(new File(Environment.getExternalStorageDirectory(), "RenrariaMafatih/a12.bin"));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
		MatnActivity matn = readTextWithAudio();
		tapAction(matn, "book");
		MafatihActivity book = next(matn);
		tapAction(book, "play");
		// Here mp is a static field of MafatihActivity, not the instance field that MatnActivity
		// uses.
		MediaPlayer mp = ReflectionHelpers.getStaticField(MafatihActivity.class, "mp");
		assertTrue(mp.isPlaying());
		tapAction(book, "pause");
		assertFalse(mp.isPlaying());
		tapAction(book, "play");
		assertTrue(mp.isPlaying());
		tapAction(book, "pause");
		assertFalse(mp.isPlaying());

		tapAction(book, "play");
		ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
		// On the book page the toggle is action 3.
		assertEquals("play", actions(book).get(3));
		tapAction(matn, "book");
		// Once the book's audio has finished, the text's book action still opens a page whose
		// action bar is shown.
		assertTrue(shown(next(matn), R.id.actionbar));
	}

	@Test
	public void aTextWithoutAudioHasNoPlayAction() throws Exception {
		// The long text has no audio, so the play action is absent and no progress bar shows.
		MatnActivity matn = ReadingTest.readLongText();
		assertEquals(Arrays.asList("zoomin1", "zoomout1", "translation", "bookmarks", "book"), actions(matn));
		assertFalse(shown(matn, R.id.progressBar));
	}

	@Test
	public void bookActionShowsThePageAndTurnsWithinTheBook() throws Exception {
		// Pages 5 and 6 are on disk and page 7 is not, so turning past page 6 needs a download.
		writePage(new File(Environment.getExternalStorageDirectory(), "RenrariaMafatih/Page/a5.bin"));
		writePage(new File(Environment.getExternalStorageDirectory(), "RenrariaMafatih/Page/a6.bin"));
		MatnActivity matn = ReadingTest.readLongText();
		tapAction(matn, "book");
		assertEquals(Arrays.asList("zoomin1", "zoomout1", "translation", "bookmarks", "book"), actions(matn));
		MafatihActivity book = next(matn);
		// The long text opens the book at page 5; page and Number are static fields of
		// MafatihActivity.
		assertEquals(5, MafatihActivity.page);
		assertEquals(6, ((BitmapDrawable) ((ImageView) book.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());

		// Previous on page 5 leaves page 5.
		tapAction(book, "previous");
		assertEquals(5, MafatihActivity.page);
		tapAction(book, "next");
		assertEquals(6, MafatihActivity.page);
		assertEquals(12, MafatihActivity.Number);
		tapAction(book, "next");
		// The first next toward the absent page 7 only requests it; after the download finishes,
		// the second next opens it.
		finishDownload(book, book.myDownloadRefrence, "?RelateType=10&RelateId=7");
		tapAction(book, "next");
		assertEquals(7, MafatihActivity.page);

		tapAction(book, "translation");
		assertTrue(book.isFinishing());
	}

	@Test
	public void absentPageIsDownloadedThenOpened() throws Exception {
		MatnActivity matn = ReadingTest.readLongText();
		tapAction(matn, "book");
		// The query asks for page 5, and on completion the screen starts MafatihActivity with page
		// 5 and Number 11 of the long text.
		finishDownload(matn, matn.myDownloadRefrence, "?RelateType=10&RelateId=5");
		Intent intent = shadowOf(matn).getNextStartedActivity();
		assertEquals(MafatihActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(5, intent.getIntExtra("page", 0));
		assertEquals(11, intent.getIntExtra("Number", 0));

		// With the page now on disk, a second tap opens the same screen at once without a
		// download.
		tapAction(matn, "book");
		assertEquals(intent.getComponent(), shadowOf(matn).getNextStartedActivity().getComponent());
	}
}
