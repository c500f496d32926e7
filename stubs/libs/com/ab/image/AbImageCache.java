/* Stand-in for the AndBase library's AbImageCache (com.ab.image): the app caches no bitmaps through AndBase (it loads
 * images with Universal Image Loader), so there is nothing to clear and clearBitmap does nothing. */
package com.ab.image;

public class AbImageCache {
	private static final AbImageCache sInstance = new AbImageCache();

	public static AbImageCache getInstance() {
		return sInstance;
	}

	public void clearBitmap() {
	}
}
