/* Stand-in for the AndBase library's AbImageCache (com.ab.image): the shared in-memory bitmap cache; clearBitmap empties
 * it from any thread. */
package com.ab.image;

import java.util.HashMap;
import java.util.Map;

import android.graphics.Bitmap;

public class AbImageCache {
	private static final AbImageCache sInstance = new AbImageCache();
	private final Map<String, Bitmap> mCache = new HashMap<String, Bitmap>();

	public static AbImageCache getInstance() {
		return sInstance;
	}

	public synchronized void clearBitmap() {
		mCache.clear();
	}
}
