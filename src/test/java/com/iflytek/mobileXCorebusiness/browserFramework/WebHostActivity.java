package com.iflytek.mobileXCorebusiness.browserFramework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JsPromptResult;

import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;

/** Test host: a plain activity holding a BaseWebView, with the page's way into the bridge. */
public class WebHostActivity extends Activity {

    public BaseWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new BaseWebView(this);
        setContentView(webView);
    }

    /** Prompts as the page does; the reply, or null when the chrome client leaves it to the default. */
    public String prompt(String message, String args) {
        JsPromptResult result = new JsPromptResult(r -> { });
        boolean handled = shadowOf(webView).getWebChromeClient()
                .onJsPrompt(webView, "file:///android_asset/index.html", message, args, result);
        return handled ? result.getStringResult() : null;
    }

    /** The last URL (JavaScript included) that reached loadUrl. */
    public String lastLoaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }
}
