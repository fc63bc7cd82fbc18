/*
 * Stand-in for the maker's error-log library, which no registry serves here: writes each
 * exception and its stack trace to the Android log.
 */
package net.mobyan.logApi;

import android.content.Context;
import android.util.Log;

public class logError {
	private static final logError INSTANCE = new logError();
	private String tag = "logError";

	public static logError getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		tag = context.getPackageName();
	}

	public void LogError(Exception e) {
		Log.e(tag, String.valueOf(e), e);
	}
}
