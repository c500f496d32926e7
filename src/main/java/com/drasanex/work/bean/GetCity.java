/*
 * Starts AMap location updates as soon as it is constructed and turns each fix into a city name
 * passed to onSucess. onSucess does nothing by default, so the handling has to come from a
 * subclass or an anonymous override. The inner listener AMap is registered in the constructor and
 * removed later as the same object. Callers end the updates with destroyAMapLocationListener.
 */
package com.drasanex.work.bean;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import com.ab.http.AbHttpListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**此类是用来获取用户所在的城市的
 */
public class GetCity {
	/* 定位 */
	private LocationManagerProxy mAMapLocationManager; // 定位的对象
	/**
	 * Created at field initialisation, so it already exists when the constructor registers it.
	 */
	private AMap aMap = new AMap(); // 定位监听器
	AbHttpListener httpListener;
	Context context;
	TextView textView;
	success succ;

	public static interface success {
		void OnSuccess(String msg);
	}

	public GetCity(Context context2,TextView textView) {
		context = context2;
		this.textView = textView;
		/*
		 * 1. 获取LocationManagerProxy对象：调用getInstance方法.
		 */
		mAMapLocationManager = LocationManagerProxy.getInstance(context2);
		/*
		 * 2. 按指定的时间间隔(毫秒)和距离间隔请求定位更新
		 */
		mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10,
				aMap);
	}

	// 销毁资源：移除定位监听器并停止定位
	public void destroyAMapLocationListener() {
		// Removing the same aMap instance that was registered is what stops the callbacks. The
		// manager is then destroyed and set to null, so this is meant to run once.
		mAMapLocationManager.removeUpdates(aMap);
		mAMapLocationManager.destory();
		mAMapLocationManager = null;
	}

	/**
	 * The platform Location overload stays empty; AMap fixes arrive through the AMapLocation
	 * overload at the end.
	 */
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

		// 定位结果返回时，把城市名交给onSucess
		@Override
		public void onLocationChanged(AMapLocation location) {
			onSucess(location.getCity());
		}
	}

	// 定位成功后以城市名回调，默认不做处理
	public void onSucess(String msg) {

	}
}
