/*
 * Shows one GPS fix from the AMap location proxy: latitude and longitude, accuracy, provider and
 * time. Each onResume runs init, which registers mGPSLocationReceiver, asks the proxy for "gps"
 * updates delivered as a broadcast through mPendingIntent, and schedules a stop two minutes later
 * on mHandler. When the broadcast arrives, the receiver stops updates and fills the four text
 * views. onPause undoes every step of init, so the two must stay paired: anything init registers
 * has to be released there.
 */
package com.drasanex.work.home;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.amap.api.location.LocationManagerProxy;
import com.drasanex.work.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GPSLocationActivity extends AbActivity {
	AbTitleBar mAbTitleBar;
	private TextView mLocationLatlngTextView;
	private TextView mLocationAccurancyTextView;
	private TextView mLocationMethodTextView;
	private TextView mLocationTimeTextView;
	/**
	 * Used only to post the delayed stop; onPause clears it with removeCallbacksAndMessages(null).
	 */
	private Handler mHandler = new Handler() {
	};
	private LocationManagerProxy mLocationManagerProxy;
	private PendingIntent mPendingIntent;
	/**
	 * The same action string goes into the filter and the broadcast intent; the receiver only
	 * handles fixes if the two match.
	 */
	public static final String GPSLOCATION_BROADCAST_ACTION = "com.location.apis.gpslocationdemo.broadcast";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_gps_location);
		// 获取Title Bar的实例
		mAbTitleBar = this.getTitleBar();
		// 设置标题文本
		mAbTitleBar.setTitleText(R.string.jd_title);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		// 设置标题样式
		mAbTitleBar.setTitleBarBackground(R.drawable.background);
		// 设置标题文本边距
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		// initView only looks up the text views; location requests start in onResume.
		initView();
	}

	private void init() {
		// The filter also admits connectivity broadcasts, which the receiver only prints.
		IntentFilter fliter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		fliter.addAction(GPSLOCATION_BROADCAST_ACTION);
		registerReceiver(mGPSLocationReceiver, fliter);
		Intent broadcastIntent = new Intent(GPSLOCATION_BROADCAST_ACTION);
		mPendingIntent = PendingIntent.getBroadcast(
				getApplicationContext(), 0, broadcastIntent, 0);
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Minimum interval 60 * 1000 = 60000 ms and minimum distance 15 between updates, with each
		// fix sent through mPendingIntent.
		mLocationManagerProxy.requestLocationUpdates(
				"gps", 60 * 1000, 15, mPendingIntent);
		// 两分钟后停止定位
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mLocationManagerProxy.removeUpdates(mPendingIntent);
			}
		}, 2 * 60 * 1000);
	}

	private void initView() {
		mLocationLatlngTextView = (TextView) findViewById(R.id.gps_location_latlng_text);
		mLocationAccurancyTextView = (TextView) findViewById(R.id.gps_location_accurancy_text);
		mLocationMethodTextView = (TextView) findViewById(R.id.gps_location_method_text);
		mLocationTimeTextView = (TextView) findViewById(R.id.gps_location_time_text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A null token removes every pending callback, including the two-minute stop, so it cannot
		// run after pause.
		mHandler.removeCallbacksAndMessages(null);
		mLocationManagerProxy.removeUpdates(mPendingIntent);
		unregisterReceiver(mGPSLocationReceiver);
		// The proxy is destroyed on every pause; init calls getInstance again on the next resume.
		mLocationManagerProxy.destroy();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private BroadcastReceiver mGPSLocationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println(intent.getAction());
			// Connectivity broadcasts fail this check and change nothing.
			if (intent.getAction().equals(GPSLOCATION_BROADCAST_ACTION)) {
				// One fix is enough, so updates stop as soon as the first one arrives.
				mLocationManagerProxy.removeUpdates(mPendingIntent);
				Location location = (Location) intent.getExtras().getParcelable(
						"location");
				// If the "location" extra is missing, the views keep their previous text.
				if (location != null) {
					mLocationLatlngTextView.setText(location.getLatitude()
							+ "  " + location.getLongitude());
					mLocationAccurancyTextView.setText(String.valueOf(location
							.getAccuracy()));
					mLocationMethodTextView.setText(location.getProvider());
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// location.getTime() is epoch milliseconds, formatted in the device's default
					// time zone.
					Date date = new Date(location.getTime());
					mLocationTimeTextView.setText(df.format(date));
				}
			}
		}
	};
}
