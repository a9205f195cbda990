/*
 * Callbacks a browser host receives, grouped as activity lifecycle, bottom navigation buttons,
 * page loading progress and errors, and page pause, resume and destroy events; implementers must
 * supply every method.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.base;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

public interface IBrowserEventListener {
    // Activity周期事件
    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * By Android convention a true return means the key event was consumed.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    // 底部导航事件
    void onPlayButtonClick();

    void onRefreshButtonClick();

    void onMicButtonClick();

    void onHomeKeyClick(boolean isHome);

    void onPageStarted(WebView view, String url);

    void onProgressChanged(WebView view, int newProgress);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description,
                         String failingUrl);

    // BrowserCore感兴趣事件
    void onPagePause();

    void onPagePause(boolean shouldOverrideUrlLoading);

    void onPageResume();

    void onPageDestroyForRedirect();

    void onPageDestroy();
}
