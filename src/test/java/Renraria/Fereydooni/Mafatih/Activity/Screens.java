/*
 * Base class for the Robolectric screen tests. Each helper builds an activity through its whole
 * lifecycle, then drives it with clicks on grid cells, list rows or action-bar buttons. Afterwards
 * it reads back texts, list rows, visibility, action drawable names or a count from the database.
 * Navigation follows the intent that a screen's shadow recorded, so a test chains menu, menuItem
 * and next. Taps drain the main looper before anything is read.
 */
package Renraria.Fereydooni.Mafatih.Activity;

import static org.robolectric.Shadows.shadowOf;

import Renraria.Fereydooni.Mafatih.R;
import Renraria.Fereydooni.Mafatih.Util.DataBase;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: opens the screens as the program joins them and reads what they show. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
	@Before
	public void runTasksAtOnce() {
		// Makes paused AsyncTasks run on the calling thread as soon as they are executed, so work
		// that a screen starts in a task has finished when setup() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The splash copies the databases (and waits for the first-run choice); then the menu. */
	static MainMafatihActivity menu() {
		open(SplashMafatihActivity.class, new Intent());
		return open(MainMafatihActivity.class, new Intent().putExtra("first", 10));
	}

	/** Opens the screen that the given one started last, with the intent that it was given. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from the shadow's record, so each call follows
		// a newer start; if nothing was started it yields null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	static <T extends Activity> T menuItem(int position) throws Exception {
		MainMafatihActivity menu = menu();
		GridView grid = (GridView) menu.findViewById(R.id.gridView1);
		// getChildAt counts only the children already laid out, so a position past them passes a
		// null view; the row id given is 0.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		return next(menu);
	}

	static void tapRow(Activity screen, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
		list.performItemClick(list.getChildAt(position), position, position);
		// Runs the work that the click posted to the main thread before the caller reads the
		// screen.
		ShadowLooper.idleMainLooper();
	}

	static List<String> rows(Activity screen, int listId) {
		ListAdapter adapter = ((AdapterView<ListAdapter>) screen.findViewById(listId)).getAdapter();
		List<String> rows = new ArrayList<String>();
		// A list without an adapter yields an empty list; String.valueOf renders each item, so a
		// null item reads "null".
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(String.valueOf(adapter.getItem(i)));
		}
		return rows;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The drawable of each action in the bar, by resource name. */
	static List<String> actions(Activity screen) {
		// Child 1 of the bar is the row of action buttons; child 0 is the title.
		ViewGroup bar = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.actionbar)).getChildAt(1);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			// The resource id that the drawable was loaded from becomes its bare entry name, as
			// "icon" for R.drawable.icon.
			int id = shadowOf(((ImageButton) bar.getChildAt(i)).getDrawable()).getCreatedFromResId();
			names.add(screen.getResources().getResourceEntryName(id));
		}
		return names;
	}

	/** Taps the action with the given drawable and hands its intent to the screen, as SINGLE_TOP does. */
	static void tapAction(Activity screen, String drawable) {
		ViewGroup bar = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.actionbar)).getChildAt(1);
		// A drawable that is not in the bar gives index -1, for which getChildAt returns null, so
		// the click throws NullPointerException.
		bar.getChildAt(actions(screen).indexOf(drawable)).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// The click only records the start in the shadow. A screen that is not a MatnActivity is
		// cast to MafatihActivity, and any other type throws ClassCastException.
		if (screen instanceof MatnActivity) {
			((MatnActivity) screen).onNewIntent(intent);
		} else {
			((MafatihActivity) screen).onNewIntent(intent);
		}
		ShadowLooper.idleMainLooper();
	}

	static int count(Activity screen, String sql) {
		Cursor cur = new DataBase(screen).getReadableDatabase().rawQuery(sql, null);
		// The query must return at least one row; only the first column of that row is read.
		cur.moveToFirst();
		int n = cur.getInt(0);
		cur.close();
		return n;
	}
}
