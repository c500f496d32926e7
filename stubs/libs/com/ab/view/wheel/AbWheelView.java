/* Stand-in for the AndBase library's AbWheelView (com.ab.view.wheel): a vertical picker showing five values around the
 * current one over a centre highlight. Dragging moves through the values; a tap above or below the centre moves one
 * step. Written from the project's callers. */
package com.ab.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

public class AbWheelView extends View {

	/** The values of a wheel: the whole numbers min..max, two digits at least ("05"). */
	public static class NumericAdapter {
		final int min, max;

		public NumericAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		public String getItem(int index) {
			return String.format(Locale.US, "%02d", min + index);
		}

		int getCount() {
			return max - min + 1;
		}
	}

	private static final int VISIBLE_ITEMS = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private NumericAdapter adapter;
	private Drawable centerDrawable;
	private int current;
	private float lastY, downY, offset;
	Runnable onChange;

	public AbWheelView(Context context) {
		this(context, null);
	}

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float sp = getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(18 * sp);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (40 * sp);
	}

	public void setCenterSelectDrawable(Drawable d) {
		centerDrawable = d;
		invalidate();
	}

	public NumericAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return current;
	}

	void setAdapter(NumericAdapter a) {
		adapter = a;
		setCurrentItem(current);
	}

	void setCurrentItem(int index) {
		int i = Math.max(0, Math.min(adapter.getCount() - 1, index));
		boolean changed = i != current;
		current = i;
		invalidate();
		if (changed && onChange != null) {
			onChange.run();
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(resolveSize(2 * itemHeight, widthSpec), resolveSize(VISIBLE_ITEMS * itemHeight, heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int cy = getHeight() / 2;
		if (centerDrawable != null) {
			centerDrawable.setBounds(0, cy - itemHeight / 2, getWidth(), cy + itemHeight / 2);
			centerDrawable.draw(canvas);
		}
		if (adapter == null) {
			return;
		}
		for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
			int i = current + k;
			if (i >= 0 && i < adapter.getCount()) {
				paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
				float y = cy + k * itemHeight + offset - (paint.ascent() + paint.descent()) / 2;
				canvas.drawText(adapter.getItem(i), getWidth() / 2f, y, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (adapter == null) {
			return false;
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = e.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			offset += e.getY() - lastY;
			lastY = e.getY();
			while (offset > itemHeight / 2f && current > 0) {
				offset -= itemHeight;
				setCurrentItem(current - 1);
			}
			while (offset < -itemHeight / 2f && current < adapter.getCount() - 1) {
				offset += itemHeight;
				setCurrentItem(current + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (Math.abs(e.getY() - downY) < itemHeight / 4f && Math.abs(e.getY() - getHeight() / 2f) > itemHeight / 2f) {
				setCurrentItem(current + (e.getY() < getHeight() / 2f ? -1 : 1));
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
