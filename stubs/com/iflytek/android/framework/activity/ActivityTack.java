// Stand-in for the maker's app framework (com.iflytek.android.framework), which no registry serves:
// only the members this project calls.
package com.iflytek.android.framework.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTack {

	private static final ActivityTack INSTANCE = new ActivityTack();

	private final List<Activity> activityList = new ArrayList<Activity>();

	public static ActivityTack getInstanse() {
		return INSTANCE;
	}

	/** Whether the stack holds this activity. */
	public boolean getActivity(Activity activity) {
		return activityList.contains(activity);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
