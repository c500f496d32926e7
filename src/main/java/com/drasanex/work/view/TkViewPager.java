/*
 * Wraps LazyViewPager so swipe paging works only after setPagingEnabled(true); since enabled
 * starts false, touch events are at first neither handled nor intercepted.
 */
package com.drasanex.work.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义ViewPager，通过标识判断是否需要屏蔽滑动事件
 * */
public class TkViewPager extends LazyViewPager
{

	/**
	 * 是否允许滑动 true为允许滑动，false为不允许滑动
	 */
	private boolean enabled = false;

	public TkViewPager(Context context)
	{
		super (context);
	}

	public TkViewPager(Context context, AttributeSet attrs)
	{
		super (context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (this.enabled)
		{
			return super.onTouchEvent (event);
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (this.enabled)
		{
			return super.onInterceptTouchEvent (event);
		}
		// Returning false leaves touches to child views, so they still get taps while paging is
		// off.
		return false;
	}

	/**
	 * 调用此方法，设置ViewPager是否可以滑动
	 */
	public void setPagingEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
