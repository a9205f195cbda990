package com.iflytek.mobileXCorebusiness.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.JsPromptResult;

import com.iflytek.mobileXCorebusiness.base.activity.BaseActivity;
import com.iflytek.mobileXCorebusiness.base.application.BaseBusApplication;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.businessFramework.manager.BusinessManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start: Robolectric plays the host app and starts the manifest's application; this does the
 * host's part. Run it with {@code mvn -B -q test -Dtest=HostExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** The host's screen: an activity holding a BaseWebView. */
    public static class HostActivity extends BaseActivity {
        BaseWebView webView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            webView = new BaseWebView(this);
            setContentView(webView);
        }
    }

    @Test
    public void start() throws Exception {
        BaseBusApplication app = (BaseBusApplication) RuntimeEnvironment.getApplication();
        String database = new File(app.db.getDb().getPath()).getName();
        System.out.println("database: " + database);

        // the business layer: getInstance loads the plugins; the host asks to hear the load end
        BusinessManager.initBusinessManager(app);
        BusinessManager.getInstance();
        final String[] event = new String[1];
        PluginFactory.getPluginManager().loadAllPlugins((pluginId, e, errorCode) -> event[0] = e + "/" + errorCode);
        for (int i = 0; i < 200 && null == event[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("plugin load event: " + event[0]);

        // one bridge call from the page, through the WebView's chrome client
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(host.webView).getWebChromeClient().onJsPrompt(host.webView, "file:///android_asset/index.html",
                "iflytek:[\"BaseComponents\",\"keyboardHeight\",\"cb\"]", "[]", new JsPromptResult(r -> { }));
        String javaScript = shadowOf(host.webView).getLastLoadedUrl();
        System.out.println("javascript: " + javaScript);

        assertEquals("mobilex", database);
        assertEquals("1004/32768", event[0]);
        assertTrue(javaScript.startsWith("javascript:cb({code:\"OK\",message:{keyboardHeight:"));
    }
}
