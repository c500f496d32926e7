/* Stand-in for the AndBase library's AbPullToRefreshView (com.ab.view.pullview): a vertical layout around a ListView
 * or GridView. A drag down while the content is at its top calls the header listener, a drag up while it is
 * at its end calls the footer listener; the header or footer row (spinner and text) shows until the matching finish
 * call. Nothing fires except by a drag. Written from the project's callers. */
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	/** The header or footer row: a spinner and a text, visible while refreshing or loading. */
	public static class StateView extends LinearLayout {
		final ProgressBar progress;

		StateView(Context context, String text) {
			super(context);
			setGravity(Gravity.CENTER);
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			progress = new ProgressBar(context);
			progress.setIndeterminate(true);
			int size = 3 * pad;
			addView(progress, new LayoutParams(size, size));
			TextView label = new TextView(context);
			label.setText(text);
			label.setPadding(pad, 0, 0, 0);
			addView(label);
			setVisibility(GONE);
		}
	}

	public static class HeaderView extends StateView {
		HeaderView(Context context) {
			super(context, "正在刷新...");
		}

		public void setHeaderProgressBarDrawable(Drawable d) {
			progress.setIndeterminateDrawable(d);
		}
	}

	public static class FooterView extends StateView {
		FooterView(Context context) {
			super(context, "正在加载...");
		}

		public void setFooterProgressBarDrawable(Drawable d) {
			progress.setIndeterminateDrawable(d);
		}
	}

	private final HeaderView header;
	private final FooterView footer;
	private OnHeaderRefreshListener headerListener;
	private OnFooterLoadListener footerListener;
	private boolean pullRefreshEnable = true, refreshing, loading, downAtTop, downAtBottom;
	private float downY;
	private final int pullDistance;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullDistance = (int) (40 * getResources().getDisplayMetrics().density);
		header = new HeaderView(context);
		footer = new FooterView(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The XML children land after the header; move the footer behind them and let the content take the rest.
		removeView(footer);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View content = content();
		if (content != null) {
			LayoutParams lp = (LayoutParams) content.getLayoutParams();
			lp.height = 0;
			lp.weight = 1;
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener l) {
		footerListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public HeaderView getHeaderView() {
		return header;
	}

	public FooterView getFooterView() {
		return footer;
	}

	public void onHeaderRefreshFinish() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onFooterLoadFinish() {
		loading = false;
		footer.setVisibility(GONE);
	}

	/** Watches every gesture without taking it from the content; a pull counts if it started at that edge. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			downAtTop = atEdge(true);
			downAtBottom = atEdge(false);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && !loading) {
			float dy = ev.getY() - downY;
			if (dy > pullDistance && pullRefreshEnable && headerListener != null && downAtTop) {
				refreshing = true;
				header.setVisibility(VISIBLE);
				headerListener.onHeaderRefresh(this);
			} else if (dy < -pullDistance && footerListener != null && downAtBottom) {
				loading = true;
				footer.setVisibility(VISIBLE);
				footerListener.onFooterLoad(this);
			}
		}
		return handled;
	}

	/** Keeps receiving a gesture no child takes (e.g. over an empty, hidden list). */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v instanceof AdapterView) {
				return v;
			}
		}
		return null;
	}

	/** Whether the content shows its first (top) or last (bottom) row completely; true when there is nothing to scroll. */
	private boolean atEdge(boolean top) {
		View v = content();
		if (!(v instanceof AdapterView) || v.getVisibility() != VISIBLE) {
			return true;
		}
		AdapterView<?> list = (AdapterView<?>) v;
		int count = list.getCount(), shown = list.getChildCount();
		if (count == 0 || shown == 0) {
			return true;
		}
		if (top) {
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return list.getLastVisiblePosition() == count - 1
				&& list.getChildAt(shown - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
