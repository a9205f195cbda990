// Stand-in for the maker's app framework (com.iflytek.android.framework), which no registry serves:
// only the members this project calls.
package com.iflytek.android.framework.toast;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

public class BaseToast {

	private static String lastText;
	private static long lastShownUntil;

	public static void DefaultToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/** Shows the toast unless the same text is still showing. */
	public static void showToastNotRepeat(Context context, String text, int duration) {
		long now = SystemClock.uptimeMillis();
		if (null != lastText && lastText.equals(text) && now < lastShownUntil) {
			return;
		}
		lastText = text;
		lastShownUntil = now + duration;
		Toast.makeText(context, text, duration).show();
	}
}
