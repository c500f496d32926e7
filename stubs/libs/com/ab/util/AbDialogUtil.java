/* Stand-in for the AndBase library's AbDialogUtil (com.ab.util): progress, load, alert and custom-view dialogs as
 * android.app.DialogFragments of the context's (or view's) activity, added with commitAllowingStateLoss and never on a
 * finishing or destroyed activity; removeDialog closes every one shown for that activity and may be called again. */
package com.ab.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener;
import com.ab.fragment.AbDialogFragment;
import com.ab.fragment.AbLoadDialogFragment;

public class AbDialogUtil {
	private static final Map<DialogFragment, Activity> sShown = new HashMap<DialogFragment, Activity>();

	public static DialogFragment showProgressDialog(Context context, int indeterminateDrawable, String message) {
		return show(context, new AbDialogFragment(loadView(context, indeterminateDrawable, message), 0), 0, 0, 0, 0);
	}

	public static AbLoadDialogFragment showLoadDialog(Context context, int indeterminateDrawable, String message) {
		return show(context, new AbLoadDialogFragment(loadView(context, indeterminateDrawable, message)), 0, 0, 0, 0);
	}

	public static DialogFragment showAlertDialog(Context context, String title, String message, AbDialogOnClickListener listener) {
		return show(context, new AbAlertDialogFragment(title, message, null, listener), 0, 0, 0, 0);
	}

	public static DialogFragment showAlertDialog(Context context, String message) {
		return showAlertDialog(context, null, message, null);
	}

	public static DialogFragment showAlertDialog(String title, View view) {
		return show(view.getContext(), new AbAlertDialogFragment(title, null, view, null), 0, 0, 0, 0);
	}

	public static DialogFragment showDialog(View view, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
		return show(view.getContext(), new AbDialogFragment(view, 0), enterAnim, exitAnim, popEnterAnim, popExitAnim);
	}

	public static DialogFragment showDialog(View view, int gravity) {
		return show(view.getContext(), new AbDialogFragment(view, gravity), 0, 0, 0, 0);
	}

	public static void removeDialog(Context context) {
		Activity activity = activity(context);
		for (Iterator<Map.Entry<DialogFragment, Activity>> it = sShown.entrySet().iterator(); it.hasNext();) {
			Map.Entry<DialogFragment, Activity> entry = it.next();
			Activity owner = entry.getValue();
			if (owner == activity || owner.isDestroyed()) {
				it.remove();
				if (!owner.isDestroyed()) {
					owner.getFragmentManager().beginTransaction().remove(entry.getKey()).commitAllowingStateLoss();
				}
			}
		}
	}

	private static <T extends DialogFragment> T show(Context context, T dialog, int enter, int exit, int popEnter, int popExit) {
		Activity activity = activity(context);
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return dialog;
		}
		FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
		if (enter != 0 || exit != 0) {
			ft.setCustomAnimations(enter, exit, popEnter, popExit);
		}
		ft.add(dialog, "AbDialog").commitAllowingStateLoss();
		sShown.put(dialog, activity);
		return dialog;
	}

	private static View loadView(Context context, int indeterminateDrawable, String message) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		ProgressBar progress = new ProgressBar(context);
		if (indeterminateDrawable != 0) {
			progress.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawable));
		}
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(pad, 0, 0, 0);
		layout.addView(progress);
		layout.addView(text);
		return layout;
	}

	private static Activity activity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}
}
