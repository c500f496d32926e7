/* Stand-in for the AndBase library's AppManager (com.ab.util): keeps the live AbActivity instances (added in onCreate,
 * removed in onDestroy); AppExit finishes every one of them and leaves the process running. */
package com.ab.util;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;

public class AppManager {
	private static final AppManager sInstance = new AppManager();
	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static AppManager getAppManager() {
		return sInstance;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/** The context (the calling activity) is not used: every AbActivity is already in the list. */
	public void AppExit(Context context) {
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
	}
}
