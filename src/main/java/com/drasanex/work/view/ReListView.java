package com.drasanex.work.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The search history's list (a plain ListView).
 */
public class ReListView extends ListView {

	public ReListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
