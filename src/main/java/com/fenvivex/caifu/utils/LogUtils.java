/*
 * Wraps android.util.Log under one fixed tag, and writes only when the compile-time DEBUG flag is
 * true.
 */
package com.fenvivex.caifu.utils;

import android.util.Log;

public class LogUtils {
	public static final boolean DEBUG = false;// false为不打印log
	private static String tag = "hurong_app";

	public static void i(String msg) {
		if (DEBUG) {
			// Appending "" turns a null msg into the text "null".
			Log.i(tag, msg + "");
		}
	}
	public static void e(String msg) {
		if (DEBUG) {
			Log.e(tag, msg + "");
		}
	}
	public static void e(String msg,Exception e) {
		if (DEBUG) {
			Log.e(tag, msg + "");
		}
	}
}
