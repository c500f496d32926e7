/* Stand-in for the AndBase library's AbHorizontalProgressBar (com.ab.view.progress): a horizontal progress bar;
 * setMax and setProgress come from android.widget.ProgressBar. Written from the project's callers. */
package com.ab.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AbHorizontalProgressBar extends ProgressBar {

	public AbHorizontalProgressBar(Context context) {
		this(context, null);
	}

	public AbHorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
