// Stand-in for the maker's app framework (com.iflytek.android.framework), which no registry serves:
// only the members this project calls.
package com.iflytek.android.framework.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

	/** The application context, set in onCreate. */
	public static Context iafContext;

	@Override
	public void onCreate() {
		super.onCreate();
		iafContext = getApplicationContext();
	}
}
