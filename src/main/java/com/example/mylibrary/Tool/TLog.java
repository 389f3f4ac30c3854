/*
 * Wrappers over android.util.Log that write only while the public, mutable DEBUG flag is true; log
 * and error use error level, analytics uses debug.
 */
package com.example.mylibrary.Tool;

import android.util.Log;

public class TLog {
	public static boolean DEBUG = true;
	public static final String LOG_TAG = "TLog";

	public static final void analytics(String arg) {
		if (DEBUG) {
			Log.d(LOG_TAG, arg);
		}
	}

	public static final void error(String arg) {
		if (DEBUG) {
			// Concatenating with "" turns a null arg into the text "null".
			Log.e(LOG_TAG, "" + arg);
		}
	}

	public static final void log(String arg) {
		if (DEBUG) {
			Log.e(LOG_TAG, arg);
		}
	}

	public static final void log(String LOG_TAG, String arg) {
		if (DEBUG) {
			Log.e(LOG_TAG, arg);
		}
	}

	public static final void logI(String arg) {
		if (DEBUG) {
			Log.i(LOG_TAG, arg);
		}
	}

	public static final void warn(String arg) {
		if (DEBUG) {
			Log.w(LOG_TAG, arg);
		}
	}
}
