// Stand-in for the maker's app framework (com.iflytek.android.framework), which no registry serves:
// only the members this project calls, on the app's default shared preferences.
package com.iflytek.android.framework.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferencesUtils {

	public static String getString(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static boolean getBoolean(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
