/*
 * Shows a list of strings, one per row. It inflates text_list_item only when no recycled row is
 * given, and otherwise just resets the text of the reused row.
 */
package com.drasanex.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasanex.work.R;

import java.util.List;

/**
 * One text row (R.id.keyword) per string, in list order.
 */
public class FirstListAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public FirstListAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflating against parent with attachToRoot false keeps the layout's own layout
			// params without adding the row to the list itself.
			view = LayoutInflater.from(context).inflate(R.layout.text_list_item, parent, false);
		}
		((TextView) view.findViewById(R.id.keyword)).setText(list.get(position));
		return view;
	}
}
