/*
 * Draws a centred row of dots for a ViewFlow. setViewFlow links the flow and asks for a new
 * measure. onSwitched stores the position and redraws with that dot in white.
 */
package com.drasanex.work.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indicator of a ViewFlow: one circle per real picture (the flow's side buffer), the current one in white.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewFlow mViewFlow;
	private int mCurrent;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is a 4 dp radius in pixels, for example 8 px at density 2.
		mRadius = 4 * getResources().getDisplayMetrics().density;
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = position;
		invalidate();
	}

	/** The active circle moves on onSwitched, so scroll offsets need no drawing. */
	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
	}

	private int count() {
		return mViewFlow == null ? 0 : mViewFlow.getSideBuffer();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Each dot takes 4 radii, its diameter plus an equal gap, and the height is one diameter
		// plus a pixel. With 3 dots and a 4 px radius, this asks for 48 by 9 px plus padding.
		int w = (int) (count() * mRadius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (mRadius * 2) + 1 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		float step = mRadius * 4;
		// Centres the dots, whose centres span n-1 steps. For example, width 100 with no padding,
		// 3 dots and a step of 16 gives left 34 and dots at 34, 50 and 66.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - n * step + step) / 2;
		for (int i = 0; i < n; i++) {
			mPaint.setColor(i == mCurrent % n ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + i * step, getHeight() / 2f, mRadius, mPaint);
		}
	}
}
