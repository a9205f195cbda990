// Stand-in for the maker's app framework (com.iflytek.android.framework), which no registry serves:
// a plain stand-in, since nothing in this project is annotated for injection.
package com.iflytek.android.framework.annotation;

import android.app.Activity;

public class BaseInject {

	private static final BaseInject INSTANCE = new BaseInject();

	public static BaseInject getInstance() {
		return INSTANCE;
	}

	public void initInject(Activity activity) {
	}
}
