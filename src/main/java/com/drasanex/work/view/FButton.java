package com.drasanex.work.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button used by layouts under its own name (styled there).
 */
public class FButton extends Button {

	public FButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
