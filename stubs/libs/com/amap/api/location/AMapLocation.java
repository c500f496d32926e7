/* Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location): a platform Location plus the city name and an error (code 0 = success). */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final String city;
	/**
	 * The error is always code 0 in this stub, so every fix reads as a success, unlike the AMap
	 * SDK, which reports failed fixes through a non-zero code.
	 */
	private final AMapLocException error = new AMapLocException(0);

	public AMapLocation(Location location, String city) {
		super(location);
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public AMapLocException getAMapException() {
		return error;
	}
}
