/* Stand-in for the AndBase library's AbLogUtil (com.ab.util): hands on to android.util.Log; a Context argument gives the
 * tag (its class name). */
package com.ab.util;

import android.content.Context;
import android.util.Log;

public class AbLogUtil {
	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(Context context, String msg) {
		i(tag(context), msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(Context context, String msg) {
		d(tag(context), msg);
	}

	public static void prepareLog(Class<?> clazz) {
		d(clazz.getSimpleName(), "prepareLog at " + System.currentTimeMillis());
	}

	private static String tag(Context context) {
		return context == null ? "AbLogUtil" : context.getClass().getSimpleName();
	}
}
