/*
 * Callbacks that BrowserCore forwards from its clients and download listener. A true result from
 * shouldOverrideUrlLoading or onDownloadStart stops BrowserCore's own handling of that URL or
 * download. A true result from onReceivedError only ends the error handler early.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface BrowserCoreListener {
    /**
     * 是否已经处理该url的加载
     * @param view
     * @param url
     * @return
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);
    void onPageStarted(WebView view, String url, Bitmap favicon);
    void onProgressChanged(WebView view, int newProgress);
    void onPageFinished(WebView view, String url);
    void onLoadResource(WebView view, String url);
    boolean onReceivedError(WebView view, int errorCode, String description,
            String failingUrl);
    boolean onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength);
    /**
     * 获取html中title属性时触发
     * @param view
     * @param title
     */
    void onReceivedTitle(WebView view, String title);
}
