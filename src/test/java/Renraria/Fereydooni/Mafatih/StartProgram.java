/*
 * Runs the program as a device would launch it. The launcher activity is resolved from the
 * manifest and the first-run choice is tapped. Then the screen that follows is opened with the
 * intent that the splash started. The texts of each screen are printed in view-tree order.
 */
package Renraria.Fereydooni.Mafatih;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program under Robolectric, its host (README: mvn -q test -Dtest=StartProgram): the
 * manifest's launcher activity, the first-run choice answered with the first sample, then the
 * main menu; it prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		Activity splash = show(Class.forName(launcher.activityInfo.name), launch);
		splash.findViewById(R.id.textq1).performClick();
		Intent next = null;
		// The splash does its work on its own thread, so this polls every 100 ms for up to 10
		// seconds; if nothing starts, next stays null and the following line throws.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		show(Class.forName(next.getComponent().getClassName()), next);
	}

	@SuppressWarnings("unchecked")
	private static Activity show(Class<?> type, Intent intent) {
		// setup() runs create through resume, so the views exist before they are printed.
		Activity screen = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
		System.out.println("== " + type.getSimpleName());
		print(screen.findViewById(android.R.id.content));
		return screen;
	}

	private static void print(View view) {
		// A pre-order walk prints a view's own text before its children's texts; buttons print too
		// because they are TextViews, and empty texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
