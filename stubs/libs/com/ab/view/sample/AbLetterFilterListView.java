/* Stand-in for the AndBase library's AbLetterFilterListView (com.ab.view.sample): a layout around the list from its
 * XML with an A-Z side bar on the right; touching a letter jumps the list to that letter when its adapter is a
 * SectionIndexer (getPositionForSection(letter)). Written from the project's callers. */
package com.ab.view.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class AbLetterFilterListView extends RelativeLayout {

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

	public AbLetterFilterListView(Context context) {
		this(context, null);
	}

	public AbLetterFilterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		final LinearLayout bar = new LinearLayout(getContext());
		bar.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < LETTERS.length(); i++) {
			TextView t = new TextView(getContext());
			t.setText(LETTERS.substring(i, i + 1));
			t.setTextSize(11);
			t.setGravity(Gravity.CENTER);
			bar.addView(t, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
		}
		bar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				int i = (int) (e.getY() * LETTERS.length() / Math.max(1, v.getHeight()));
				jump(LETTERS.charAt(Math.max(0, Math.min(LETTERS.length() - 1, i))));
				return true;
			}
		});
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(bar, lp);
	}

	private void jump(char letter) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				ListView list = (ListView) getChildAt(i);
				ListAdapter a = list.getAdapter();
				if (a instanceof HeaderViewListAdapter) {
					a = ((HeaderViewListAdapter) a).getWrappedAdapter();
				}
				int pos = a instanceof SectionIndexer ? ((SectionIndexer) a).getPositionForSection(letter) : -1;
				if (pos >= 0) {
					list.setSelection(pos + list.getHeaderViewsCount());
				}
				return;
			}
		}
	}
}
