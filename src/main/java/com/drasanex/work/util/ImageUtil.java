/*
 * Builds one DisplayImageOptions on the first request and hands that same instance to every later
 * caller.
 */
package com.drasanex.work.util;

import com.drasanex.work.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtil {
	private static DisplayImageOptions options;

	/** 先从内存/磁盘缓存中找，找不到再从网络获取；加载中、空地址和失败时显示 image_empty */
	public static DisplayImageOptions getCacheOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.image_empty)
					.showImageForEmptyUri(R.drawable.image_empty)
					.showImageOnFail(R.drawable.image_empty)
					.cacheInMemory(true).cacheOnDisk(true).build();
		}
		return options;
	}
}
