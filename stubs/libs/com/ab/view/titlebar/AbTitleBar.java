/* Stand-in for the AndBase library's AbTitleBar (com.ab.view.titlebar): the title bar AbActivity puts above every
 * screen -- a logo (hidden until setLogo; its default click finishes the activity), an optional divider, the title and
 * a right-hand area (hidden until a view is added). Written from the project's callers. */
package com.ab.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbTitleBar extends LinearLayout {

	private final ImageView logo, logoLine;
	private final TextView title;
	private final LinearLayout right;

	public AbTitleBar(Context context) {
		this(context, null);
	}

	public AbTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
		logo = new ImageView(context);
		logo.setVisibility(GONE);
		logo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
		logoLine = new ImageView(context);
		logoLine.setVisibility(GONE);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setSingleLine(true);
		right = new LinearLayout(context);
		right.setGravity(Gravity.CENTER_VERTICAL);
		right.setVisibility(GONE);
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(logoLine, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setTitleText(int resId) {
		title.setText(resId);
	}

	public void setTitleText(String text) {
		title.setText(text);
	}

	public void setTitleTextSize(int sp) {
		title.setTextSize(sp);
	}

	public void setTitleTextMargin(int left, int top, int rightMargin, int bottom) {
		((LayoutParams) title.getLayoutParams()).setMargins(left, top, rightMargin, bottom);
		title.requestLayout();
	}

	public void setTitleBarBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void setTitleBarBackgroundColor(int color) {
		setBackgroundColor(color);
	}

	/** Gravity of the title text and of the right-hand area. */
	public void setTitleBarGravity(int titleGravity, int rightGravity) {
		title.setGravity(titleGravity);
		right.setGravity(rightGravity);
	}

	/** Shows the logo with this drawable as its background. */
	public void setLogo(int resId) {
		logo.setBackgroundResource(resId);
		logo.setVisibility(VISIBLE);
	}

	public void setLogoLine(int resId) {
		logoLine.setBackgroundResource(resId);
		logoLine.setVisibility(VISIBLE);
	}

	public View getLogoView() {
		return logo;
	}

	public LinearLayout getRightLayout() {
		return right;
	}

	public void addRightView(int layoutRes) {
		LayoutInflater.from(getContext()).inflate(layoutRes, right, true);
		right.setVisibility(VISIBLE);
	}

	public void addRightView(View view) {
		right.addView(view);
		right.setVisibility(VISIBLE);
	}

	public void clearRightView() {
		right.removeAllViews();
	}
}
