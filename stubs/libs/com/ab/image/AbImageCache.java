/* Stand-in for the AndBase library's AbImageCache (com.ab.image): the app's bitmaps are held by Universal Image
 * Loader, so clearBitmap hands on to ImageLoader and clears its memory cache. */
package com.ab.image;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AbImageCache {
	private static final AbImageCache sInstance = new AbImageCache();

	public static AbImageCache getInstance() {
		return sInstance;
	}

	public void clearBitmap() {
		ImageLoader.getInstance().clearMemoryCache();
	}
}
