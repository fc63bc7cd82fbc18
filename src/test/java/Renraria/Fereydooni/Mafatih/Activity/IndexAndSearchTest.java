/*
 * Tests of the index screens and the two searches. The index nests categories and opens texts with
 * Number, Page and Text extras. The title search on the index screen and the text search from menu
 * item 1 each pass the typed word as SearchWord, list the matches and open them. Both refuse an
 * empty word with a toast and close the result screen when nothing matches.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Renraria.Fereydooni.Mafatih.R;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IndexAndSearchTest extends Screens {
	@Test
	public void indexNestsIntoCategoriesAndOpensTexts() throws Exception {
		FehrestActivity index = menuItem(0);
		assertEquals("فهرست", text(index, R.id.textView1));
		// The root index shows a category and a text title side by side.
		assertEquals(Arrays.asList("ادعیه", "استغفار - کوتاه"), rows(index, R.id.listView1));

		tapRow(index, R.id.listView1, 0);
		FehrestActivity category = next(index);
		assertEquals("ادعیه", text(category, R.id.textView1));
		assertEquals(Arrays.asList("ذکرهای روزانه", "صلوات"), rows(category, R.id.listView1));

		tapRow(category, R.id.listView1, 0);
		Intent matn = shadowOf(category).getNextStartedActivity();
		assertEquals(MatnActivity.class.getName(), matn.getComponent().getClassName());
		// «ذکرهای روزانه» is Number 11 starting at page 5; its text lines begin with $ and a
		// digit, the title with $1.
		assertEquals(11, matn.getIntExtra("Number", 0));
		assertEquals(5, matn.getIntExtra("Page", 0));
		assertTrue(matn.getStringExtra("Text").startsWith("$1.ذکرهای روزانه\n$3."));
	}

	/**
	 * Types the word, clicks the button and checks that the opened screen got the word unchanged
	 * in SearchWord; any normalising is left to the result screen.
	 */
	private static <T extends Activity> T search(Activity screen, int field, int button, String word) throws Exception {
		((TextView) screen.findViewById(field)).setText(word);
		screen.findViewById(button).performClick();
		T found = next(screen);
		assertEquals(word, found.getIntent().getStringExtra("SearchWord"));
		return found;
	}

	@Test
	public void titleSearchNormalisesTheWordAndOpensTextsAndCategories() throws Exception {
		FehrestActivity index = menuItem(0);
		// diacritics and Arabic kaf are dropped; the title's own '-' does not cut its Id
		SearchedListNameActivity found = search(index, R.id.editText1, R.id.button1, "اِسْتِغْفار - كوتاه");
		assertEquals(Arrays.asList("استغفار - کوتاه"), rows(found, R.id.listView1));
		tapRow(found, R.id.listView1, 0);
		assertEquals(20, shadowOf(found).getNextStartedActivity().getIntExtra("Number", 0));

		// A category found by title opens a nested FehrestActivity with its own Father, 10, and
		// its Name.
		SearchedListNameActivity category = search(index, R.id.editText1, R.id.button1, "ادعیه");
		tapRow(category, R.id.listView1, 0);
		Intent nested = shadowOf(category).getNextStartedActivity();
		assertEquals(FehrestActivity.class.getName(), nested.getComponent().getClassName());
		assertEquals(10, nested.getIntExtra("Father", 0));
		assertEquals("ادعیه", nested.getStringExtra("Name"));
	}

	@Test
	public void textSearchFindsTheWordInTheTextAndOpensIt() throws Exception {
		GetWordForSearchActivity search = menuItem(1);
		// The word carries diacritics and an Arabic kaf, yet it still finds the long text.
		SearchedListMatnActivity found = search(search, R.id.EditText1, R.id.btn_search, "اَكْبَرُ");
		assertEquals(Arrays.asList("ذکرهای روزانه"), rows(found, R.id.listView1));
		tapRow(found, R.id.listView1, 0);
		Intent matn = shadowOf(found).getNextStartedActivity();
		assertEquals(11, matn.getIntExtra("Number", 0));
		assertEquals(5, matn.getIntExtra("Page", 0));
	}

	/**
	 * An empty field shows the prompt toast and starts nothing; a word with no match opens the
	 * result screen, which toasts and finishes.
	 */
	private static void asksForAWordAndClosesOnNoMatch(Activity screen, int field, int button) throws Exception {
		screen.findViewById(button).performClick();
		assertEquals("لطفا کلمه مورد نظر را وارد نمایید", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		Activity none = search(screen, field, button, "کبوتر");
		assertEquals("موردی یافت نشد.", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}

	@Test
	public void bothSearchesAskForAWordAndCloseOnNoMatch() throws Exception {
		// The same checks run on the index's title search and on the text-search screen.
		asksForAWordAndClosesOnNoMatch(menuItem(0), R.id.editText1, R.id.button1);
		asksForAWordAndClosesOnNoMatch(menuItem(1), R.id.EditText1, R.id.btn_search);
	}
}
