/*
 * Base list adapter that holds a context, the item list and a LayoutInflater built from that
 * context. Count and items come straight from the list, and the position serves as the id.
 */
package com.drasanex.work.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter over the caller's own list instance; subclasses only write getView. V is the row
 * view type and is not used here.
 */
public abstract class TKBaseAdapter<T, V> extends BaseAdapter {
	protected Context ct;
	protected List<T> list;
	protected LayoutInflater mInflater;

	public TKBaseAdapter(Context ct, List<T> list) {
		this.ct = ct;
		this.list = list;
		this.mInflater = LayoutInflater.from(ct);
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

	public void add(T item) {
		// Changes go into the caller's list itself and each one notifies at once, so the list must
		// allow add and clear. The caller's reference sees every change.
		list.add(item);
		notifyDataSetChanged();
	}

	public void addAll(List<T> items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}
}
