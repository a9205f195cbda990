/*
 * Checks that the image-blocking flag set on the IImageManager singleton reaches the web view of a
 * freshly built WebHostActivity and is still in force after a page has finished loading, for both
 * true and false.
 */
package com.iflytek.mobileXCorebusiness.component.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.mobileXCorebusiness.browserFramework.WebHostActivity;
import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IImageManagerTest {

    @Test
    public void blockImageHoldsAfterThePageLoads() {
        // The flag lives on the singleton and is set before the host is built; the test ends with
        // it set to false.
        IImageManager.getInstance().setBlockImage(true);
        assertTrue(loadPage());
        IImageManager.getInstance().setBlockImage(false);
        assertFalse(loadPage());
    }

    /** Opens a page in a new host and tells whether network images stay blocked once it finished. */
    private boolean loadPage() {
        // Each call builds a new activity, so each check sees a web view set up under the current
        // flag.
        BaseWebView web = Robolectric.buildActivity(WebHostActivity.class).setup().get().webView;
        // The shadow then runs the client's page-load callbacks when loadUrl is called, and idling
        // the main looper lets any posted work finish before the setting is read.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("http://127.0.0.1/page.html");
        shadowOf(Looper.getMainLooper()).idle();
        return web.getSettings().getBlockNetworkImage();
    }
}
