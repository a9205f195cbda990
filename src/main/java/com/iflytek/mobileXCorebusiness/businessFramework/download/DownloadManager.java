/*
 * Stateless; the package-private constructor limits creation to this package.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.download;

/**
 * 下载管理器，每个进程一个，由DownloadService提供
 */
public class DownloadManager {

	DownloadManager() {
	}
}
