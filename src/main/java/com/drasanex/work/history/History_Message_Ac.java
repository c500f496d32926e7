/*
 * Lists the user's messages in pages of five, with pull-down refresh and footer loading, and
 * toggles the list between normal and delete mode. onCreate builds the title bar, whose right icon
 * flips the adapter's mode, and then init_view wires the list and calls refreshTask. refreshTask
 * and loadMoreTask share pageIndex and fill mList, the list History_Msg_Adapter renders, through
 * Web.getSystemMsg. That call hands back an already parsed list of Result.
 */
package com.drasanex.work.history;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.adapter.History_Msg_Adapter;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.History_Msg;
import com.drasanex.work.bean.History_Msg.Result;

import java.util.ArrayList;
import java.util.List;

public class History_Message_Ac extends AbActivity implements
		OnHeaderRefreshListener, OnFooterLoadListener {
	/**
	 * Zero-based page last requested. It is reset by refreshTask, advanced by loadMoreTask and
	 * rolled back when a load fails.
	 */
	private int pageIndex = 0; // 页数
	private int pageSize = 5; // 页面大小
	/**
	 * True while the adapter is in normal mode, and it decides which way the next tap on the edit
	 * icon switches.
	 */
	private boolean flag = true;

	private AbTitleBar mAbTitleBar = null;
	/**
	 * The adapter's backing list, filled and cleared in place so the adapter keeps the same
	 * instance.
	 */
	private List<Result> mList = null;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private History_Msg_Adapter mAdapter;
	/**
	 * Shown by the ListView in place of the rows whenever the adapter reports no items.
	 */
	private TextView emptyView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.history_msg_ac);
		init_title_bar();
		init_view();

	}

	private void init_title_bar() {
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.his_msg_title);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(0, 0, 0, 0);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		// Icon that switches between delete and normal mode. Its image always shows the action the
		// next tap will take.
		final ImageView right_img = new ImageView(this);
		right_img.setImageResource(R.drawable.button_selector_edit);
		mAbTitleBar.addRightView(right_img);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		right_img.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: the first tap calls setDelete and shows the save icon, and the second
				// tap calls setNormal and restores the edit icon.
				if (flag) {
					mAdapter.setDelete();
					((ImageView) v)
							.setImageResource(R.drawable.button_selector_save);
					flag = false;
				} else {
					mAdapter.setNormal();
					((ImageView) v)
							.setImageResource(R.drawable.button_selector_edit);
					flag = true;
				}

			}
		});
	}

	private void init_view() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) this.findViewById(R.id.mListView);

		emptyView = (TextView) this.findViewById(R.id.emptyview);
		mListView.setEmptyView(emptyView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// Created before the adapter because the adapter is built around this exact list.
		mList = new ArrayList<History_Msg.Result>();
		mAdapter = new History_Msg_Adapter(this, mList);
		mListView.setAdapter(mAdapter);
		// Issues the first load and then shows the progress dialog, which the refreshTask
		// callbacks remove.
		this.refreshTask();
		AbDialogUtil.showProgressDialog(this, 0, "加载中...");

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	/**
	 * Starts over from page 0, e.g. pageIndex 0 and pageSize 5 for the first five messages. It
	 * runs at startup and on every pull-down.
	 */
	private void refreshTask() {
		pageIndex = 0;
		AbRequestParams params = new AbRequestParams();
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));

		Web.getSystemMsg(params, new AbHttpListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List<?> list) {
				// Cleared before the empty check, so the rows are dropped even when the server
				// returns nothing.
				mList.clear();
				if (list == null || list.size() <= 0) {
					AbToastUtil.showToastInThread(History_Message_Ac.this,
							"没有数据了！");
				} else {
					// addAll copies the element references into mList, so clearing the received
					// list afterwards leaves the displayed data intact.
					mList.addAll((List<Result>) list);
					mAdapter.notifyDataSetChanged();
					list.clear();
				}
				mAbPullToRefreshView.onHeaderRefreshFinish();
				AbDialogUtil.removeDialog(History_Message_Ac.this);

			}

			public void onFailure(String content) {
				AbToastUtil.showToast(History_Message_Ac.this, content);
				mAbPullToRefreshView.onHeaderRefreshFinish();
				AbDialogUtil.removeDialog(History_Message_Ac.this);
			}

		});
	}

	/**
	 * Appends the next page. Example: after a refresh pageIndex is 0, so the first footer pull
	 * requests page 1.
	 */
	public void loadMoreTask() {
		pageIndex++;
		AbRequestParams params = new AbRequestParams();
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageSize", String.valueOf(pageSize));
		Web.getSystemMsg(params, new AbHttpListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List<?> list) {
				// The footer spinner is stopped before the list is touched, so it ends even when
				// the page is empty.
				mAbPullToRefreshView.onFooterLoadFinish();
				// An empty page keeps the incremented index. If page 3 comes back empty, the next
				// pull asks for page 4.
				if (list == null || list.size() <= 0) {
					AbToastUtil.showToastInThread(History_Message_Ac.this,
							"没有数据了！");
				} else {
					mList.addAll((List<Result>) list);
					mAdapter.notifyDataSetChanged();
					list.clear();
				}

			}

			public void onFailure(String content) {
				// Undoes the increment from the start of this method so the next pull retries the
				// same page.
				pageIndex--;
				mAbPullToRefreshView.onFooterLoadFinish();
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
