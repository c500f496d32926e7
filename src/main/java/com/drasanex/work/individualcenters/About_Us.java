/*
 * Shows the about screen by loading the about_us layout and setting up the title bar with the
 * about title, the back logo, the shared background and centred gravity.
 */
package com.drasanex.work.individualcenters;

import android.os.Bundle;
import android.view.Gravity;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;

public class About_Us extends AbActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.about_us);
		AbTitleBar mAbTitleBar=getTitleBar();
		mAbTitleBar.setTitleText(R.string.me_setting_about);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setBackgroundResource(R.drawable.background);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
	}
}
