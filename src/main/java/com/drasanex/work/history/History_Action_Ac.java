/*
 * Builds the task screen from parallel string arrays in resources, making three Task rows for
 * Gift_Task_Adapter.
 */
package com.drasanex.work.history;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.adapter.Gift_Task_Adapter;
import com.drasanex.work.base.Constants;
import com.drasanex.work.bean.Task;

import java.util.ArrayList;
import java.util.List;

/** 活动: the three tasks (1=分享 2=签到 3=投递), their texts from resources. */
public class History_Action_Ac extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.history_action_ac);
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("活动");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		String[] titles = getResources().getStringArray(R.array.task_titles);
		String[] prices = getResources().getStringArray(R.array.task_prices);
		String[] counts = getResources().getStringArray(R.array.task_counts);
		List<Task> tasks = new ArrayList<Task>();
		// The three arrays are read at the same index, so each must hold at least three items, and
		// any extra items are ignored. type is the index plus one, so row 0 gets type 1 and row 2
		// gets type 3.
		for (int i = 0; i < 3; i++) {
			Task task = new Task();
			task.title = titles[i];
			task.price = prices[i];
			task.count = counts[i];
			task.type = i + 1;
			tasks.add(task);
		}
		ListView mListView = (ListView) findViewById(R.id.mListView);
		mListView.setAdapter(new Gift_Task_Adapter(this, tasks));
	}
}
