/*
 * Caches child views per row, so findViewById runs once per id per row.
 */
package com.drasanex.work.base;

import android.util.SparseArray;
import android.view.View;

/**
 * Row view cache: the children found in a row are kept in a SparseArray stored as the row's tag.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		// A lookup that finds nothing stores null and is repeated on the next call. The row's tag
		// is cast to SparseArray, so it must not hold anything else.
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
