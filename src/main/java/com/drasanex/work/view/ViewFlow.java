package com.drasanex.work.view;

import java.util.ArrayList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal paging banner. It keeps the current page and one page on each side as children, snaps to a page after a
 * swipe and, once startAutoFlowTimer is called, moves on by one page every timeSpan ms (paused while touched).
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** Told the adapter position of the page shown after every switch. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private int mSideBuffer;
	private FlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private int mFirstPosition; // adapter position of child 0
	private int mCurrentScreen; // child index of the current page
	private int mNextScreen = -1;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocity;
	private float mLastX;
	private boolean mDragging;

	private final Runnable mFlow = new Runnable() {
		@Override
		public void run() {
			snapTo(mCurrentScreen + 1);
			postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Number of real pictures; the adapter repeats them, so the indicator shows this many circles. */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	int getSideBuffer() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		indicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		removeCallbacks(mFlow);
		postDelayed(mFlow, mTimeSpan);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		removeAllViewsInLayout();
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return getChildAt(mCurrentScreen);
	}

	/** Shows the page of this adapter position, reusing children already showing it or its neighbours. */
	@Override
	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		mScroller.forceFinished(true);
		mNextScreen = -1;
		position = Math.max(0, Math.min(mAdapter.getCount() - 1, position));
		int first = Math.max(0, position - 1), last = Math.min(mAdapter.getCount() - 1, position + 1);
		View[] keep = new View[last - first + 1];
		ArrayList<View> spare = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			int p = mFirstPosition + i;
			if (p >= first && p <= last) {
				keep[p - first] = getChildAt(i);
			} else {
				spare.add(getChildAt(i));
			}
		}
		removeAllViewsInLayout();
		for (int p = first; p <= last; p++) {
			View child = keep[p - first];
			if (child == null) {
				child = mAdapter.getView(p, spare.isEmpty() ? null : spare.remove(0), this);
			}
			LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT), true);
		}
		mFirstPosition = first;
		mCurrentScreen = position - first;
		scrollTo(mCurrentScreen * getWidth(), 0);
		requestLayout();
		invalidate();
		if (mIndicator != null) {
			mIndicator.onSwitched(getChildAt(mCurrentScreen), position);
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec), height = 0;
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidth, heightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightSpec) : height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		if (mScroller.isFinished() && !mDragging) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	/** Pauses auto flow while a finger is down. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			removeCallbacks(mFlow);
		} else if (mAutoFlow && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			removeCallbacks(mFlow);
			postDelayed(mFlow, mTimeSpan);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastX = ev.getX();
			mDragging = !mScroller.isFinished();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			startDrag(ev.getX());
		}
		return mDragging;
	}

	private void startDrag(float x) {
		if (!mDragging && Math.abs(x - mLastX) > mTouchSlop) {
			mDragging = true;
			mLastX = x;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0 || getWidth() == 0) {
			return false;
		}
		if (mVelocity == null) {
			mVelocity = VelocityTracker.obtain();
		}
		mVelocity.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mNextScreen = -1;
			mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			startDrag(x);
			if (mDragging) {
				int max = (getChildCount() - 1) * getWidth();
				scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (mLastX - x))), 0);
				mLastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocity.computeCurrentVelocity(1000);
			float velocity = mVelocity.getXVelocity();
			int screen = (getScrollX() + getWidth() / 2) / getWidth();
			if (velocity > 1000) {
				screen = Math.min(screen, mCurrentScreen - 1);
			} else if (velocity < -1000) {
				screen = Math.max(screen, mCurrentScreen + 1);
			}
			snapTo(screen);
			mDragging = false;
			mVelocity.recycle();
			mVelocity = null;
			break;
		}
		return true;
	}

	private void snapTo(int screen) {
		if (getWidth() == 0 || getChildCount() == 0) {
			return;
		}
		mNextScreen = Math.max(0, Math.min(getChildCount() - 1, screen));
		int dx = mNextScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, 400);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		} else if (mNextScreen != -1) {
			setSelection(mFirstPosition + mNextScreen);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mFlow);
		super.onDetachedFromWindow();
	}
}
