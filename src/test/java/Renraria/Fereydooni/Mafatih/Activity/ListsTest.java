/*
 * Tests of the favourites list, the famous list and the settings samples. Favourites are added
 * from the reading screens, listed in the order they were added and opened by Number and Page. In
 * selection mode the checked rows are deleted from the Favorites table and the list reopens. Each
 * settings sample stores an isfarsi and font pair and restarts the main menu.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Renraria.Fereydooni.Mafatih.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;

public class ListsTest extends Screens {
	@Test
	public void favouritesAreListedOpenedAndTheCheckedOnesDeleted() throws Exception {
		// Two favourites are added: the long text first, then the short text that the root index's
		// row 1 opens directly.
		tapAction(ReadingTest.readLongText(), "bookmarks");
		FehrestActivity index = menuItem(0);
		tapRow(index, R.id.listView1, 1);
		tapAction(next(index), "bookmarks");

		FavoritesListActivity favorites = menuItem(3);
		assertEquals(Arrays.asList("ذکرهای روزانه", "استغفار - کوتاه"), rows(favorites, R.id.List1));
		tapRow(favorites, R.id.List1, 1);
		Intent matn = shadowOf(favorites).getNextStartedActivity();
		assertEquals(MatnActivity.class.getName(), matn.getComponent().getClassName());
		assertEquals(20, matn.getIntExtra("Number", 0));
		assertEquals(7, matn.getIntExtra("Page", 0));

		// The first click switches to selection mode and relabels the button, so a tapped row is
		// checked instead of opened.
		favorites.findViewById(R.id.Button01).performClick();
		assertEquals("حذف", text(favorites, R.id.Button01));
		tapRow(favorites, R.id.List1, 0);
		assertNull(shadowOf(favorites).getNextStartedActivity());
		// The second click deletes the checked rows; AdapterCheckList ids are positions, so
		// position 0 maps to the first favourite, Number 11.
		favorites.findViewById(R.id.Button01).performClick();
		assertEquals(0, count(favorites, "select count(*) from Favorites where Number=11"));
		assertEquals(1, count(favorites, "select count(*) from Favorites where Number=20"));
		FavoritesListActivity reloaded = next(favorites);
		assertEquals(Arrays.asList("استغفار - کوتاه"), rows(reloaded, R.id.List1));
	}

	@Test
	public void famousListsTheMarkedRowsAndOpensTextsAndCategories() throws Exception {
		FamousActivity famous = menuItem(5);
		// Famous lists a category and a text, each opened in its own way below.
		assertEquals(Arrays.asList("ادعیه", "ذکرهای روزانه"), rows(famous, R.id.listView1));
		tapRow(famous, R.id.listView1, 1);
		assertEquals(11, shadowOf(famous).getNextStartedActivity().getIntExtra("Number", 0));

		tapRow(famous, R.id.listView1, 0);
		FehrestActivity category = next(famous);
		assertEquals("ادعیه", text(category, R.id.textView1));
		assertEquals(Arrays.asList("ذکرهای روزانه", "صلوات"), rows(category, R.id.listView1));
	}

	@Test
	public void eachSampleStoresItsFormAndFontAndReopensTheMenu() throws Exception {
		int[] samples = { R.id.textq1, R.id.textq2, R.id.textq3, R.id.textq4 };
		// isfarsi and font per sample: samples 1 and 3 store isfarsi 1, samples 2 and 4 store 0,
		// the first two store font 1 and the last two font 2.
		int[][] stored = { { 1, 1 }, { 0, 1 }, { 1, 2 }, { 0, 2 } };
		for (int i = 0; i < 4; i++) {
			// A new settings screen is opened each round, because every sample click finishes it.
			SettingActivity setting = menuItem(2);
			setting.findViewById(samples[i]).performClick();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(setting);
			assertEquals(stored[i][0], prefs.getInt("isfarsi", -1));
			assertEquals(stored[i][1], prefs.getInt("font", -1));
			assertTrue(setting.isFinishing());
			assertEquals(MainMafatihActivity.class.getName(),
					shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
