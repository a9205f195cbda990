/*
 * Holds app-adjustable path values: a mutable package name and an HTML5 download folder under
 * external storage, which is computed once when the class first loads.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

import android.os.Environment;

/**
 * 自定义一些变量，方便用户个性定制
 */

public class CustomConstant {
    public static String PACKAGE_NAME = "";

	/*
     * 唯讯点插件包名
	 */
    public static final String HTML_PACKAGE_NAME = "com.iflytek.html";
    public static final String PACKAGE_HTML5_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/iflytek/download";
}
