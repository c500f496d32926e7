/* Stand-in for the AndBase library's AbSharedUtil (com.ab.util): string values in the app's default SharedPreferences
 * (the store the app's logout clears). */
package com.ab.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AbSharedUtil {
	public static SharedPreferences getDefaultSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(Context context, String key) {
		return getDefaultSharedPreferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
}
