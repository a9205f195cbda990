/*
 * Hands out one lazily created DownloadManager per process.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.download;

import android.content.Context;

/**
 * 提供本进程的下载管理器
 */
public final class DownloadService {

	private static DownloadManager mDownloadManager;

	/**
	 * Synchronized on the class, so concurrent first calls still create only one instance.
	 */
	public static synchronized DownloadManager getDownloadManager(Context context) {
		if (null == mDownloadManager) {
			mDownloadManager = new DownloadManager();
		}
		return mDownloadManager;
	}
}
