/*
 * Runs once per process start, before any activity. It publishes the application context in a
 * static field and sets up the global ImageLoader.
 */
package com.drasanex.work.base;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: context is set first, because Constants and Web read it in their static
 * initialisers. ImageLoader is configured here once, with its disk cache in Constants.CACHEDIR.
 */
public class MyApplication extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// ImageLoader must be initialised before any displayImage call, and the adapters and the
		// image pager make such calls. The disk cache here has no size limit.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(Constants.CACHEDIR)).build());
	}
}
