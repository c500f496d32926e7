/* Stand-in for the AndBase library's AbLoadDialogFragment (com.ab.fragment): a loading dialog that calls its
 * AbDialogOnLoadListener once, on the UI thread, when it is showing and the listener is set (in either order);
 * loadFinish closes it and may be called again later. */
package com.ab.fragment;

import android.view.View;

public class AbLoadDialogFragment extends AbDialogFragment {
	private AbDialogOnLoadListener mListener;
	private boolean mShown, mLoaded;

	public AbLoadDialogFragment() {
	}

	public AbLoadDialogFragment(View view) {
		super(view, 0);
	}

	public void setAbDialogOnLoadListener(AbDialogOnLoadListener listener) {
		mListener = listener;
		load();
	}

	@Override
	public void onStart() {
		super.onStart();
		mShown = true;
		load();
	}

	public void loadFinish() {
		if (isAdded()) {
			dismissAllowingStateLoss();
		}
	}

	private void load() {
		if (mShown && !mLoaded && mListener != null) {
			mLoaded = true;
			mListener.onLoad();
		}
	}
}
