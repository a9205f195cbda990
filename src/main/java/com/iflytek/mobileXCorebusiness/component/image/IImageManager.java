/*
 * Keeps one shared switch, saved in preferences under "isBlockImage", which the getter and setter
 * read and write through the current context. That context starts as the framework application's
 * and init replaces it. getInstance creates the single instance lazily.
 */
package com.iflytek.mobileXCorebusiness.component.image;

import android.content.Context;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.android.framework.util.PreferencesUtils;

public class IImageManager {

	public String callback;

	private Context mContext = BaseApplication.iafContext;

	public boolean isBlockImage() {
		return PreferencesUtils.getBoolean(mContext, "isBlockImage");
	}

	public void setBlockImage(boolean isBlockImage) {
		PreferencesUtils.putBoolean(mContext, "isBlockImage", isBlockImage);
	}

	private IImageManager() {
		PreferencesUtils.putBoolean(mContext, "", false);
	}

	/**
	 * 初始化IImageManager
	 * @param context
	 */
	public void init(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Volatile, so the double-checked lock in getInstance never hands another thread a partly
	 * built instance.
	 */
	private static volatile IImageManager sInstance = null;

	/**
	 * 获取IImageManager的实例
	 * @return
	 */
	public static IImageManager getInstance() {
		if (null == sInstance) {
			synchronized (IImageManager.class) {
				if (null == sInstance) {
					sInstance = new IImageManager();
				}
			}
		}
		return sInstance;
	}
}
