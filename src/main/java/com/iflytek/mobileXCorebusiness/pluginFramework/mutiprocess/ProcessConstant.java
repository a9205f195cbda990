/*
 * Names the action, extra keys and event codes shared by BackgroundReceiver and
 * ProcessCommunicateService. The strings are prefixed with CustomConstant.PACKAGE_NAME as read
 * when this class is first initialized.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.mutiprocess;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.CustomConstant;

public final class ProcessConstant {
	// 广播，监控应用的变化
	public static final String ACTION_PACKAGE = CustomConstant.PACKAGE_NAME + "ACTION_PACKAGE";

	// key值，统一应用处理
	public static final String KEY_PACKAGE_EVENT = CustomConstant.PACKAGE_NAME + "KEY_PACKAGE";
	public static final String KEY_PACKAGE_NAME = CustomConstant.PACKAGE_NAME + "KEY_PACKAGE_NAME";

	// 应用广播时的状态值
	public static final int PACKAGE_ADD = 1;
	public static final int PACKAGE_DELETE = 2;
	public static final int PACKAGE_CHANGED = 3;
}
