/* Stand-in for the AndBase library's AbSlidingTabView (com.ab.view.sliding): a row of tab titles over a container
 * that shows the matching android.app.Fragment through the host Activity's FragmentManager; the first tab shows at
 * start, a tap on a tab shows its fragment. Written from the project's callers. */
package com.ab.view.sliding;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingTabView extends LinearLayout {

	private final LinearLayout tabRow;
	private final FrameLayout container;
	private final List<TextView> tabs = new ArrayList<TextView>();
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private int selected, selectColor = Color.RED, textColor = Color.BLACK;

	public AbSlidingTabView(Context context) {
		this(context, null);
	}

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabRow = new LinearLayout(context);
		container = new FrameLayout(context);
		container.setId(View.generateViewId());
		addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	/** One tab per title, paired by index with the fragments; all are added at once and all but the first hidden. */
	public void addItemViews(List<String> titles, List<? extends Fragment> items) {
		FragmentTransaction ft = ((Activity) getContext()).getFragmentManager().beginTransaction();
		for (int i = 0; i < titles.size(); i++) {
			final int index = tabs.size();
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
			tabs.add(tab);
			tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			Fragment f = items.get(i);
			fragments.add(f);
			ft.add(container.getId(), f);
			if (index != selected) {
				ft.hide(f);
			}
		}
		ft.commitAllowingStateLoss();
		paint();
	}

	private void select(int index) {
		FragmentTransaction ft = ((Activity) getContext()).getFragmentManager().beginTransaction();
		ft.hide(fragments.get(selected)).show(fragments.get(index)).commitAllowingStateLoss();
		selected = index;
		paint();
	}

	private void paint() {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTextColor(i == selected ? selectColor : textColor);
		}
	}

	public void setTabSelectColor(int color) {
		selectColor = color;
		paint();
	}

	public void setTabTextColor(int color) {
		textColor = color;
		paint();
	}

	public void setTabTextSize(int sp) {
		for (TextView tab : tabs) {
			tab.setTextSize(sp);
		}
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		for (TextView tab : tabs) {
			tab.setPadding(left, top, right, bottom);
		}
	}
}
