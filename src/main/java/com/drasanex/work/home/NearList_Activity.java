/*
 * Lists jobs near a position given by the "lat" and "log" extras of the launching Intent, fetched
 * through Web.JobList in pages of 15. Two popup menus under the distance and salary labels only
 * change the text of those labels. Every request (initData, refreshTask, loadMoreTask) rebuilds
 * its parameters from that text, so the labels hold the filter state. Choosing a filter clears
 * listJob, resets pageIndex to 0 and reloads. A pull-down refresh replaces the list, and a pull-up
 * appends the next page. Tapping a row opens JobDetailActivity with that row's Job.Detail.
 */
package com.drasanex.work.home;

import android.annotation.SuppressLint;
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
import com.amap.api.location.LocationManagerProxy;
import com.drasanex.work.R;
import com.drasanex.work.adapter.FirstListAdapter;
import com.drasanex.work.adapter.JobList_Adapter;
import com.drasanex.work.base.Constants;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.GetGPS;
import com.drasanex.work.bean.Job;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近职位列表
 */
public class NearList_Activity extends AbActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,AdapterView.OnItemClickListener,View.OnClickListener {

	/**
	 * A header pull calls refreshTask and a footer pull calls loadMoreTask.
	 */
	@AbIocView(id = R.id.mPullRefreshView)
	AbPullToRefreshView abPullToRefreshView;
	@AbIocView(id = R.id.mListViews)
	ListView mListView;
	/**
	 * The width and height of this bar size both popup windows.
	 */
	@AbIocView(id = R.id.lin_all)
	RelativeLayout ly_search;
	/**
	 * These strings are the distance popup rows and also the tv_price values that the radius
	 * switch in each request matches. A new entry needs a matching case there, or no radius is
	 * sent.
	 */
	String[] distanceItems = { "距离", "离我最近", "距离<10km", "距离<20km",
			"距离<30km" };
	/**
	 * Replaced in onCreate by the salary_listview array. Its entries must fit the salary parsing
	 * in the request methods.
	 */
	String[] salaryItems = new String[0];
	@AbIocView(id = R.id.welfare)
	LinearLayout welfear;
	@AbIocView(id = R.id.ofprice)
	LinearLayout ofprice;
	LinearLayout layout;
	ListView rootList;
	private ArrayList<String> itemList;
	JobList_Adapter jobListAdapter;
	/**
	 * This is the adapter's backing list. Every request callback changes it in place and then
	 * notifies jobListAdapter.
	 */
	List<Job.Detail> listJob; 
	@AbIocView(id = R.id.tv_price)
	TextView tv_price;
	@AbIocView(id = R.id.job_welfare)
	TextView job_welfare;
	/**
	 * Bound to the same view id as welfear, so both fields refer to one view.
	 */
	@AbIocView(id = R.id.welfare)
	LinearLayout nearst;
	AbTitleBar mAbTitleBar;
	TextView emptyView;
	int pageSize = 15;
	/**
	 * Zero-based page number. Filter changes and refreshTask reset it to 0, and loadMoreTask
	 * advances it.
	 */
	int pageIndex = 0;
	String lat;
	String lng;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.near_list_job);
		mAbTitleBar = getTitleBar();
		salaryItems = getResources().getStringArray(R.array.salary_listview);
		mAbTitleBar.setTitleText(R.string.home_near_job);
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setTitleTextSize(Constants.TITLE_SIZE);
		 mAbTitleBar.setLogo(R.drawable.button_selector_back);
		 mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		 listJob = new ArrayList<Job.Detail>();
		 // getExtras() must not be null, so the launching Intent has to carry these extras. The
		 // longitude is read from the "log" key and sent as "lng".
		 lat = this.getIntent().getExtras().getString("lat");
		lng = this.getIntent().getExtras().getString("log");
		// The first query uses whatever text tv_price and job_welfare have from the layout at this
		// point.
		initData();
		// 设置监听器
		abPullToRefreshView.setOnHeaderRefreshListener(this);
		abPullToRefreshView.setOnFooterLoadListener(this);

		// 设置进度条的样式
		abPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		abPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		
		jobListAdapter = new JobList_Adapter(this, listJob);
		mListView.setAdapter(jobListAdapter);
		emptyView = (TextView) findViewById(R.id.emptyview);
		emptyView.setText("暂无搜索记录");
		mListView.setEmptyView(emptyView);
		mListView.setOnItemClickListener(this);
		ofprice.setOnClickListener(this);
		welfear.setOnClickListener(this);
		nearst.setOnClickListener(this);
		// The loading dialog is closed by either callback of the request started in initData.
		AbDialogUtil.showProgressDialog(this,0,  "加载中...");
		
	}
	 @SuppressWarnings("deprecation")
	private void showPopupWindow1(int width, int height) {

			itemList = new ArrayList<String>();
	        for (int i = 0; i < distanceItems.length; i++) {
	        	itemList.add(distanceItems[i]);
	        }

	        // 一个自定义的布局，作为显示的内容
	        layout = (LinearLayout) LayoutInflater.from(this)
	                .inflate(R.layout.popup_category, null);
			rootList = (ListView) layout.findViewById(R.id.rootcategory);
			FirstListAdapter cla = new FirstListAdapter(this, itemList);
			rootList.setAdapter(cla);
			cla.notifyDataSetChanged();
			// The popup is as wide as the search bar and two thirds of its height; for example, a
			// 90 px bar gives a 60 px popup. It is focusable so that it takes touches while open.
			mPopWin1 = new PopupWindow(layout, width, height * 2 / 3, true);
			// A background drawable is set so that a touch outside the popup dismisses it.
			mPopWin1.setBackgroundDrawable(new BitmapDrawable());
			mPopWin1.showAsDropDown(tv_price,5,1);
			mPopWin1.update();
			rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					AbDialogUtil.showProgressDialog(NearList_Activity.this,0,  "加载中...");
					// The label text is the only record of the chosen distance. initData reads it
					// back right away.
					tv_price.setText(distanceItems[position]);
					if (mPopWin1 != null) {
						mPopWin1.dismiss();
					}
					// The old rows are cleared and the page reset before the request, so the new
					// results start from page 0 and are not appended to the previous filter's
					// rows.
					listJob.clear();
					pageIndex = 0;
					initData();
					// Empties the visible list at once while the request is still running.
					jobListAdapter.notifyDataSetChanged();
					// Posts what=1 so hander1 dismisses mPopWin1 on the main thread.
					hander1.sendEmptyMessage(1);
				}
			});
		}

		/**
		 * what=0 resets tv_price to "行业" and what=1 dismisses the distance popup. Other values are
		 * ignored.
		 */
		private Handler hander1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					tv_price.setText("行业");
				}  else if (msg.what == 1) {
					if (mPopWin1 != null) {
						mPopWin1.dismiss();
					}
				}
			};
		};

		@SuppressWarnings("deprecation")
		private void showPopupWindow2(int width, int height) {

			// Same as showPopupWindow1, but it lists salaryItems, is anchored under job_welfare,
			// and stores the popup in mPopWin2.
			itemList = new ArrayList<String>();
	        for (int i = 0; i < salaryItems.length; i++) {
	        	itemList.add(salaryItems[i]);
	        }

	        // 一个自定义的布局，作为显示的内容
	        layout = (LinearLayout) LayoutInflater.from(this)
	                .inflate(R.layout.popup_category, null);
			rootList = (ListView) layout.findViewById(R.id.rootcategory);
			FirstListAdapter cla = new FirstListAdapter(this, itemList);
			rootList.setAdapter(cla);
			cla.notifyDataSetChanged();
			mPopWin2 = new PopupWindow(layout, width, height * 2 / 3, true);
			mPopWin2.setBackgroundDrawable(new BitmapDrawable());
			mPopWin2.showAsDropDown(job_welfare,5,1);
			mPopWin2.update();
			rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					AbDialogUtil.showProgressDialog(NearList_Activity.this,0,  "加载中...");
					// The chosen salary text becomes the filter that initData parses into
					// jobStartSalary and jobEndSalary.
					job_welfare.setText(salaryItems[position]);
					if (mPopWin2 != null) {
						mPopWin2.dismiss();
					}
					listJob.clear();
					pageIndex = 0;
					initData();
					jobListAdapter.notifyDataSetChanged();
					hander2.sendEmptyMessage(1);
				}
			});
		}

		/**
		 * Mirrors hander1 for the salary label and mPopWin2.
		 */
		private Handler hander2 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					job_welfare.setText("行业");
				}  else if (msg.what == 1) {
					if (mPopWin2 != null) {
						mPopWin2.dismiss();
					}
				}
			};
		};
		@Override
		protected void onResume() {
			super.onResume();
		}
		/**
		 * Both popups are null until first shown and are replaced on each show, which is why the
		 * handlers check for null.
		 */
		private PopupWindow mPopWin1;
		private PopupWindow mPopWin2;
		private PopupWindow mPopWin3;
		public static final String GPSLOCATION_BROADCAST_ACTION = "com.location.apis.gpslocationdemo.broadcast";
		private double latitude;

		private double longitude;

	/**
	 * Builds the query from the current labels and adds the returned page to listJob. Callers
	 * clear listJob and reset pageIndex first when a fresh list is wanted.
	 */
	public void initData() {

		AbRequestParams params = new AbRequestParams();
		params.put("type", "0");
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		params.put("functionName", "");
		params.put("cityName", "0");
		params.put("lat", lat);
		params.put("lng", lng);
		// Maps the distance label to a radius: "离我最近" gives 5, "距离<10km" gives 10, the unfiltered
		// "距离" gives 100, and so on. Any other text sends no radius.
		switch (tv_price.getText().toString()){
			case "离我最近" :
				params.put("radius", "5");
				break;	
			case "距离<10km" :
				params.put("radius", "10");
				break;	
			case "距离":
				params.put("radius", "100");
				break;	
			case "距离<20km" :
				params.put("radius", "20");
				break;	
			case "距离<30km" :
				params.put("radius", "30");
				break;	
			default:
				break;
		}
		// "薪资", "不限" and "月薪面议" send 0 to 100000, and "10000元以上" sends 10000 to 1000000.
		if (job_welfare.getText().toString().equals("薪资")||job_welfare.getText().toString().equals("不限")||job_welfare.getText().toString().equals("月薪面议")) {
			params.put("jobStartSalary", "0");
			params.put("jobEndSalary", "100000");
		}else if (job_welfare.getText().toString().equals("10000元以上")) {
			params.put("jobStartSalary", "10000");
			params.put("jobEndSalary", "1000000");
		} else {
			// Any other label must have the form start-end元. For example, "3000-5000元" splits on
			// "-" into "3000" and "5000元", and then on "元" into "5000", giving 3000 to 5000.
			String[] str = job_welfare.getText().toString().split("-");
			String[] str1 = str[1].split("元");
			params.put("jobStartSalary",str[0]);
			params.put("jobEndSalary",str1[0]);
		}
		params.put("totalWorkYear","0");
		params.put("companySize", "0");
		Web.JobList(params, new AbHttpListener() {
			
			@Override
			public void onSuccess(List<?> list) {
				super.onSuccess(list);
				// The cast assumes that Web.JobList delivers Job.Detail items.
				listJob.addAll((List<Job.Detail>) list);
				jobListAdapter.notifyDataSetChanged();
				AbDialogUtil.removeDialog(NearList_Activity.this);
			}
			
			@Override
			public void onFailure(String content) {
				// On failure the dialog is closed, a toast is shown, and listJob keeps whatever it
				// held.
				AbDialogUtil.removeDialog(NearList_Activity.this);
				AbToastUtil.showToast(NearList_Activity.this, "请求失败");

			}
		});
		
		
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

		// The pull-up gesture loads the next page.
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// The pull-down gesture reloads from the first page.
		refreshTask();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Bundle bundle = new Bundle();
		System.out.println(tv_price.getText().toString()+"daaaaaaaaaaaaaaaaaaaaaaassssssssssssssssf");
		// The position indexes listJob directly, so the list and the adapter must hold the same
		// rows. The item is passed serialized under "job".
		bundle.putSerializable("job", listJob.get(position));
		Intent intent = new Intent(NearList_Activity.this,JobDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The price area opens the distance popup and the welfare area opens the salary popup,
		// both sized from the search bar.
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
	 * Sends the same query as initData for page 0. On success it replaces listJob instead of
	 * appending, so a refresh never duplicates rows.
	 */
	public void refreshTask() {
		pageIndex = 0;
		 
		AbRequestParams params = new AbRequestParams();
		params.put("type", "0");
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		params.put("functionName", "");
		params.put("cityName", "0");
		params.put("lat", lat);
		params.put("lng", lng);
		switch (tv_price.getText().toString()){
			case "离我最近" :
				params.put("radius", "5");
				break;	
			case "距离<10km" :
				params.put("radius", "10");
				break;	
			case "距离":
				params.put("radius", "100");
				break;	
			case "距离<20km" :
				params.put("radius", "20");
				break;	
			case "距离<30km" :
				params.put("radius", "30");
				break;	
			default:
				break;
		}
		if (job_welfare.getText().toString().equals("薪资")||job_welfare.getText().toString().equals("不限")||job_welfare.getText().toString().equals("月薪面议")) {
			params.put("jobStartSalary", "0");
			params.put("jobEndSalary", "100000");
		}else if (job_welfare.getText().toString().equals("10000元以上")) {
			params.put("jobStartSalary", "10000");
			params.put("jobEndSalary", "1000000");
		} else {
			String[] str = job_welfare.getText().toString().split("-");
			String[] str1 = str[1].split("元");
			params.put("jobStartSalary",str[0]);
			params.put("jobEndSalary",str1[0]);
		}
		params.put("totalWorkYear","0");
		params.put("companySize", "0");
		Web.JobList(params, new AbHttpListener() {
			
			@Override
			public void onSuccess(List<?> list) {
				// 刷新从第一页重新加载，先清掉旧数据
				listJob.clear();
				listJob.addAll((List<Job.Detail>) list);
				jobListAdapter.notifyDataSetChanged();
				// The header spinner is stopped on both success and failure, so the pull view
				// never stays in its refreshing state.
				abPullToRefreshView.onHeaderRefreshFinish();
			}
			
			@Override
			public void onFailure(String error) {
				abPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}

	/**
	 * Advances pageIndex before it builds the query, so the request asks for the page after the
	 * last one loaded. This query sends an empty cityName, where the other two send "0".
	 */
	public void loadMoreTask(){
		pageIndex++;
		
		System.out.println(pageIndex+"ddddddddddddddddaaaaaaaaaaaaaaaaaaaa");
		AbRequestParams params = new AbRequestParams();
		params.put("type", "0");
		params.put("pageIndex", pageIndex + "");
		params.put("pageSize", pageSize + "");
		params.put("functionName", "");
		params.put("cityName", "");
		params.put("lat", lat);
		params.put("lng", lng);
		switch (tv_price.getText().toString()){
			case "离我最近" :
				params.put("radius", "5");
				break;	
			case "距离<10km" :
				params.put("radius", "10");
				break;	
			case "距离":
				params.put("radius", "100");
				break;	
			case "距离<20km" :
				params.put("radius", "20");
				break;	
			case "距离<30km" :
				params.put("radius", "30");
				break;	
			default:
				break;
		}
		if (job_welfare.getText().toString().equals("薪资")||job_welfare.getText().toString().equals("不限")||job_welfare.getText().toString().equals("月薪面议")) {
			params.put("jobStartSalary", "0");
			params.put("jobEndSalary", "100000");
		}else if (job_welfare.getText().toString().equals("10000元以上")) {
			params.put("jobStartSalary", "10000");
			params.put("jobEndSalary", "1000000");
		} else {
			String[] str = job_welfare.getText().toString().split("-");
			String[] str1 = str[1].split("元");
			params.put("jobStartSalary",str[0]);
			params.put("jobEndSalary",str1[0]);
		}
		params.put("totalWorkYear","0");
		params.put("companySize", "0");
		Web.JobList(params, new AbHttpListener() {
			
			@Override
			public void onSuccess(List<?> list) {
				// Appends only a non-empty page. Clearing the returned list afterwards leaves
				// listJob intact, because addAll has already copied the elements. An empty or null
				// page shows a toast and leaves pageIndex advanced.
				if (list!= null && list.size()>0) {
					listJob.addAll((List<Job.Detail>) list);
					jobListAdapter.notifyDataSetChanged();
					list.clear();
				} else {
				    AbToastUtil.showToastInThread(NearList_Activity.this,"没有数据了！");
				}
				abPullToRefreshView.onFooterLoadFinish();
			}
			
			@Override
			public void onFailure(String error) {
				// Rolls pageIndex back so that the next pull asks for the same page again.
				pageIndex--;
				abPullToRefreshView.onFooterLoadFinish();
			}
		});
	}

	private LocationManagerProxy mLocationManagerProxy;
	private LocationManagerProxy mAMapLocationManager;
	private Handler mHandler = new Handler(){

	};
	String loaction_lon;
	String loaction_la;
	GetGPS gps;
	FrameLayout flChild;
}
