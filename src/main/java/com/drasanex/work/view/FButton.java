package com.drasanex.work.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain Button; the app only declares a field of this type (GiftFragment.btn_go).
 */
public class FButton extends Button {

	public FButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
