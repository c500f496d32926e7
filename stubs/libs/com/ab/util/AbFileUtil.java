/* Stand-in for the AndBase library's AbFileUtil (com.ab.util): clearDownloadFile empties the library's own download
 * folder (cache/AbDownload of the app) and nothing else; it does nothing before an AbActivity has started. */
package com.ab.util;

import java.io.File;

import android.content.Context;

public class AbFileUtil {
	public static boolean clearDownloadFile() {
		Context context = AppManager.getAppManager().getAppContext();
		return context != null && delete(new File(context.getCacheDir(), "AbDownload"));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete() || !file.exists();
	}
}
