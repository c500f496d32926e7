/* Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics): every call is written to the log, nothing is sent and nothing throws. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static void log(String msg) {
		Log.d("MobclickAgent", msg);
	}

	public static void setDebugMode(boolean debug) {
		log("setDebugMode " + debug);
	}

	/**
	 * In Umeng, false stops the automatic timing of each activity as a page, leaving onPageStart
	 * and onPageEnd to count pages; here the flag changes nothing.
	 */
	public static void openActivityDurationTrack(boolean track) {
		log("openActivityDurationTrack " + track);
	}

	public static void updateOnlineConfig(Context context) {
		log("updateOnlineConfig");
	}

	public static void onEvent(Context context, String eventId, String label) {
		log("onEvent " + eventId + " " + label);
	}

	public static void onPageStart(String page) {
		log("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		log("onPageEnd " + page);
	}

	public static void onResume(Context context) {
		log("onResume " + (context == null ? null : context.getClass().getSimpleName()));
	}

	public static void onPause(Context context) {
		log("onPause " + (context == null ? null : context.getClass().getSimpleName()));
	}
}
