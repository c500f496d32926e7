/*
 * Lists a company's jobs, fetched page by page through Web.CompanyOthersJob using the loginUserId
 * received under "job", with 15 rows per page. onCreate loads page 0 under a progress dialog;
 * pulling down reloads page 0 and replaces the rows, while pulling up requests the next page and
 * appends it. All requests share the pageIndex field and the listJob list that backs the adapter.
 * Tapping a row opens JobDetailActivity with that Job.Detail.
 */
package com.drasanex.work.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.ioc.AbIocView;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.titlebar.AbTitleBar;
import com.drasanex.work.R;
import com.drasanex.work.adapter.JobList_Adapter;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.Job;

import java.util.ArrayList;
import java.util.List;

public class CompanyOtherJob_Activity extends AbActivity implements
AbPullToRefreshView.OnHeaderRefreshListener,
AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {
	TextView emptyView;
	@AbIocView(id = R.id.mPullRefreshView)
	AbPullToRefreshView abPullToRefreshView;
	@AbIocView(id = R.id.mListViews)
	ListView mListView;
	JobList_Adapter jobListAdapter;
	List<Job.Detail> listJob;
	AbTitleBar mAbTitleBar;
	/**
	 * Zero-based index of the last requested page: refreshTask resets it to 0, and loadMoreTask
	 * advances it, stepping back again if the request fails.
	 */
	int pageIndex = 0;
	int pageSize = 15;
	String loginUserId;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.company_other_job);
		mAbTitleBar = getTitleBar();
		Intent intent=getIntent();
		loginUserId=intent.getStringExtra("job");
		mAbTitleBar.setTitleText(R.string.job_list_name);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		// 设置刷新监听
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		// 设置加载更多监听
		abPullToRefreshView.setOnFooterLoadListener(this);
		// 初始化数据
		listJob = new ArrayList<>();
		// 设置进度条的样式
		abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		// 使用自定义的Adapter
		jobListAdapter = new JobList_Adapter(this, listJob);
		mListView.setAdapter(jobListAdapter);

		// The ListView shows this text whenever the adapter has no rows.
		emptyView = (TextView) this.findViewById(R.id.emptyview);
		emptyView.setText("暂无搜索记录");
		mListView.setEmptyView(emptyView);

		mListView.setOnItemClickListener(this);
		// The request is sent before the progress dialog appears; both of its callbacks remove the
		// dialog.
		initData();
		AbDialogUtil.showProgressDialog(this, 0, "加载中...");
	}

	/**
	 * 加载数据
	 */
	public void initData() {
		// Appends page 0 to listJob without clearing it, so this path fits only the first load.
		AbRequestParams params = new AbRequestParams();
		System.out.println(loginUserId);
		params.put("loginUserId", loginUserId);
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		Web.CompanyOthersJob(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				AbDialogUtil
						.removeDialog(CompanyOtherJob_Activity.this);
			}

			@Override
			public void onSuccess(List<?> list) {
				super.onSuccess(list);
				
             listJob.addAll((List<Job.Detail>) list);
		     jobListAdapter.notifyDataSetChanged();

				AbDialogUtil
						.removeDialog(CompanyOtherJob_Activity.this);
			}

		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Bundle bundle=new Bundle();
		// No header view is added to this list, so position indexes listJob directly.
		bundle.putSerializable("job", listJob.get(position));
		Intent intent =new Intent(CompanyOtherJob_Activity.this,JobDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}

	/**
	 * 下拉刷新TASK
	 */
	public void refreshTask() {
		// 访问网络
		pageIndex = 0;
		// On a non-empty page, listJob is cleared and refilled in place so the adapter keeps the
		// same list; a null or empty page leaves the current rows. The header spinner stops in
		// every outcome.
		AbRequestParams params = new AbRequestParams();
		params.put("loginUserId", loginUserId);
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		Web.CompanyOthersJob(params, new AbHttpListener() {

			@Override
			public void onFailure(String content) {
				abPullToRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onSuccess(List<?> list) {
				if (list != null && list.size() > 0) {
					System.out.println(list.size()+"lllllllllllllllllllllllllllllllllllllllll");
					// 注意此时必须清除数据
					listJob.clear();
					System.out.println(listJob.size());
					listJob.addAll((List<Job.Detail>) list);
					System.out.println(listJob.size()+"dddddddddddddddddddd");

					// 刷新列表
					jobListAdapter.notifyDataSetChanged();
				}
				abPullToRefreshView.onHeaderRefreshFinish();
			}

		});
	}

	/**
	 * 加载更多TASK
	 */
	public void loadMoreTask() {
		// 访问网络
		pageIndex++;
		// pageIndex was advanced before this request, for example from 0 to 1 on the first
		// pull-up, and onFailure rolls it back so the same page is asked for next time.
		AbRequestParams params = new AbRequestParams();
		params.put("loginUserId", loginUserId);
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		Web.CompanyOthersJob(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				pageIndex--;
				abPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onSuccess(List<?> list) {
				super.onSuccess(list);
				if (list != null && list.size() > 0) {
					listJob.addAll((List<Job.Detail>) list);
					// 刷新数据
					jobListAdapter.notifyDataSetChanged();
					// The received list is emptied only after addAll has copied its elements into
					// listJob, so the shown rows stay.
					list.clear();
				} else {
					// A null or empty page shows the no-more-data toast; the footer spinner stops
					// in every outcome.
					AbToastUtil.showToastInThread(
							CompanyOtherJob_Activity.this, "没有数据了！");
				}
				abPullToRefreshView.onFooterLoadFinish();
			}

		});
	}
}
