/*
 * Shows a paged, pull-to-refresh list of job postings fetched through Web.JobList, filtered by
 * city, a salary range and an experience code. onCreate sets up the title bar and list, then
 * initData sends the first query from the intent extras "city", "job_salary" and "work_exprience".
 * The city and salary popups rewrite the filter labels and call initIndex, a header pull calls
 * refreshTask and a footer pull calls loadMoreTask; each rebuilds the same request from the
 * labels, pageIndex and totalWorkYear. Every response lands in listJob, the list shared with
 * JobList_Adapter, and tapping a row opens JobDetailActivity with that posting.
 */
package com.drasanex.work.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.drasanex.work.adapter.FirstListAdapter;
import com.drasanex.work.adapter.JobList_Adapter;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.Job;
import com.drasanex.work.sqlite.DataBaseService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 
 * 类的说明:招聘列表
 * 
 * 
 */
public class Job_List_activity extends AbActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Screen that lists job postings. The filter is held in the text of tv_price (city) and
	 * job_welfare (salary), set from the extras, and every query after the first is rebuilt from
	 * those labels and totalWorkYear.
	 */
	AbTitleBar mAbTitleBar;
	@AbIocView(id = R.id.mPullRefreshView)
	AbPullToRefreshView abPullToRefreshView;
	@AbIocView(id = R.id.mListViews)
	ListView mListView;
	@AbIocView(id = R.id.job_welfare)
	TextView job_welfare;// 薪资
	@AbIocView(id = R.id.tv_price)
	TextView tv_price;// 城市
	/**
	 * Filled from string array resources in onCreate; a popup click position indexes straight into
	 * these arrays, so their order must match the popup rows.
	 */
	String[] cityNames = {};
	String[] salaryNames = {};
	@AbIocView(id = R.id.lin_all)
	RelativeLayout ly_search;
	@AbIocView(id = R.id.ofprice)
	LinearLayout ofprice;// 城市
	@AbIocView(id = R.id.welfare)
	LinearLayout welfear;
	TextView emptyView;
	/**
	 * Rows per request, sent as pageSize on every query.
	 */
	int pageSize = 15;
	/**
	 * Zero-based page sent as pageIndex; refreshTask and the popup picks set it back to 0, and
	 * loadMoreTask advances it.
	 */
	int pageIndex = 0;
	/**
	 * Rebuilt on each popup open as a copy of cityNames or salaryNames in the same order.
	 */
	private ArrayList<String> itemList;
	JobList_Adapter jobListAdapter;
	LinearLayout layout;
	ListView rootList;
	private PopupWindow mPopWin;
	private PopupWindow mPopWin1;
	private PopupWindow mPopWin2;
	FrameLayout flChild;
	/**
	 * The list object JobList_Adapter wraps, so every clear or addAll here is followed by
	 * notifyDataSetChanged to redraw.
	 */
	List<Job.Detail> listJob;
	DataBaseService db;
	/** The experience code of the first query (null: none sent), kept for every later query. */
	String totalWorkYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置滑动view的内容视图
		setAbContentView(R.layout.job_list);
		salaryNames = getResources().getStringArray(R.array.salary_listview);
		// 设置标题栏
		mAbTitleBar = this.getTitleBar();
		cityNames = getResources().getStringArray(R.array.list);
		mAbTitleBar.setTitleText(R.string.job_list_name);
		// 设置背景
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		// 这里获取左边的按钮
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		// Created before initData because that request's callback appends to it, and the adapter
		// below wraps this same object.
		listJob = new ArrayList<>();
		initData();
		// 设置下拉刷新和上拉加载监听
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		jobListAdapter = new JobList_Adapter(this, listJob);
		mListView.setAdapter(jobListAdapter);
		emptyView = (TextView) findViewById(R.id.emptyview);
		emptyView.setText("暂无搜索记录");
		// The empty view shows whenever listJob is empty, including the gap between a popup pick
		// clearing the list and the new response.
		mListView.setEmptyView(emptyView);
		mListView.setOnItemClickListener(this);
		ofprice.setOnClickListener(this);
		welfear.setOnClickListener(this);
		// Closed by whichever initData callback runs, success or failure.
		AbDialogUtil.showProgressDialog(Job_List_activity.this, 0, "加载中...");
	}

	public void initData() {
		String city = getIntent().getStringExtra("city");
		String job_salary = getIntent().getStringExtra("job_salary");
		String work_exprience = getIntent().getStringExtra("work_exprience");
		// Copying the extras into the labels is what lets every later query rebuild the same
		// filter from the label text.
		tv_price.setText(city);
		job_welfare.setText(job_salary);
		AbRequestParams params = new AbRequestParams();
		// 1:按位置进行条件检索 2:按名称检索
		params.put("type", "2");
		// 当前页索引位置
		params.put("pageIndex", pageIndex + "");
		// 每页显示条数（可选参数）
		params.put("pageSize", pageSize + "");
		// 职位名称（可选参数）
		params.put("functionName", "");
		// 城市名称（可选参数）
		if (city.equals("城市") || city.equals("全国")) {
			params.put("cityName", "0");
		} else {
			params.put("cityName", city);
		}
		// 经纬度（可选参数）
		params.put("lat", "0");
		// 经纬度（可选参数）
		params.put("lng", "0");
		// 所在位置半径范围（可选参数）
		params.put("radius", "0");
		// 最低月薪（可选参数）
		// 最高月薪（可选参数）
		if (job_salary.equals("薪资") || job_salary.equals("不限") || job_salary.equals("月薪面议")) {
			params.put("jobStartSalary", "0");
			params.put("jobEndSalary", "100000");
		} else {
			if (job_salary.equals("10000元以上")) {
				params.put("jobStartSalary", "10000");
				params.put("jobEndSalary", "1000000");
			} else {
				// Any other label must have the form low-high元: for 3000-5000元, str is ["3000",
				// "5000元"] and str1 is ["5000"], so the range sent is 3000 to 5000.
				String str[] = job_salary.split("-");
				String[] str1 = str[1].split("元");
				params.put("jobStartSalary", str[0]);
				params.put("jobEndSalary", str1[0]);
			}
		}

		// 工作年限（可选参数）
		switch (work_exprience) {
		case "1-3年":
			totalWorkYear = "3";
			break;
		case "3-5年":
			totalWorkYear = "4";
			break;
		case "应届生":
			totalWorkYear = "0";
			break;
		case "1年以内":
			totalWorkYear = "2";
			break;
		case "5年以上":
			totalWorkYear = "5";
			break;
		case "无经验":
			totalWorkYear = "1";
			break;
		case "工作经验":
			totalWorkYear = "0";
			break;
		case "应届毕业生":
			totalWorkYear = "0";
			break;
		}
		params.put("totalWorkYear", totalWorkYear);
		// 规模（可选参数）
		params.put("companySize", "0");
		Web.JobList(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				// On failure only the dialog closes; listJob stays empty and the empty view shows.
				AbDialogUtil.removeDialog(Job_List_activity.this);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List<?> entity) {
				super.onSuccess(entity);
				// A null result adds nothing but still closes the dialog; otherwise the rows are
				// appended to the empty list.
				if (entity != null) {
					listJob.addAll((Collection<? extends Job.Detail>) entity);
					System.out.println(entity.size());
					jobListAdapter.notifyDataSetChanged();
				}
				AbDialogUtil.removeDialog(Job_List_activity.this);
			}
		});
	}

	/**
	 * 显示城市选择的popupwindow
	 * 
	 * @param width
	 * @param height
	 */

	private void showPopupWindow1(int width, int height) {
		// Copied in array order so a row's position equals its index in cityNames.
		itemList = new ArrayList<String>();
		for (int i = 0; i < cityNames.length; i++) {
			itemList.add(cityNames[i]);
		}
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_category, null);
		rootList = (ListView) layout.findViewById(R.id.rootcategory);
		FirstListAdapter cla = new FirstListAdapter(this, itemList);
		rootList.setAdapter(cla);
		cla.notifyDataSetChanged();
		// The popup takes the search bar's width and two thirds of its height with integer
		// division, so a bar 90 px tall gives 60 px; true makes it focusable.
		mPopWin1 = new PopupWindow(layout, width, height * 2 / 3, true);
		// A non-null background lets the platform dismiss the popup on an outside touch or back
		// press.
		mPopWin1.setBackgroundDrawable(new BitmapDrawable());
		// Anchored under the city label, 5 px right and 1 px down.
		mPopWin1.showAsDropDown(tv_price, 5, 1);
		mPopWin1.update();
		// 给popupwindow的listview添加Item点击事件
		rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AbDialogUtil.showProgressDialog(Job_List_activity.this, 0, "加载中...");
				// The label is set before initIndex because initIndex reads the city from this
				// text.
				tv_price.setText(cityNames[position]);
				if (mPopWin1 != null) {
					mPopWin1.dismiss();
				}
				// Emptying the list and resetting to page 0 makes the new filter start from its
				// first page.
				listJob.clear();
				pageIndex = 0;
				initIndex();
				jobListAdapter.notifyDataSetChanged();
				// Message 1 makes hander1 dismiss mPopWin1 once the message is handled.
				hander1.sendEmptyMessage(1);
			}
		});

	}

	/**
	 * 显示薪资选择的popupwindow
	 * 
	 * @param width
	 * @param height
	 */

	private void showPopupWindow2(int width, int height) {
		// Same flow as showPopupWindow1, but over salaryNames and anchored under job_welfare; a
		// pick must be a salary label initIndex can parse.
		itemList = new ArrayList<String>();
		for (int i = 0; i < salaryNames.length; i++) {
			itemList.add(salaryNames[i]);
		}

		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_category, null);
		rootList = (ListView) layout.findViewById(R.id.rootcategory);
		FirstListAdapter cla = new FirstListAdapter(this, itemList);
		rootList.setAdapter(cla);
		cla.notifyDataSetChanged();
		mPopWin2 = new PopupWindow(layout, width, height * 2 / 3, true);
		mPopWin2.setBackgroundDrawable(new BitmapDrawable());
		mPopWin2.showAsDropDown(job_welfare, 5, 1);
		mPopWin2.update();
		// 给popupwindow的listview添加Item点击事件
		rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AbDialogUtil.showProgressDialog(Job_List_activity.this, 0, "加载中...");
				// Set before initIndex, which splits this text into the salary range by the same
				// rules as initData.
				job_welfare.setText(salaryNames[position]);
				if (mPopWin2 != null) {
					mPopWin2.dismiss();
				}
				listJob.clear();
				pageIndex = 0;
				initIndex();
				jobListAdapter.notifyDataSetChanged();
				hander2.sendEmptyMessage(1);
			}
		});

	}

	/**
	 * Created on the main thread, so it handles messages there: what 0 puts back the 城市
	 * placeholder, what 1 dismisses the city popup, and other codes are ignored.
	 */
	private Handler hander1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				tv_price.setText("城市");
			} else if (msg.what == 1) {
				if (mPopWin1 != null) {
					mPopWin1.dismiss();
				}
			}

		}
	};
	/**
	 * Counterpart of hander1 for the salary label and mPopWin2.
	 */
	private Handler hander2 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				job_welfare.setText("薪资");
			} else if (msg.what == 1) {
				if (mPopWin2 != null) {
					mPopWin2.dismiss();
				}
			}

		}
	};

	/**
	 * 
	 * 方法名称:initIndex
	 * 主要功能：按当前选择的城市和薪资重新检索数据
	 * 
	 */
	public void initIndex() {
		AbRequestParams params = new AbRequestParams();
		// 1:按位置进行条件检索 2:按名称检索
		params.put("type", "2");
		// 当前页索引位置
		params.put("pageIndex", pageIndex + "");
		// 每页显示条数（可选参数）
		params.put("pageSize", pageSize + "");
		// 职位名称（可选参数）
		params.put("functionName", "");
		// 城市名称（可选参数）
		if (tv_price.getText().toString().equals("城市")) {
			params.put("cityName", "0");
		} else {
			params.put("cityName", tv_price.getText().toString());
		}
		// 经纬度（可选参数）
		params.put("lat", "0");
		// 经纬度（可选参数）
		params.put("lng", "0");
		// 所在位置半径范围（可选参数）
		params.put("radius", "0");
		// 最低月薪（可选参数）
		// 最高月薪（可选参数）
		if (job_welfare.getText().toString().equals("薪资") || job_welfare.getText().toString().equals("不限") || job_welfare.getText().toString().equals("月薪面议")) {
			params.put("jobStartSalary", "0");
			params.put("jobEndSalary", "100000");
		} else {
			if (job_welfare.getText().toString().equals("10000元以上")) {
				params.put("jobStartSalary", "10000");
				params.put("jobEndSalary", "1000000");
			} else {
				String str[] = job_welfare.getText().toString().split("-");
				String[] str1 = str[1].split("元");
				params.put("jobStartSalary", str[0]);
				params.put("jobEndSalary", str1[0]);
			}
		}

		// 工作年限（可选参数）
		params.put("totalWorkYear", totalWorkYear);
		// 规模（可选参数）
		params.put("companySize", "0");
		System.out.println(tv_price.getText().toString() + "===============");
		Web.JobList(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				// The dialog opened by the popup click closes here, and the header refresh is
				// ended as well.
				AbDialogUtil.removeDialog(Job_List_activity.this);
				abPullToRefreshView.onHeaderRefreshFinish();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List<?> entity) {
				// Replaces rather than appends, so the list holds only page 0 of the new filter.
				listJob.clear();
				listJob.addAll((Collection<? extends Job.Detail>) entity);
				jobListAdapter.notifyDataSetChanged();
				AbDialogUtil.removeDialog(Job_List_activity.this);
			}
		});
	}

	/**
	 * A footer pull loads the next page.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	/**
	 * A header pull reloads page 0 with the current filter.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// The click position indexes listJob directly, as this class adds no header rows to the
		// list; the posting goes to JobDetailActivity as a Serializable under "job".
		bundle.putSerializable("job", listJob.get(position));
		Intent intent  = new Intent(this,JobDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Each popup is sized from ly_search's current width and height, which are 0 until layout
		// has run.
		switch (v.getId()) {
		case R.id.ofprice:
			showPopupWindow1(ly_search.getWidth(), ly_search.getHeight());
			break;
		case R.id.welfare:
			showPopupWindow2(ly_search.getWidth(), ly_search.getHeight());
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新数据
	 */
	public void refreshTask() {
		// Back to page 0, so the next footer load asks for page 1.
		pageIndex = 0;
		AbRequestParams params = new AbRequestParams();
		// 1:按位置进行条件检索 2:按名称检索
		params.put("type", "2");
		// 当前页索引位置
		params.put("pageIndex", pageIndex + "");
		// 每页显示条数（可选参数）
		params.put("pageSize", pageSize + "");
		// 职位名称（可选参数）
		params.put("functionName", "");
		// 城市名称（可选参数）
		if (tv_price.getText().toString().equals("城市")) {
			params.put("cityName", "0");
		} else {
			params.put("cityName", tv_price.getText().toString());
		}
		// 经纬度（可选参数）
		params.put("lat", "0");
		// 经纬度（可选参数）
		params.put("lng", "0");
		// 所在位置半径范围（可选参数）
		params.put("radius", "0");
		// 最低月薪（可选参数）
		// 最高月薪（可选参数）
		if (job_welfare.getText().toString().equals("薪资") || job_welfare.getText().toString().equals("不限") || job_welfare.getText().toString().equals("月薪面议")) {
			params.put("jobStartSalary", "0");
			params.put("jobEndSalary", "100000");
		} else {
			if (job_welfare.getText().toString().equals("10000元以上")) {
				params.put("jobStartSalary", "10000");
				params.put("jobEndSalary", "1000000");
			} else {
				String str[] = job_welfare.getText().toString().split("-");
				String[] str1 = str[1].split("元");
				params.put("jobStartSalary", str[0]);
				params.put("jobEndSalary", str1[0]);
			}
		}

		// 工作年限（可选参数）
		params.put("totalWorkYear", totalWorkYear);
		// 规模（可选参数）
		params.put("companySize", "0");
		// The header spinner stops on both paths, and on success the list is replaced with page 0.
		Web.JobList(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				abPullToRefreshView.onHeaderRefreshFinish();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List<?> entity) {
				listJob.clear();
				listJob.addAll((Collection<? extends Job.Detail>) entity);
				jobListAdapter.notifyDataSetChanged();
				abPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	/**
	 * 更多
	 */
	public void loadMoreTask() {

		// Incremented before the request; rolled back on failure, not on an empty page.
		pageIndex++;
		// Starting from page 0, the first footer load sends pageIndex 1, which is rows 16 to 30 at
		// 15 rows per page.
		AbRequestParams params = new AbRequestParams();
		// 1:按位置进行条件检索 2:按名称检索
		params.put("type", "2");
		// 当前页索引位置
		params.put("pageIndex", pageIndex + "");
		// 每页显示条数（可选参数）
		params.put("pageSize", pageSize + "");
		// 职位名称（可选参数）
		params.put("functionName", "");
		// 城市名称（可选参数）
		if (tv_price.getText().toString().equals("城市")) {
			params.put("cityName", "0");
		} else {
			params.put("cityName", tv_price.getText().toString());
		}
		// 经纬度（可选参数）
		params.put("lat", "0");
		// 经纬度（可选参数）
		params.put("lng", "0");
		// 所在位置半径范围（可选参数）
		params.put("radius", "0");
		// 最低月薪（可选参数）
		// 最高月薪（可选参数）
		if (job_welfare.getText().toString().equals("薪资") || job_welfare.getText().toString().equals("不限") || job_welfare.getText().toString().equals("月薪面议")) {
			params.put("jobStartSalary", "0");
			params.put("jobEndSalary", "100000");
		} else {
			if (job_welfare.getText().toString().equals("10000元以上")) {
				params.put("jobStartSalary", "10000");
				params.put("jobEndSalary", "1000000");
			} else {
				String str[] = job_welfare.getText().toString().split("-");
				String[] str1 = str[1].split("元");
				params.put("jobStartSalary", str[0]);
				params.put("jobEndSalary", str1[0]);
			}
		}

		// 工作年限（可选参数）
		params.put("totalWorkYear", totalWorkYear);
		// 规模（可选参数）
		params.put("companySize", "0");
		Web.JobList(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {
				// Rolling back makes the next footer pull ask for the same page again.
				pageIndex--;
				abPullToRefreshView.onFooterLoadFinish();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List<?> entity) {
				super.onSuccess(entity);
				// A null or empty page adds nothing and shows a toast.
				if (entity != null && entity.size() > 0) {
					listJob.addAll((Collection<? extends Job.Detail>) entity);
					jobListAdapter.notifyDataSetChanged();
					// The response list is cleared only after its rows are copied into listJob,
					// which keeps its own references to them.
					entity.clear();
				} else {
					AbToastUtil.showToastInThread(Job_List_activity.this, "没有数据了！");
				}
				// Reached on every success path, so the footer spinner always stops.
				abPullToRefreshView.onFooterLoadFinish();
			}
		});
	}

}
