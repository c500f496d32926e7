/*
 * Unrelated static helpers for screens. The only shared state is the last accepted tap time, which
 * all callers of isFastDoubleClick share. As a result, a tap on one screen can block a tap on
 * another screen within 500 ms.
 */
package com.drasanex.work.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ab.util.AbSharedUtil;
import com.drasanex.work.base.Constants;
import com.drasanex.work.landed.Landed_L;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {
	private static long lastClickTime;

	/**
	 * 未登录时打开登录页（for result，"from" 决定登录后的去向）并返回 true；已登录返回 false
	 */
	public static boolean isLoginGo(Activity activity, int from) {
		String uid = AbSharedUtil.getString(activity, Constants.user_key);
		// A user counts as logged in when a non-empty user id is saved. from is both the extra and
		// the request code, so the caller's onActivityResult gets it back.
		if (uid != null && !uid.equals("")) {
			return false;
		}
		Intent it = new Intent(activity, Landed_L.class);
		it.putExtra("from", from);
		activity.startActivityForResult(it, from);
		return true;
	}

	/** from 10: after login the login screen just finishes, back to the caller */
	public static boolean isLoginGo(Activity activity) {
		return isLoginGo(activity, 10);
	}

	/** true when this tap comes within 500 ms of the last accepted one */
	public static boolean isFastDoubleClick() {
		long now = SystemClock.uptimeMillis();
		// A clock reading that is equal or earlier skips the check. A rejected tap does not move
		// lastClickTime: with taps at 1000, 1300 and 1600 ms, the tap at 1300 is rejected, and the
		// tap at 1600 is accepted because 600 ms have passed since 1000.
		if (lastClickTime > 0 && now > lastClickTime && now - lastClickTime < 500) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/** 取 json 顶层 key 的值（字符串），出错或没有时为 "" */
	public static String JstoString(String json, String key) {
		try {
			return new JSONObject(json).optString(key);
		} catch (Exception e) {
			return "";
		}
	}

	/** 刚刚 / N分钟前 / 今天 HH:mm / 昨天 HH:mm / MM-dd / yyyy-MM-dd */
	public static String formatDisplayTime(String time, String pattern) {
		Date date;
		try {
			date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
		} catch (Exception e) {
			// Unparsable input is returned as given, and null becomes "".
			return time == null ? "" : time;
		}
		long now = System.currentTimeMillis();
		long diff = now - date.getTime();
		// A future time has a negative diff, skips both relative forms and goes on to the date
		// checks. For example, 150000 ms ago gives "2分钟前" because the division truncates.
		if (diff >= 0 && diff < 60 * 1000) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000) {
			return diff / 60000 + "分钟前";
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String d = day.format(date), today = day.format(new Date(now));
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		if (d.equals(today)) {
			return "今天 " + hm;
		}
		// Yesterday is found by formatting now minus 24 hours. The first 5 chars of today, the
		// year and its dash, test for the same year before MM-dd is used.
		if (d.equals(day.format(new Date(now - 24 * 60 * 60 * 1000)))) {
			return "昨天 " + hm;
		}
		if (d.startsWith(today.substring(0, 5))) {
			return d.substring(5);
		}
		return d;
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 隐藏键盘 */
	public static void hideSoftKeybord(Activity activity) {
		View v = activity.getCurrentFocus();
		if (v != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/** 当前进程名，没有时为 null */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
