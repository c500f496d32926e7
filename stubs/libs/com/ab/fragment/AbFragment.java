/* Stand-in for the AndBase library's AbFragment (com.ab.fragment): a Fragment whose view holds a load view (the
 * drawable and message set in setResource) over the content from onCreateContentView; showLoadView/showContentView
 * switch between them, loadFinish stops the spinning load drawable. */
package com.ab.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbFragment extends Fragment {
	private int mLoadDrawable;
	private String mLoadMessage;
	private boolean mLoading;
	private View mLoadView, mContentLayout;
	private ImageView mLoadImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setResource();
		Context context = inflater.getContext();
		FrameLayout root = new FrameLayout(context);
		FrameLayout content = new FrameLayout(context);
		LinearLayout load = new LinearLayout(context);
		load.setOrientation(LinearLayout.VERTICAL);
		load.setGravity(Gravity.CENTER);
		mLoadImage = new ImageView(context);
		if (mLoadDrawable != 0) {
			mLoadImage.setImageResource(mLoadDrawable);
		}
		TextView text = new TextView(context);
		text.setText(mLoadMessage);
		load.addView(mLoadImage);
		load.addView(text);
		root.addView(content);
		root.addView(load);
		mContentLayout = content;
		mLoadView = load;
		showState();
		View view = onCreateContentView(inflater, content, savedInstanceState);
		if (view != null && view.getParent() == null) {
			content.addView(view);
		}
		return root;
	}

	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void setResource() {
	}

	public void setLoadDrawable(int resId) {
		mLoadDrawable = resId;
	}

	public void setLoadMessage(String message) {
		mLoadMessage = message;
	}

	public void showLoadView() {
		mLoading = true;
		showState();
	}

	public void showContentView() {
		mLoading = false;
		showState();
	}

	public void loadFinish() {
		if (mLoadImage != null) {
			mLoadImage.clearAnimation();
		}
	}

	private void showState() {
		if (mLoadView == null) {
			return;
		}
		mLoadView.setVisibility(mLoading ? View.VISIBLE : View.GONE);
		mContentLayout.setVisibility(mLoading ? View.INVISIBLE : View.VISIBLE);
		if (mLoading) {
			Animation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			spin.setDuration(1000);
			spin.setRepeatCount(Animation.INFINITE);
			spin.setInterpolator(new LinearInterpolator());
			mLoadImage.startAnimation(spin);
		} else {
			mLoadImage.clearAnimation();
		}
	}
}
