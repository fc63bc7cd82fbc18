/*
 * Tests of MatnActivity, the text reader. It pages in fourteen-line pages with arrows that hide at
 * the ends, and colours each line by the digit after its $. It keeps a translation toggle in the
 * Trans table, holds zoom between 16 and 46 in the fontSize preference, bookmarks a text once, and
 * on back saves the place that menu item 4 reopens. readLongText is shared with the other test
 * classes as the way into a two-page text.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Renraria.Fereydooni.Mafatih.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class ReadingTest extends Screens {
	/** The long text as the index opens it: menu, «ادعیه», «ذکرهای روزانه». */
	static MatnActivity readLongText() throws Exception {
		FehrestActivity index = menuItem(0);
		tapRow(index, R.id.listView1, 0);
		FehrestActivity category = next(index);
		tapRow(category, R.id.listView1, 0);
		return next(category);
	}

	/**
	 * Takes the last ForegroundColorSpan found over the line's first character; a line not on the
	 * page gives no spans, and the index of -1 then throws.
	 */
	private static int colorOf(MatnActivity matn, String line) {
		Spanned text = (Spanned) ((TextView) matn.findViewById(R.id.TextView02)).getText();
		int at = text.toString().indexOf(line);
		ForegroundColorSpan[] spans = text.getSpans(at, at + 1, ForegroundColorSpan.class);
		return spans[spans.length - 1].getForegroundColor();
	}

	@Test
	public void pagesOfFourteenLinesTurnWithTheArrows() throws Exception {
		MatnActivity matn = readLongText();
		assertEquals("1 از 2", text(matn, R.id.textView1));
		// On page 1 only the left arrow shows, and it turns forward.
		assertFalse(shown(matn, R.id.btn_arraw_right));
		assertTrue(shown(matn, R.id.btn_arraw_left));
		assertTrue(text(matn, R.id.TextView02).contains("لا حَوْلَ"));

		matn.findViewById(R.id.btn_arraw_left).performClick();
		assertEquals("2 از 2", text(matn, R.id.textView1));
		assertTrue(text(matn, R.id.TextView02).contains("رَبَّنا آتِنا"));
		assertFalse(text(matn, R.id.TextView02).contains("لا حَوْلَ"));
		assertFalse(shown(matn, R.id.btn_arraw_left));
		assertTrue(shown(matn, R.id.btn_arraw_right));

		matn.findViewById(R.id.btn_arraw_right).performClick();
		assertEquals("1 از 2", text(matn, R.id.textView1));

		// Tapping the text hides the lower bar and the action bar, and a second tap shows them
		// again.
		matn.findViewById(R.id.TextView02).performClick();
		assertFalse(shown(matn, R.id.linearLayout3));
		assertFalse(shown(matn, R.id.actionbar));
		matn.findViewById(R.id.TextView02).performClick();
		assertTrue(shown(matn, R.id.linearLayout3));
	}

	@Test
	public void linesAreStyledByDigitAndTheTranslationToggleIsKept() throws Exception {
		MatnActivity matn = readLongText();
		// The title line, the note and the recited text each get their own colour.
		assertEquals(Color.rgb(255, 28, 28), colorOf(matn, "ذکرهای روزانه"));
		assertEquals(Color.rgb(130, 70, 100), colorOf(matn, "صد مرتبه بگوید"));
		assertEquals(Color.rgb(40, 10, 94), colorOf(matn, "سُبْحانَ اللّهِ"));
		// Translation lines stay hidden until the toggle is on.
		assertFalse(text(matn, R.id.TextView02).contains("به نام خداوند بخشنده مهربان"));

		tapAction(matn, "translation");
		assertEquals(Color.rgb(100, 60, 200), colorOf(matn, "به نام خداوند بخشنده مهربان"));
		// The toggle is stored as 1 in Trans row 1, so a newly opened text shows the translation
		// too.
		assertEquals(1, count(matn, "select Trans from Trans where _id=1"));
		assertTrue(text(readLongText(), R.id.TextView02).contains("به نام خداوند بخشنده مهربان"));

		tapAction(matn, "translation");
		assertFalse(text(matn, R.id.TextView02).contains("به نام خداوند بخشنده مهربان"));
	}

	@Test
	public void zoomStaysWithinItsBoundsAndIsKept() throws Exception {
		MatnActivity matn = readLongText();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(matn);
		float density = matn.getResources().getDisplayMetrics().scaledDensity;
		// Twelve taps each way overshoot, so the stored size stops at its bounds, 46 and 16; the
		// TextView size in pixels is that value times scaledDensity.
		for (int i = 0; i < 12; i++) {
			tapAction(matn, "zoomin1");
		}
		assertEquals(46f, prefs.getFloat("fontSize", 0), 0);
		assertEquals(46f * density, ((TextView) matn.findViewById(R.id.TextView02)).getTextSize(), 0.01);
		for (int i = 0; i < 12; i++) {
			tapAction(matn, "zoomout1");
		}
		assertEquals(16f, prefs.getFloat("fontSize", 0), 0);
		// A newly opened text reads fontSize, so the lower bound survives reopening.
		assertEquals(16f * density, ((TextView) readLongText().findViewById(R.id.TextView02)).getTextSize(), 0.01);
	}

	@Test
	public void bookmarkAddsTheTextOnce() throws Exception {
		MatnActivity matn = readLongText();
		tapAction(matn, "bookmarks");
		assertEquals("صفحه مورد نظر به لیست شما اضافه گردید", ShadowToast.getTextOfLatestToast());
		// The second tap is refused with a toast, and the count stays 1.
		tapAction(matn, "bookmarks");
		assertEquals("این صفحه قبلا به لیست شما اضافه شده است", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count(matn, "select count(*) from Favorites where Number=11"));
	}

	@Test
	public void backSavesThePlaceThatLastReadOpensAgain() throws Exception {
		MatnActivity matn = readLongText();
		// Turning to page 2 before back makes the saved pageIndex 1, counted from zero.
		matn.findViewById(R.id.btn_arraw_left).performClick();
		matn.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(matn.isFinishing());
		assertEquals(11, count(matn, "select LastNumber from LastNumber where _id=1"));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(matn).getInt("pageIndex", 0));

		MatnActivity lastRead = menuItem(4);
		assertEquals(11, lastRead.Number);
		assertEquals("2 از 2", text(lastRead, R.id.textView1));

		// a closed text no longer hears of calls
		matn.onDestroy();
		TelephonyManager phone = (TelephonyManager) matn.getSystemService(Context.TELEPHONY_SERVICE);
		// getListenersForFlags is called by reflection; the list must be non-empty, so the loop
		// below is not vacuous.
		Iterable<?> listeners = ReflectionHelpers.callInstanceMethod(shadowOf(phone), "getListenersForFlags",
				ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
		assertTrue(listeners.iterator().hasNext());
		for (Object listener : listeners) {
			assertNotSame(matn.listener, listener);
		}

		// a place saved in a longer text opens a shorter one at its start
		PreferenceManager.getDefaultSharedPreferences(matn).edit().putInt("pageIndex", 5).commit();
		// Index 5 lies past the long text's last page, index 1, so it opens at page 1 of 2.
		assertEquals("1 از 2", text(menuItem(4), R.id.textView1));
	}
}
