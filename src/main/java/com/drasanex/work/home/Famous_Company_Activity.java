/*
 * Shows a grid of companies from Web.famous_Company in pages of 14, with pull-down refresh and
 * pull-up loading. onCreate calls initData, which creates listCompany and sends the first request,
 * and then wraps that same list in the adapter. Replies from initData, refreshTask and
 * loadMoreTask all change listCompany in place and call notifyDataSetChanged. refreshTask resets
 * pageIndex to 0 and replaces the rows, while loadMoreTask advances it and appends. Tapping a cell
 * opens CompanyOtherJob_Activity with that company's LoginUserID.
 */
package com.drasanex.work.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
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
import com.google.gson.Gson;
import com.drasanex.work.R;
import com.drasanex.work.adapter.Famous_Company_Adapter;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.Company;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Famous_Company_Activity extends AbActivity implements
		OnHeaderRefreshListener, OnFooterLoadListener, OnItemClickListener {
	/**
	 * Stays null until initData creates it; afterwards the adapter and every callback share this
	 * one object.
	 */
	List<Company.Res> listCompany;
	Famous_Company_Adapter companyAdapter;
	@AbIocView(id = R.id.mGridView)
	GridView mGridView;
	AbTitleBar mAbTitleBar;
	@AbIocView(id = R.id.mPullRefreshView)
	AbPullToRefreshView abPullToRefreshView;
	TextView emptyView;
	Gson gson;

	  /**
	   * Rows per request, sent as a string with pageIndex, e.g. "1" and "14" on the first pull-up.
	   */
	  int pageSize = 14;  
	int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.job_gridview);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.home_famous_company);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		// listCompany is created inside initData, so initData must run before the adapter is built
		// over that list.
		this.initData();
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
		abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		companyAdapter = new Famous_Company_Adapter(
				Famous_Company_Activity.this, listCompany);
		mGridView.setAdapter(companyAdapter);
		emptyView = (TextView) findViewById(R.id.emptyview);
		emptyView.setText("暂无搜索记录");
		mGridView.setEmptyView(emptyView);
		mGridView.setOnItemClickListener(this);
		// Either initData callback removes this dialog, so it closes whether the first request
		// succeeds or fails.
		AbDialogUtil.showProgressDialog(this, 0, "加载中...");
	}

	public void initData() {
		listCompany = new ArrayList<Company.Res>();
		AbRequestParams params = new AbRequestParams(); // 请求参数
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		Web.famous_Company(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				AbDialogUtil.removeDialog(Famous_Company_Activity.this);
			}

			@Override
			public void onSuccess(List<?> detail) {
				// Only a null reply is skipped; an empty list adds nothing, and the dialog is
				// removed in every case.
				if (detail != null) {
					listCompany.addAll((Collection<? extends Company.Res>) detail);
					companyAdapter.notifyDataSetChanged();
				}
				AbDialogUtil.removeDialog(Famous_Company_Activity.this);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Under the key "job" the next screen gets the company's LoginUserID string, not the whole
		// Company.Res.
		bundle.putString("job", listCompany.get(position).LoginUserID);
		Intent intent = new Intent(Famous_Company_Activity.this,
				CompanyOtherJob_Activity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView pull) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView pull) {
		refreshTask();
	}

	// 刷新
	public void refreshTask() {
		// Paging starts over, so the next pull-up after a refresh requests page 1.
		pageIndex = 0;
		AbRequestParams params = new AbRequestParams(); // 请求参数
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		Web.famous_Company(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				abPullToRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onSuccess(List<?> list) {
				// A null or empty reply leaves the grid as it was.
				if (list != null && list.size() > 0) {
					System.out.println(list.size()
							+ "lllllllllllllllllllllllllllllllllllllllll");
					// Cleared first so the refreshed page replaces the old cells instead of
					// following them.
					listCompany.clear();
					listCompany.addAll((Collection<? extends Company.Res>) list);
					companyAdapter.notifyDataSetChanged();
				}
				// Called on success and, in onFailure, on failure, so the header spinner always
				// stops.
				abPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	// 加载更多
	public void loadMoreTask() {
		// Advanced before the request; a failed request takes it back.
		pageIndex++;
		AbRequestParams params = new AbRequestParams(); // 请求参数
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		Web.famous_Company(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				pageIndex--;
				abPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onSuccess(List<?> list) {
				// A null or empty reply is treated as the end of the data and only a toast is
				// shown.
				if (list != null && list.size() > 0) {
					listCompany.addAll((Collection<? extends Company.Res>) list);
					companyAdapter.notifyDataSetChanged();
					// The rows were already copied into listCompany, so clearing the reply list does
					// not affect the grid.
					list.clear();
				} else {
					AbToastUtil.showToastInThread(
							Famous_Company_Activity.this, "没有数据了！");
				}
				// Reached on both branches; onFailure stops the footer as well.
				abPullToRefreshView.onFooterLoadFinish();
			}
		});

	}

}
