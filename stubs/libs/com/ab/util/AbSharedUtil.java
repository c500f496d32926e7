/* Stand-in for the AndBase library's AbSharedUtil (com.ab.util): string values in the app's default SharedPreferences
 * (the store the app's logout clears); a null context falls back to the application context, if one is known yet. */
package com.ab.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AbSharedUtil {
	public static SharedPreferences getDefaultSharedPreferences(Context context) {
		if (context == null) {
			context = AppManager.getAppManager().getAppContext();
		}
		return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(Context context, String key) {
		SharedPreferences prefs = getDefaultSharedPreferences(context);
		return prefs == null ? null : prefs.getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences prefs = getDefaultSharedPreferences(context);
		if (prefs != null) {
			prefs.edit().putString(key, value).apply();
		}
	}
}
