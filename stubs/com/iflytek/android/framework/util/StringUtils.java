// Stand-in for the maker's app framework (com.iflytek.android.framework), which no registry serves:
// only the members this project calls.
package com.iflytek.android.framework.util;

public class StringUtils {

	public static boolean isBlank(String str) {
		return null == str || str.trim().length() == 0;
	}
}
