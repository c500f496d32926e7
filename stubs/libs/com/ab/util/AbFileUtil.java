/* Stand-in for the AndBase library's AbFileUtil (com.ab.util): the app's downloaded pictures are held by Universal
 * Image Loader, so clearDownloadFile hands on to ImageLoader and clears its disk cache (Constants.CACHEDIR). */
package com.ab.util;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AbFileUtil {
	public static boolean clearDownloadFile() {
		ImageLoader.getInstance().clearDiskCache();
		return true;
	}
}
