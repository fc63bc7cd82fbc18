/*
 * Tests of the main menu grid: its nine labels, shown as stored or passed through
 * ArabicUtilities.reshape depending on the isfarsi preference, and the screen each position
 * starts, with its extras.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Renraria.Fereydooni.Mafatih.R;
import Renraria.Fereydooni.Mafatih.Util.ArabicUtilities;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import net.mobyan.aboutapi.AboutActivity;
import net.mobyan.commentapi.CommentActivity;

import org.junit.Test;

public class MainMenuTest extends Screens {
	/**
	 * Labels in grid order, so grid position i must show LABELS.get(i).
	 */
	private static final List<String> LABELS = Arrays.asList("فهرست", "جستجو", "تنظیمات", "فهرست من",
			"آخرین قسمت خوانده شده", "ادعیه و زیارات معروف", "درباره نرم افزار", "راهنمای نرم افزار", "نظردهی");

	private static String label(MainMafatihActivity menu, int position) {
		GridView grid = (GridView) menu.findViewById(R.id.gridView1);
		return ((TextView) grid.getChildAt(position).findViewById(R.id.textfooter)).getText().toString();
	}

	@Test
	public void nineLabelsRawOrReshaped() {
		MainMafatihActivity menu = menu();
		assertEquals(9, ((GridView) menu.findViewById(R.id.gridView1)).getChildCount());
		for (int i = 0; i < 9; i++) {
			assertEquals(LABELS.get(i), label(menu, i));
		}
		// AdapterGrid reshapes for any isfarsi other than 1, so storing 0 and opening a new menu
		// shows the reshaped forms.
		PreferenceManager.getDefaultSharedPreferences(menu).edit().putInt("isfarsi", 0).commit();
		MainMafatihActivity reshaped = open(MainMafatihActivity.class, new Intent());
		for (int i = 0; i < 9; i++) {
			assertEquals(ArabicUtilities.reshape(LABELS.get(i)), label(reshaped, i));
		}
	}

	@Test
	public void eachItemOpensItsScreen() throws Exception {
		Class<?>[] screens = { FehrestActivity.class, GetWordForSearchActivity.class, SettingActivity.class,
				FavoritesListActivity.class, MatnActivity.class, FamousActivity.class, AboutActivity.class,
				HelpActivity.class, CommentActivity.class };
		for (int i = 0; i < 9; i++) {
			MainMafatihActivity menu = menu();
			GridView grid = (GridView) menu.findViewById(R.id.gridView1);
			// The id 0 matches AdapterGrid, whose getItemId returns 0 for every position.
			grid.performItemClick(grid.getChildAt(i), i, 0);
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			if (i == 0) {
				assertEquals(3, intent.getIntExtra("Father", 0));
				assertEquals("فهرست", intent.getStringExtra("Name"));
			} else if (i == 2) {
				// Settings is the one item that also finishes the menu; choosing a sample starts
				// it again.
				assertTrue(menu.isFinishing());
			} else if (i == 4) {
				// With fresh data, the last-read item opens Number 20 at page 7.
				assertEquals(20, intent.getIntExtra("Number", 0));
				assertEquals(7, intent.getIntExtra("Page", 0));
			} else if (i == 6) {
				// About gets the product id and version code as strings under keys named by
				// resources, while the comment screen gets the product id as an int.
				assertEquals("29", intent.getStringExtra(menu.getString(R.string.product_id)));
				assertEquals("1", intent.getStringExtra(menu.getString(R.string.version_code)));
			} else if (i == 8) {
				assertEquals(29, intent.getIntExtra(menu.getString(R.string.product_id), 0));
			}
		}
	}
}
