package com.drasanex.work.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that does not create neighbouring pages in advance: the adapter given to setAdapter is wrapped so a page is
 * only instantiated when it becomes the current one (ViewPager's setPrimaryItem), never as an off-screen neighbour.
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter == null ? null : new LazyAdapter(adapter));
	}

	/** A page slot; real holds the wrapped adapter's object once the page has been current. */
	private static class Page {
		Object real;
	}

	private static class LazyAdapter extends PagerAdapter {
		private final PagerAdapter inner;

		LazyAdapter(PagerAdapter inner) {
			this.inner = inner;
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public void startUpdate(ViewGroup container) {
			inner.startUpdate(container);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return new Page();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			if (object == null) {
				return;
			}
			Page page = (Page) object;
			if (page.real == null) {
				page.real = inner.instantiateItem(container, position);
			}
			inner.setPrimaryItem(container, position, page.real);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Page page = (Page) object;
			if (page.real != null) {
				inner.destroyItem(container, position, page.real);
			}
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			inner.finishUpdate(container);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			Object real = ((Page) object).real;
			return real != null && inner.isViewFromObject(view, real);
		}
	}
}
