/*
 * Fetches the user's job application history and shows it in an expandable list, one group per
 * day. loadData sends the saved user id to Web.getJobYPHistory. On success, group() turns the flat
 * results into History_App groups inside the shared groups list, and every group is then expanded.
 * On failure the list is emptied, so the empty view appears.
 */
package com.drasanex.work.history;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ExpandableListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbSharedUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.adapter.History_App_ExAdapter;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.History_App;
import com.drasanex.work.bean.History_App_Details;
import com.drasanex.work.bean.JobYPHistory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 申请记录: the applied jobs, grouped by the day they were applied for. */
public class History_App_Ac extends AbActivity {
	private ExpandableListView mListView;
	/**
	 * The adapter holds this same list object, so the list is cleared and refilled in place and
	 * never replaced.
	 */
	private List<History_App> groups = new ArrayList<History_App>();
	private History_App_ExAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.history_app_ac);
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText("申请记录");
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

		mListView = (ExpandableListView) findViewById(R.id.exListView);
		mListView.setEmptyView(findViewById(R.id.emptyview));
		mAdapter = new History_App_ExAdapter(this, groups);
		mListView.setAdapter(mAdapter);
		loadData();
	}

	private void loadData() {
		AbRequestParams params = new AbRequestParams();
		params.put("userId", AbSharedUtil.getString(this, Constants.user_key));
		Web.getJobYPHistory(params, new AbHttpListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List<?> list) {
				// Clearing first keeps a repeat load from appending to the old groups.
				groups.clear();
				if (list != null) {
					group((List<JobYPHistory.Result>) list);
				}
				mAdapter.notifyDataSetChanged();
				// Groups are expanded after the notify, once the list knows how many there are.
				for (int i = 0; i < groups.size(); i++) {
					mListView.expandGroup(i);
				}
			}

			@Override
			public void onFailure(String content) {
				groups.clear();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	// 按日期分组
	private void group(List<JobYPHistory.Result> list) {
		// LinkedHashMap keeps the days in the order they first appear in the server's list, so the
		// groups follow that order unsorted.
		Map<String, List<History_App_Details>> days = new LinkedHashMap<String, List<History_App_Details>>();
		for (JobYPHistory.Result r : list) {
			String time = r.AddTime == null ? "" : r.AddTime;
			// The day is the first 10 chars and the shown time is everything from char 11 on. For
			// example, yyyy-MM-dd HH:mm:ss splits into yyyy-MM-dd and HH:mm:ss. A shorter value is
			// used whole for both parts, and a null one becomes "".
			String day = time.length() >= 10 ? time.substring(0, 10) : time;
			List<History_App_Details> details = days.get(day);
			if (details == null) {
				details = new ArrayList<History_App_Details>();
				days.put(day, details);
			}
			details.add(new History_App_Details(r.JobId,
					time.length() > 11 ? time.substring(11) : time, r.JobTitle));
		}
		for (Map.Entry<String, List<History_App_Details>> e : days.entrySet()) {
			groups.add(new History_App(e.getKey(), e.getValue()));
		}
	}
}
