/*
 * Feeds a ViewPager from a fixed list of framework fragments and relays page selection. The
 * constructor registers the adapter as the pager's page-change listener, replacing any listener
 * set before. onPageSelected is the only callback forwarded, and it goes to the listener given to
 * setOnExtraPageChangeListener.
 */
package com.drasanex.work.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Hosts android.app.Fragment pages in the pager. A page's fragment is added to the FragmentManager
 * the first time it is shown and stays added; leaving a page only removes its view, so the
 * fragment keeps its state. Also the pager's page-change listener.
 */
public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private FragmentManager fm;
	private List<Fragment> fragments;
	/**
	 * This is null until set, and page changes are then not relayed.
	 */
	private OnExtraPageChangeListener extraListener;

	public FragmentViewPagerAdapter(FragmentManager fm, ViewPager pager, List<Fragment> fragments) {
		this.fm = fm;
		this.fragments = fragments;
		pager.setOnPageChangeListener(this);
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener listener) {
		extraListener = listener;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The pager keys pages by fragment, so a view matches when it is that fragment's view.
		return view == ((Fragment) object).getView();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment f = fragments.get(position);
		if (!f.isAdded()) {
			// The fragment is added without a container and tagged "page" plus its position.
			// Executing pending transactions runs the add now, so the view read just below is the
			// one the fragment created.
			fm.beginTransaction().add(f, "page" + position).commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		View v = f.getView();
		// A view that already has a parent is still attached, and adding it again would throw.
		if (v != null && v.getParent() == null) {
			container.addView(v);
		}
		return f;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(((Fragment) object).getView());
	}

	@Override
	public void onPageSelected(int i) {
		if (extraListener != null) {
			extraListener.onExtraPageSelected(i);
		}
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	/** 页面切换的回调 */
	public static class OnExtraPageChangeListener {
		public void onExtraPageSelected(int i) {
		}
	}
}
