/* Stand-in for the AndBase library's AbDialogFragment (com.ab.fragment): the DialogFragment AbDialogUtil shows, holding
 * a content view (no title), optionally pinned to a gravity across the screen's width. */
package com.ab.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class AbDialogFragment extends DialogFragment {
	private View mView;
	private int mGravity;

	public interface AbDialogOnLoadListener {
		void onLoad();
	}

	public AbDialogFragment() {
	}

	public AbDialogFragment(View view, int gravity) {
		mView = view;
		mGravity = gravity;
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mGravity != 0 && getDialog() != null) {
			Window window = getDialog().getWindow();
			window.setGravity(mGravity);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
