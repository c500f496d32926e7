/*
 * Shows a paged list of job postings fetched through Web.JobList, with pull-down refresh and
 * pull-up loading of further pages. onCreate builds the adapter over listJob and then calls
 * initData, which requests the first page and appends it. refreshTask resets to page 0 and
 * replaces the rows, while loadMoreTask requests the next page and appends it. All three send the
 * same parameters except pageIndex, and every reply is written into the one listJob object the
 * adapter reads, followed by notifyDataSetChanged. Tapping a row hands that Job.Detail to
 * JobDetailActivity.
 */
package com.drasanex.work.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.adapter.JobList_Adapter;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.Job;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Acts as its own listener for the pull view's header and footer and for list taps, so onCreate
 * registers this activity with each of them.
 */
public class Contant_eat_Activity extends AbActivity implements
		OnHeaderRefreshListener, OnFooterLoadListener, OnItemClickListener {
	TextView emptyView;
	JobList_Adapter jobListAdapter;
	@AbIocView(id = R.id.lin_all)
	RelativeLayout ly_search;
	AbTitleBar mAbTitleBar;
	LinearLayout layout;
	ListView rootList;
	FrameLayout flChild;
	@AbIocView(id = R.id.mListViews)
	ListView mListView;
	@AbIocView(id = R.id.mPullRefreshView)
	AbPullToRefreshView abPullToRefreshView;
	List<Job.Detail> listJob = new ArrayList<Job.Detail>();
	/**
	 * Rows asked for per request; it is sent as the string "15" next to pageIndex, e.g. pageIndex
	 * "2", pageSize "15" after two pull-ups.
	 */
	int pageSize = 15;
	/** 页数 */
	int pageIndex = 0;
	int circle = 3;
	private ArrayList<String> itemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.content_eat);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.home_eat);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
		// Shown before the first request; both initData callbacks remove it, so it closes on
		// success or failure.
		AbDialogUtil.showProgressDialog(this, 0, "加载中...");
		abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		System.out.println("++++++++++++++++++++++++");
		System.out.println(listJob.size() + "=======================");
		// A fresh empty list is made just before the adapter wraps it, so the adapter and the
		// callbacks share this object from here on.
		listJob = new ArrayList<Job.Detail>();
		jobListAdapter = new JobList_Adapter(this, listJob);
		mListView.setAdapter(jobListAdapter);
		emptyView = (TextView) findViewById(R.id.emptyview);
		emptyView.setText("暂无搜索记录");
		// The empty view shows while the adapter has no rows, for example before the first reply
		// arrives or if the first page comes back empty.
		mListView.setEmptyView(emptyView);
		mListView.setOnItemClickListener(this);
		// Called last so the adapter and click listener already exist when the reply is handled.
		this.initData();
	}

	/**
	 *  初始化界面数据
	 */
	public void initData() {
		// Uses the current pageIndex, which is 0 on a fresh create, and the reply is appended
		// without clearing.
		AbRequestParams params = new AbRequestParams();
		params.put("type", "1");
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		params.put("functionName", "");
		params.put("cityName", "0");
		params.put("lat", "0");
		params.put("lng", "0");
		params.put("radius", "0");
		params.put("jobStartSalary", "0");
		params.put("jobEndSalary", "100000");
		params.put("totalWorkYear", "0");
		params.put("companySize", "0");
		// 获取招聘信息
		Web.JobList(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				AbDialogUtil.removeDialog(Contant_eat_Activity.this);
			}
			@Override
			public void onSuccess(List<?> detail) {
				listJob.addAll((Collection<? extends Job.Detail>) detail);
				jobListAdapter.notifyDataSetChanged();
				System.out.println(listJob.size() + "------------------");
				AbDialogUtil.removeDialog(Contant_eat_Activity.this);
			}
		});
	}

	/**
	 * 上拉加载更多
	 * 
	 * @param pull
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView pull) {
		loadMoreTask();
	}

	/**
	 * 下拉刷新
	 * 
	 * @param pull
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView pull) {
		refreshTask();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// position is used as an index into listJob, so this relies on the adapter listing listJob
		// rows in list order; Job.Detail must be Serializable for putSerializable to accept it.
		bundle.putSerializable("job", listJob.get(position));
		Intent intent = new Intent(this, JobDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 *  加载新取数据
	 */
	public void refreshTask() {
		// Resetting to 0 lets paging start over: after three pull-ups pageIndex is 3, a refresh
		// sets it to 0, and the next pull-up asks for page 1.
		pageIndex = 0;
		AbRequestParams params = new AbRequestParams(); // 请求参数
		params.put("type", "1");
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		params.put("functionName", "");
		params.put("cityName", "0");
		params.put("lat", "0");
		params.put("lng", "0");
		params.put("radius", "0");
		params.put("jobStartSalary", "0");
		params.put("jobEndSalary", "100000");
		params.put("totalWorkYear", "0");
		params.put("companySize", "0");
		// 获取招聘信息
		Web.JobList(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				abPullToRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onSuccess(List<?> list) {
				// A null or empty reply keeps the current rows, so an empty refresh does not blank
				// the list.
				if (list != null && list.size() > 0) {
					System.out.println(list.size() + "lllllllllllllllllllllllllllllllllllllllll");
					// Clearing before addAll makes the new first page replace the old rows instead
					// of being appended after them.
					listJob.clear();
					System.out.println(listJob.size());
					listJob.addAll((Collection<? extends Job.Detail>) list);
					System.out.println(listJob.size() + "dddddddddddddddddddd");
					jobListAdapter.notifyDataSetChanged();
				}
				// Called on both branches and on failure, so the header spinner is closed whatever
				// the reply.
				abPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	/**
	 *  加载更多数据
	 */
	public void loadMoreTask() {
		// The page index is advanced before the params are built, so the request carries the new
		// value. A failed request takes it back, so the next pull asks for the same page.
		pageIndex++;
		AbRequestParams params = new AbRequestParams(); // 请求参数
		params.put("type", "1");
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		params.put("functionName", "");
		params.put("cityName", "0");
		params.put("lat", "0");
		params.put("lng", "0");
		params.put("radius", "0");
		params.put("jobStartSalary", "0");
		params.put("jobEndSalary", "100000");
		params.put("totalWorkYear", "0");
		params.put("companySize", "0");
		// 获取招聘信息
		Web.JobList(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				pageIndex--;
				abPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onSuccess(List<?> list) {
				// A null or empty reply is taken as the end of the data: nothing is appended and a
				// toast is shown instead.
				if (list != null && list.size() > 0) {
					listJob.addAll((Collection<? extends Job.Detail>) list);
					jobListAdapter.notifyDataSetChanged();
					// The rows were already copied into listJob, so clearing the reply list leaves
					// the displayed rows intact.
					list.clear();
				} else {
					AbToastUtil.showToastInThread(Contant_eat_Activity.this,"没有数据了！");
				}
				// Reached on both branches, and the failure path calls it too, so the footer
				// spinner always stops.
				abPullToRefreshView.onFooterLoadFinish();
			}
		});
	}

}
