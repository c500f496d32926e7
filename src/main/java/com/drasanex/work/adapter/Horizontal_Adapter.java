/*
 * Feeds an image list with one row per URL. getView inflates horizontal_item when no row is
 * recycled and hands that row's R.id.img to ImageLoader. The count and the items come from the URL
 * list alone.
 */
package com.drasanex.work.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drasanex.work.R;
import com.drasanex.work.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 公司图片：one picture per URL, loaded with ImageLoader. The ids and the array are not used.
 */
public class Horizontal_Adapter extends BaseAdapter {
	private Context context;
	private List<String> urls;

	public Horizontal_Adapter(Context context, int[] ids, List<String> urls, Activity activity,
			String[] urlArray) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.horizontal_item, null);
		}
		// The placeholder, the empty-URL and failure pictures, and the memory and disk caching all
		// come from ImageUtil's one shared options object.
		ImageLoader.getInstance().displayImage(urls.get(position),
				(ImageView) view.findViewById(R.id.img), ImageUtil.getCacheOptions());
		return view;
	}
}
