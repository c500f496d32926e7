/* Stand-in for the AndBase library's AbAlertDialogFragment (com.ab.fragment): an AlertDialog with a title, a message or
 * a custom view, and 确认/取消 buttons reporting to an AbDialogOnClickListener (a lone 确认 that closes without one). */
package com.ab.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

public class AbAlertDialogFragment extends AbDialogFragment {
	private String mTitle, mMessage;
	private View mContent;
	private AbDialogOnClickListener mListener;

	public interface AbDialogOnClickListener {
		void onPositiveClick();

		void onNegativeClick();
	}

	public AbAlertDialogFragment() {
	}

	public AbAlertDialogFragment(String title, String message, View view, AbDialogOnClickListener listener) {
		mTitle = title;
		mMessage = message;
		mContent = view;
		mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(mTitle).setMessage(mMessage).setView(mContent);
		if (mListener != null) {
			builder.setPositiveButton("确认", (dialog, which) -> mListener.onPositiveClick());
			builder.setNegativeButton("取消", (dialog, which) -> mListener.onNegativeClick());
		} else if (mContent == null) {
			builder.setPositiveButton("确认", null);
		}
		return builder.create();
	}
}
