/*
 * Wraps a string array as a fixed-size list for FirstListAdapter, taking its arguments in the
 * reverse order.
 */
package com.drasanex.work.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * Picker rows: each row's R.id.keyword shows the item as it is, and the pickers read it back.
 */
public class ListViewAdapter extends FirstListAdapter {

	public ListViewAdapter(String[] items, Context context) {
		super(context, Arrays.asList(items));
	}
}
