/* Stand-in for the AMap location SDK's LocationManagerProxy (com.amap.api.location): hands requests on to the platform
 * LocationManager of the application context ("lbs" = network provider), delivers fixes on the main looper as AMapLocation
 * with the city from Geocoder; the PendingIntent form lets the platform broadcast the fix under the extra "location". */
package com.amap.api.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();
	private final List<PendingIntent> intents = new ArrayList<>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	private static String provider(String name) {
		if ("lbs".equals(name)) return LocationManager.NETWORK_PROVIDER;
		return "gps".equals(name) ? LocationManager.GPS_PROVIDER : name;
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		LocationListener platform = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location, city(location)));
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		listeners.put(listener, platform);
		// The AMap SDK serves "lbs" through its own positioning service, but this stub passes it
		// to the platform network provider. On a device that lacks that provider, the platform
		// LocationManager throws IllegalArgumentException.
		manager.requestLocationUpdates(provider(provider), minTime, minDistance, platform, Looper.getMainLooper());
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, PendingIntent intent) {
		intents.add(intent);
		manager.requestLocationUpdates(provider(provider), minTime, minDistance, intent);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener platform = listeners.remove(listener);
		if (platform != null) manager.removeUpdates(platform);
	}

	public void removeUpdates(PendingIntent intent) {
		intents.remove(intent);
		manager.removeUpdates(intent);
	}

	/** Stops every request still running through this proxy. */
	public void destroy() {
		for (LocationListener platform : listeners.values()) manager.removeUpdates(platform);
		listeners.clear();
		for (PendingIntent intent : intents) manager.removeUpdates(intent);
		intents.clear();
	}

	/** The SDK's misspelled alias of destroy(). */
	public void destory() {
		destroy();
	}

	/** The city of a fix from the platform Geocoder, or null when it has none. */
	private String city(Location location) {
		if (!Geocoder.isPresent()) return null;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return found == null || found.isEmpty() ? null : found.get(0).getLocality();
		} catch (IOException e) {
			return null;
		}
	}
}
