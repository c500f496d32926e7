/* Stand-in for the AMap location SDK's LocationProviderProxy (com.amap.api.location): the provider name for network (cell/Wi-Fi) positioning. */
package com.amap.api.location;

public class LocationProviderProxy {
	public static final String AMapNetwork = "lbs";
}
