/*
 * Builds the home screen: an auto-scrolling image banner, four entry tiles with counts, and the
 * current coordinates from the AMap location client. onCreateContentView starts location updates.
 * initData then sends the banner and count requests, and initView binds the views those responses
 * fill in. onPause and onResume stop and restart location updates, and the labels filled by
 * onLocationChanged are passed on when the nearby-jobs tile is tapped.
 */
package com.drasanex.work.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbHttpListener;
import com.ab.http.AbRequestParams;
import com.ab.util.AbLogUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.drasanex.work.R;
import com.drasanex.work.base.ViewHolder;
import com.drasanex.work.base.Web;
import com.drasanex.work.bean.Home;
import com.drasanex.work.bean.HomePicUrl;
import com.drasanex.work.gift.WebViewAc;
import com.drasanex.work.home.Contant_eat_Activity;
import com.drasanex.work.home.Famous_Company_Activity;
import com.drasanex.work.home.Home_Job_work;
import com.drasanex.work.home.NearList_Activity;
import com.drasanex.work.util.CommonUtil;
import com.drasanex.work.util.ImageUtil;
import com.drasanex.work.view.CircleFlowIndicator;
import com.drasanex.work.view.ViewFlow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressLint("NewApi")
public class HomeFragment extends AbFragment implements View.OnClickListener,
		AMapLocationListener {

	private CircleFlowIndicator indic;
	private ViewFlow viewFlow;
	/**
	 * Banner entries. initData fills it, and once it is non-empty the same list is handed to
	 * ImageAdapter.
	 */
	private List<HomePicUrl.Picurl> list;
	RelativeLayout home_job;
	LinearLayout live;
	LinearLayout famous;
	RelativeLayout near_job;
	TextView lat;
	TextView lon;
	View view;
	private final String mPageName = "HomeFragment";
	// 高德地图定位
	private LocationManagerProxy mAMapLocationManager;
	SharedPreferences shared;
	/**
	 * Milliseconds between automatic banner slides.
	 */
	private static final int WAITTIME = 5000;
	private ImageAdapter mAdapter;
	/**
	 * Count rows from Web.Count. Only the first row is read.
	 */
	List<Home.Rest> res = new ArrayList<Home.Rest>();
	/**
	 * 四个入口的数据
	 */
	TextView find_number; // 找工作数
	TextView near_number; // 找附近数
	TextView contant_number; // 包吃住数
	TextView famous_number; // 知名企业数

	private Activity mActivity = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		view = inflater.inflate(R.layout.home, container, false);
		// The null check keeps a single location client across this call and onResume.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy
					.getInstance(getActivity());
			mAMapLocationManager.requestLocationData(
					LocationProviderProxy.AMapNetwork, 60 * 1000, 10, this);
		}
		// The callbacks write to viewFlow and the count labels, which initView binds, so they must
		// not arrive before initView has run.
		initData();
		initView();
		return view;
	}

	public void initView() {
		home_job = (RelativeLayout) view.findViewById(R.id.home_job);
		live = (LinearLayout) view.findViewById(R.id.live);
		famous = (LinearLayout) view.findViewById(R.id.famous_company);
		near_job = (RelativeLayout) view.findViewById(R.id.near_job);
		lat = (TextView) view.findViewById(R.id.lation);
		lon = (TextView) view.findViewById(R.id.lon);

		// 画面显示的四个数字
		find_number = (TextView) view.findViewById(R.id.find_number);
		near_number = (TextView) view.findViewById(R.id.near_number);
		contant_number = (TextView) view.findViewById(R.id.contant_number);
		famous_number = (TextView) view.findViewById(R.id.famous_number);
		// 点击
		home_job.setOnClickListener(this);
		live.setOnClickListener(this);
		famous.setOnClickListener(this);
		near_job.setOnClickListener(this);
		viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
		indic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);

	}

	public void initData() {
		list = new ArrayList<HomePicUrl.Picurl>();
		Web.getHomePic(new AbHttpListener() {

			@Override
			public void onSuccess(String content) {
				Gson gson = new Gson();
				HomePicUrl homePicUrl = gson
						.fromJson(content, HomePicUrl.class);
				list.addAll(homePicUrl.result);
				// The banner is only built when at least one picture came back, which
				// ImageAdapter's constructor depends on because it reads entry 0.
				if (!list.isEmpty()) {
					init_viewFlow();
				}
				showContentView();
			}

			@Override
			public void onFailure(String content) {
				AbLogUtil.i(mActivity, "错误内容" + content);
			}

			@Override
			public void onStart() {
				showLoadView();
			};

			@Override
			public void onFinish() {
				loadFinish();
			}
		});
		shared = getActivity().getSharedPreferences("Location",
				getActivity().MODE_PRIVATE);
		AbRequestParams params = new AbRequestParams();
		// Uses coordinates stored under the "Location" preferences. The keys are "loa" and
		// "lonation", and each falls back to "0" when missing.
		params.put("lat", shared.getString("loa", "0"));
		params.put("lng", shared.getString("lonation", "0"));
		Web.Count(params, new AbHttpListener() {
			@Override
			public void onFailure(String content) {

			}

			@Override
			public void onSuccess(List<?> list) {
				super.onSuccess(list);
				res.clear();
				if (list != null) {
					res.addAll((Collection<? extends Home.Rest>) list);
				}
				// An empty or null reply leaves the four count labels as the layout set them.
				if (res.isEmpty()) {
					return;
				}
				find_number.setText(res.get(0).dagong + "个");
				near_number.setText(res.get(0).fujin + "个");
				contant_number.setText(res.get(0).baochizhu + "个");
				famous_number.setText(res.get(0).corp + "个");
			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_job:
			// 跳转到打工
			if (!CommonUtil.isFastDoubleClick()) {
				MobclickAgent.onEvent(getActivity(), "02", "打工");
				Intent intent = new Intent(getActivity(), Home_Job_work.class);
				startActivity(intent);
			}
			break;
		case R.id.near_job:
			// 跳到附近的工作
			if (!CommonUtil.isFastDoubleClick()) {
				MobclickAgent.onEvent(getActivity(), "03", "附近工作");
				Bundle options = new Bundle();
				// Sends the text currently in the lat and lon labels. onLocationChanged fills them
				// after a fix; before that, whatever the layout holds is sent. The longitude goes
				// under the key "log".
				options.putString("lat", lat.getText().toString());
				options.putString("log", lon.getText().toString());
				Intent intent3 = new Intent(getActivity(),
						NearList_Activity.class);
				intent3.putExtras(options);
				startActivity(intent3);
			}
			
			break;
		case R.id.live:
			// 跳到包吃住
			if (!CommonUtil.isFastDoubleClick()) {
				MobclickAgent.onEvent(getActivity(), "04", "包吃住");
				Intent intent1 = new Intent(getActivity(),
						Contant_eat_Activity.class);
				startActivity(intent1);
			}
			break;
		case R.id.famous_company:
			// 跳到知名企业
			if (!CommonUtil.isFastDoubleClick()) {
				MobclickAgent.onEvent(getActivity(), "05", "知名企业");
				Intent intent2 = new Intent(getActivity(),
						Famous_Company_Activity.class);
				startActivity(intent2);

			}
			break;
		}
	}

	private void init_viewFlow() {
		// The side buffer is set to the real number of pictures.
		viewFlow.setmSideBuffer(list.size()); // 实际图片张数
		mAdapter =new ImageAdapter(mActivity, list);
		viewFlow.setAdapter(mAdapter);

		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(WAITTIME);
		// Starts far into the huge virtual range so both directions can be swiped. With 3 pictures
		// the start is 3000, and 3000 % 3 = 0 shows the first picture.
		viewFlow.setSelection(list.size() * 1000); // 设置初始位置
		viewFlow.startAutoFlowTimer(); // 启动自动播放
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		// Stops updates and releases the client. Nulling the field lets onResume build a new one.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		// Restarts updates after onPause released them. On the first resume the client made in
		// onCreateContentView already exists, so none is added.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy
					.getInstance(getActivity());
			mAMapLocationManager.requestLocationData(
					LocationProviderProxy.AMapNetwork, 60 * 1000, 10, this);
		}
	}

	class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<HomePicUrl.Picurl> list;

		public ImageAdapter(Context context,List<HomePicUrl.Picurl> list) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.list=list;
			// Reads entry 0, so the list must be non-empty, which initData checks before calling
			// init_viewFlow.
			System.out.println("list=="+list.get(0).Url);
		}

		@Override
		public int getCount() {
			// An effectively endless count; getView maps each position back onto the real pictures
			// with a modulo.
			return Integer.MAX_VALUE; // 返回很大的值使得getView中的position不断增大来实现循环
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// 对图片张数取模实现循环显示
			if (convertView == null)
				convertView = mInflater.inflate(
						R.layout.shopping_production_select_himg, null);
			ImageView img = ViewHolder.get(convertView, R.id.imgView);
			AbLogUtil.i(mActivity, "错误内容" + String.valueOf(list.get(position%list.size())));
			// The index is position % list.size(), so with 4 pictures position 4002 shows picture
			// 2.
			ImageLoader.getInstance().displayImage(
					list.get(position%list.size()).Pic, img,
					ImageUtil.getCacheOptions());
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mActivity, WebViewAc.class);
					it.putExtra("from", "3");
					// The same modulo picks the tapped picture's Url. position is final so each
					// listener keeps its own.
					it.putExtra("url", list.get(position%list.size()).Url);
					mActivity.startActivity(it);
					MobclickAgent.onEvent(getActivity(), "01", "广告");
				}
			});
			return convertView;
		}
	}

	@Override
	public void setResource() {
		setLoadDrawable(R.drawable.ic_load);
		setLoadMessage("拼命加载中...");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 counts as a good fix and updates the labels; any other code is only
		// logged.
		if (amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getAMapException().getErrorCode() == 0) {
				lat.setText(String.valueOf(amapLocation.getLatitude()));
				lon.setText(String.valueOf(amapLocation.getLongitude()));
			} else {
				Log.e("AmapErr", "Location ERR:"
						+ amapLocation.getAMapException().getErrorCode());
			}
		}
	}
}
