// Stand-in for the analytics SDK (com.iflytek.analytics), which no registry serves: a plain stand-in
// that only logs the calls this project makes; no analytics service is rebuilt.
package com.iflytek.analytics;

import android.content.Context;
import android.util.Log;

public class IFlyClickAgent {

	private static final String TAG = "IFlyClickAgent";

	public static void onPageStart(String pageName) {
		Log.d(TAG, "onPageStart " + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		Log.d(TAG, "onPageEnd " + pageName);
	}

	public static void onResume() {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause");
	}
}
