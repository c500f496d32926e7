package com.drasanex.work.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Bottom sheet offering 拍照 / 从相册选择 / 取消; shows itself at the bottom of parent when created.
 */
public abstract class Popupwindows_photo extends PopupWindow {

	public Popupwindows_photo(Context context, View parent) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		addButton(content, "拍照").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doGoToImg();
			}
		});
		addButton(content, "从相册选择").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doGoToPhone();
			}
		});
		addButton(content, "取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(content);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private static Button addButton(LinearLayout content, String text) {
		Button button = new Button(content.getContext());
		button.setText(text);
		content.addView(button, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	/** 拍照 */
	public abstract void doGoToImg();

	/** 从相册选择 */
	public abstract void doGoToPhone();
}
