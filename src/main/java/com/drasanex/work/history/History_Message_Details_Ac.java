/*
 * Fills the detail screen from the Serializable extra "msg": the title, the time cut to its first
 * 16 characters, and the content rendered from HTML.
 */
package com.drasanex.work.history;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.base.Constants;
import com.drasanex.work.bean.History_Msg;

/** One system message in full: title, time and the HTML content. */
public class History_Message_Details_Ac extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.history_message_details_ac);
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.his_msg_title);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		// The caller must put "msg" in the extras, and AddTime must have at least 16 characters.
		// For example, yyyy-MM-dd HH:mm:ss is shown as yyyy-MM-dd HH:mm, without the seconds.
		History_Msg.Result msg = (History_Msg.Result) getIntent().getExtras()
				.getSerializable("msg");
		((TextView) findViewById(R.id.tv_title)).setText(msg.Title);
		((TextView) findViewById(R.id.tv_time)).setText(msg.AddTime.substring(0, 16));
		((TextView) findViewById(R.id.tv_content)).setText(Html
				.fromHtml(msg.Content));
	}
}
