/* Stand-in for ShareSDK's entry class (cn.sharesdk.framework): nothing to set up; every platform shares through the system chooser. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	/** The name is not used: every platform is the same system chooser. */
	public static Platform getPlatform(Context context, String name) {
		return new Platform(context);
	}
}
