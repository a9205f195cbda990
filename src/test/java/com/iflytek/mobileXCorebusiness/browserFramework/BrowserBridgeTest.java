/*
 * Tests BaseWebView's JavaScript bridge and its clients through WebHostActivity. A prompt naming a
 * component, an action and a callback runs the component. It then either returns the result as the
 * prompt's reply or, when there is a callback, loads JavaScript into the page. Prompts from http
 * pages, or without the iflytek prefix, are left to the default handling. Other tests cover
 * file-access and geolocation settings, the exit notice on destroy, the back key, and tel, mailto
 * and download links opened through VIEW intents or handed to a listener.
 */
package com.iflytek.mobileXCorebusiness.browserFramework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCoreListener;

import java.lang.reflect.Proxy;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserBridgeTest {

    /** A component the bridge finds by its class name: replies with the action and its first argument. */
    public static class EchoComponents extends AbsComponents {
        /**
         * Needs no setup; the browser core it calls back through is supplied by the bridge.
         */
        @Override
        protected void onInit(Context context, BrowserCore view) {
        }

        /**
         * With a callback name, the component loads JavaScript that calls it with the first
         * argument. Either way it returns a result whose code is the action and whose message is
         * args[0].
         */
        @Override
        protected ComponentsResult onExec(String action, String callbackId, JSONArray args) throws Exception {
            if (!callbackId.isEmpty()) {
                getBrowserCore().loadUrl("javascript:" + callbackId + "('" + args.getString(0) + "')");
            }
            return new ComponentsResult(action, args.getString(0));
        }
    }

    private WebHostActivity host;
    private BaseWebView web;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(WebHostActivity.class).setup().get();
        web = host.webView;
    }

    @Test
    public void promptRunsComponentAndRepliesOrCallsBack() {
        // registered name with a callback: empty reply, the callback's JavaScript reaches loadUrl
        assertEquals("", host.prompt("iflytek:[\"BaseComponents\",\"keyboardHeight\",\"cb\"]", "[]"));
        // keyboardHeight reports a number, possibly negative, as a quoted string in the callback.
        assertTrue(host.lastLoaded(), host.lastLoaded()
                .matches("javascript:cb\\(\\{code:\"OK\",message:\\{keyboardHeight:'-?\\d+'\\}\\}\\);"));
        // a component's class name without a callback: it runs and its result is the reply
        assertEquals("{\"code\":\"ping\",\"message\":\"x\"}",
                host.prompt("iflytek:[\"" + EchoComponents.class.getName() + "\",\"ping\",\"\"]", "[\"x\"]"));
        // the bridge hands the component made from its class name the view it calls back through
        host.prompt("iflytek:[\"" + EchoComponents.class.getName() + "\",\"ping\",\"back\"]", "[\"y\"]");
        // The callback's JavaScript reached loadUrl, so the component was given the host's view.
        assertEquals("javascript:back('y')", host.lastLoaded());
    }

    @Test
    public void errorRepliesAndForeignPrompts() {
        // The reply when the named class cannot run as a component.
        String error = "{\"code\":\"Error\",\"message\":\"Error\"}";
        // String exists but is not a component, so the bridge answers with the error.
        assertEquals(error, host.prompt("iflytek:[\"java.lang.String\",\"length\",\"\"]", "[]"));
        // A class that cannot be found gets the same error reply.
        assertEquals(error, host.prompt("iflytek:[\"no.such.Components\",\"a\",\"\"]", "[]"));
        // a component without a result: the manager's own fallback reply
        assertEquals("{ code: 'Error', message: 'components is null!' }",
                host.prompt("iflytek:[\"BaseComponents\",\"unknown\",\"\"]", "[]"));
        // without the prefix the prompt is left to the default
        assertNull(host.prompt("name?", ""));
        // a bridge call from a web site's page: left to the default, no component runs
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // false means the prompt was not handled. The page origin is http, not file, so the
        // component must not run.
        assertFalse(chrome.onJsPrompt(web, "http://127.0.0.1/page",
                "iflytek:[\"BaseComponents\",\"keyboardHeight\",\"cb\"]", "[]", new JsPromptResult(r -> { })));
        assertNull(host.lastLoaded());
        // a call without its callback is still answered, so the page does not wait for ever
        JsPromptResult broken = new JsPromptResult(r -> { });
        // The message has only a component and an action. The result is cancelled, not left
        // pending.
        chrome.onJsPrompt(web, "file:///android_asset/index.html", "iflytek:[\"BaseComponents\",\"keyboardHeight\"]",
                "[]", broken);
        assertTrue(shadowOf(broken).wasCancelled());
    }

    @Test
    public void filePagesKeepToTheirOriginAndLocationIsNotGranted() {
        // File pages may not read from other origins.
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        // An array, so the lambda can record the value it is given.
        boolean[] granted = {true};
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1",
                (origin, allow, retain) -> granted[0] = allow);
        // The callback was called with allow false.
        assertFalse(granted[0]);
    }

    @Test
    public void destroyTellsThePageItExits() {
        // Destroying the view loads onAppExit into the page.
        web.onDestroy();
        assertEquals("javascript:onAppExit()", host.lastLoaded());
    }

    @Test
    public void backKeyGoesBackWhileListened() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Two history entries, so the view can go back.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/a");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/b");
        // With back listening on by default, the key goes back once and reports the event as
        // handled.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/b");
        web.setListenBackKeyEvent(false);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Once listening is off, the back key no longer calls goBack, so the count stays at 1.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void linksAndDownloadsStartViewIntents() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // tel and mailto links return true and open a VIEW intent instead of loading.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertViewStarted("tel:10086");
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@127.0.0.1"));
        assertViewStarted("mailto:a@127.0.0.1");
        // An http link is loaded into the view itself, and no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/page"));
        assertEquals("http://127.0.0.1/page", host.lastLoaded());
        assertNull(shadowOf(host).getNextStartedActivity());

        DownloadListener download = shadowOf(web).getDownloadListener();
        // With no listener set, a download opens a VIEW intent for its URL.
        download.onDownloadStart("http://127.0.0.1/f.apk", "ua", "", "application/octet-stream", 1);
        assertViewStarted("http://127.0.0.1/f.apk");
        // a listener that takes the download: no intent
        web.setBrowserCoreListenerListener((BrowserCoreListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {BrowserCoreListener.class},
                (p, m, a) -> m.getReturnType() == boolean.class ? "onDownloadStart".equals(m.getName()) : null));
        // The proxy's onDownloadStart returns true and its other boolean methods return false, so
        // this download is taken by the listener.
        download.onDownloadStart("http://127.0.0.1/f.apk", "ua", "", "application/octet-stream", 1);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Consumes the next started activity and checks that it is a VIEW intent for the uri.
     */
    private void assertViewStarted(String uri) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
