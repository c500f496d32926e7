/*
 * Builds a share panel in code. Callers set the listener and the model, call showShareWindow to
 * build the content, then call showAtLocation to display it. Tapping a platform hands the model to
 * ShareSDK, and tapping the cancel row dismisses the window.
 */
package com.drasanex.work.shares;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享面板：a row of platforms and a cancel. A tap shares the model's title, text and url through
 * that ShareSDK platform; the result goes to the listener (the caller dismisses the window).
 * It wraps a PopupWindow instead of extending it: against API 26+ the callers'
 * showAtLocation(findViewById(..), ..) would be ambiguous between PopupWindow's View and IBinder forms.
 */
public class SharePopupWindow {
	/**
	 * NAMES and LABELS are parallel: entry i is a ShareSDK platform name and its label, so both
	 * arrays must keep the same length and order.
	 */
	private static final String[] NAMES = { "Wechat", "WechatMoments", "QQ", "SinaWeibo" };
	private static final String[] LABELS = { "微信", "朋友圈", "QQ", "微博" };
	private Context context;
	private PlatformActionListener listener;
	private ShareModel model;
	private PopupWindow window;

	public SharePopupWindow(Context context) {
		this.context = context;
		window = new PopupWindow(context);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void initShareParams(ShareModel model) {
		this.model = model;
	}

	public void showShareWindow() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < NAMES.length; i++) {
			final String name = NAMES[i];
			// name is copied into a final local so that each click listener keeps its own
			// platform. Zero width with equal weights splits the row evenly across the four items.
			row.addView(item(LABELS[i], new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					share(name);
				}
			}), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(row);
		root.addView(item("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}));
		window.setContentView(root);
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		// 有背景才能点外面关闭
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		window.dismiss();
	}

	private TextView item(String text, View.OnClickListener click) {
		TextView tv = new TextView(context);
		// This is 16 dp in pixels; for example, density 2.0 gives 32 px on each side. The text
		// size of 16 is in sp.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(16);
		tv.setTextColor(Color.DKGRAY);
		tv.setText(text);
		tv.setOnClickListener(click);
		return tv;
	}

	private void share(String name) {
		// initShareParams must have run before a tap, because the model's fields are read here.
		Platform p = ShareSDK.getPlatform(context, name);
		p.setPlatformActionListener(listener);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(model.getTitle());
		sp.setText(model.getText());
		sp.setUrl(model.getUrl());
		p.share(sp);
	}
}
