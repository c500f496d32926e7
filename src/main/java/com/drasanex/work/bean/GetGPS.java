/*
 * Starts AMap location updates on construction and writes each fix's latitude into the first
 * TextView and its longitude into the second, as text. Updates keep arriving every 5 seconds or 10
 * units of movement until destroyAMapLocationListener removes the listener and destroys the
 * manager. The views are written from the listener callback, so they must stay valid while updates
 * run.
 */
package com.drasanex.work.bean;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**此类是用来获取用户所在的经纬度的
 * 用法为，GetGPS gc = new GetGPS(context, textView, textView2);
 * 
 */

public class GetGPS {
	//定位
	private LocationManagerProxy mAMapLocationManager;	//定位的对象
	/**
	 * Created at field initialisation, so it exists before the constructor registers it and is the
	 * same object removed later.
	 */
	private AMap aMap = new AMap();	// 定位监听器

	Context context;
	TextView textView,textView2,textView3;

	public GetGPS(Context context2,TextView textView,TextView textView2) {
		context = context2;
		this.textView = textView;
		this.textView2 = textView2;
		/*
		 * 1. 获取LocationManagerProxy对象：调用getInstance方法.
		 */
		mAMapLocationManager = LocationManagerProxy.getInstance(context2);
		/*
		 * 2. 按指定的时间间隔(毫秒)和距离间隔请求定位更新
		 */
		mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10, aMap);
	}

	// 销毁资源：移除定位监听器并停止定位
	public void destroyAMapLocationListener() {
		mAMapLocationManager.removeUpdates(aMap);
		mAMapLocationManager.destory();
		mAMapLocationManager = null;
	}

	class AMap implements AMapLocationListener {
		@Override
		public void onLocationChanged(Location arg0) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		// 定位结果返回时，显示纬度和经度
		@Override
		public void onLocationChanged(AMapLocation location) {
			// Adding an empty string turns the double into its decimal text, e.g. 39.9 becomes
			// "39.9".
			textView.setText(location.getLatitude()+"");
			textView2.setText(location.getLongitude()+"");
		}
	}
}
