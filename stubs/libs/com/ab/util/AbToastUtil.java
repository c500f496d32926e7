/* Stand-in for the AndBase library's AbToastUtil (com.ab.util): a short toast, shown on the main thread whatever thread
 * asks; a null context or text shows nothing. */
package com.ab.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AbToastUtil {
	public static void showToast(final Context context, final String text) {
		if (context == null || text == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(() -> showToast(context, text));
		}
	}

	public static void showToastInThread(Context context, String text) {
		showToast(context, text);
	}
}
