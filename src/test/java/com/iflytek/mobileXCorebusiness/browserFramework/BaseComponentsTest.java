/*
 * Drives the BaseComponents actions through the page's prompt bridge in a WebHostActivity. It
 * checks the replies, the JavaScript callbacks that reach loadUrl, the activities started, and the
 * toasts. Time-based behaviour (GPS fixes, recording length, playback completion) is driven by
 * advancing the paused main looper with idle. The tests cover opening pages and choosers, GPS with
 * its error paths, audio recording with folder and time limits, and playing voice files.
 */
package com.iflytek.mobileXCorebusiness.browserFramework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.provider.MediaStore;

import com.iflytek.mobileXCorebusiness.browserFramework.base.MobileXConstant;
import com.iflytek.mobileXCorebusiness.component.audio.IFlyAudioManager;
import com.iflytek.mobileXCorebusiness.component.location.LocationProps;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BaseComponentsTest {

    /**
     * The reply for an action that ends at once, with no callback, and succeeds.
     */
    private static final String OK_EMPTY = "{\"code\":\"OK\",\"message\":\"\"}";

    private WebHostActivity host;
    private ShadowActivity started;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(WebHostActivity.class).setup().get();
        started = shadowOf(host);
    }

    /**
     * Builds the bridge message as a JSON array of component, action and callback name. args is
     * the JSON array of arguments, and "" means no callback.
     */
    private String call(String action, String callback, String args) {
        return host.prompt("iflytek:[\"BaseComponents\",\"" + action + "\",\"" + callback + "\"]", args);
    }

    /**
     * Runs the main looper's tasks due within the given time, so delayed callbacks and timers
     * fire.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each chooser action starts a chooser; this unwraps the intent inside it and consumes that
     * started activity.
     */
    private Intent chosen() {
        Intent chooser = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void jumpUrlStartsActivityAndErrorShowsToast() {
        // jumpUrl takes a class name as its first argument and starts that activity.
        call("jumpUrl", "", "[\"" + WebHostActivity.class.getName() + "\"]");
        assertEquals(WebHostActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        call("error", "", "[\"page failed\"]");
        assertEquals("page failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileAndImageActionsStartTheirChoosers() {
        call("selectFile", "", "[]");
        assertEquals(Intent.ACTION_GET_CONTENT, chosen().getAction());
        call("photograph", "img", "[]");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, chosen().getAction());
        call("chooseImage", "img", "[]");
        // In the chooseImage dialog, item 0 starts the camera and item 1 starts the picker for
        // images.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        dialog.clickOnItem(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, chosen().getAction());
        dialog.clickOnItem(1);
        Intent pick = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // no file manager installed: the user is told so
        shadowOf(host.getApplication()).checkActivities(true);
        call("selectFile", "", "[]");
        assertEquals("请安装文件管理器", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsCallsBackWithFixAndStops() {
        // GPS is enabled and network location is disabled, so the two modes below take different
        // paths.
        ShadowLocationManager locations = shadowOf((LocationManager) host.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.82);
        fix.setLongitude(117.22);

        // stopped before the fix: no call back
        call("startGPS", "gps", "[]");
        // stopGPS answers synchronously with the OK_EMPTY reply.
        assertEquals(OK_EMPTY, call("stopGPS", "", "[]"));
        locations.simulateLocation(fix);
        idle(10);
        // A null last URL shows that nothing was loaded into the page at all.
        assertEquals(null, host.lastLoaded());

        call("startGPS", "gps", "[]");
        locations.simulateLocation(fix);
        idle(10);
        String js = host.lastLoaded();
        // The fix reaches the callback as a message object holding the latitude and longitude.
        assertTrue(js, js.startsWith("javascript:gps({code:\"OK\",message:{")
                && js.contains("\"latitude\":31.82") && js.contains("\"longitude\":117.22"));

        // the chosen provider is off: the error call back
        host.webView.setLocateMode(LocationProps.MODE_NETWORK);
        call("startGPS", "net", "[]");
        assertEquals("javascript:net({code:\"Error\",message:\"\"});", host.lastLoaded());

        // the provider is switched off while the page waits: the error call back
        host.webView.setLocateMode(LocationProps.MODE_GPS);
        call("startGPS", "off", "[]");
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle(10);
        assertEquals("javascript:off({code:\"Error\",message:\"\"});", host.lastLoaded());
    }

    @Test
    public void recordCallsBackWithFileAndSeconds() throws Exception {
        call("startRecord", "started", "[]");
        assertEquals("javascript:started({code:\"OK\",message:\"\"});", host.lastLoaded());
        // Three seconds of looper time pass, so the recording reports 3 seconds.
        idle(3000);
        call("stopRecord", "stopped", "[]");
        String js = host.lastLoaded();
        // The file path is JSON-escaped, with each slash written as a backslash and slash. It lies
        // in VOICE_DIR and is named by digits with .m4a.
        assertTrue(js, js.matches("javascript:stopped\\(\\{code:\"OK\",message:\\{\"filePath\":\""
                + MobileXConstant.VOICE_DIR.replace("/", "\\\\/") + "\\\\/\\d+\\.m4a\",\"seconds\":3(\\.0)?\\}\\}\\);"));

        // the page names the folder
        String dir = host.getCacheDir().getPath();
        call("startRecord", "started", "[8000,10,\"" + dir + "\"]");
        call("stopRecord", "stopped", "[]");
        assertTrue(host.lastLoaded(), host.lastLoaded().contains(dir.replace("/", "\\/") + "\\/"));

        // the longest time is reached: the recorder stops, and the page's stopRecord gets that recording
        call("startRecord", "started", "[8000,2,\"" + dir + "\"]");
        idle(2000);
        // The recorder is private to IFlyAudioManager, so reflection is used to fire its info
        // listener.
        Field field = IFlyAudioManager.class.getDeclaredField("mRecorder");
        field.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) field.get(IFlyAudioManager.getInstance());
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        // Another 3 seconds pass after the limit, yet stopRecord still reports 2 seconds, the
        // length at which the recorder stopped.
        idle(3000);
        call("stopRecord", "maxed", "[]");
        String maxed = host.lastLoaded();
        assertTrue(maxed, maxed.startsWith("javascript:maxed({code:\"OK\",message:{\"filePath\":\"" + dir.replace("/", "\\/"))
                && maxed.contains("\"seconds\":2"));
    }

    @Test
    public void recordingReachesItsOwnPage() {
        // A second page is created after host. The recording started from host must call back only
        // into host.
        WebHostActivity second = Robolectric.buildActivity(WebHostActivity.class).setup().get();
        call("startRecord", "started", "[]");
        call("stopRecord", "stopped", "[]");
        assertTrue(host.lastLoaded(), host.lastLoaded().startsWith("javascript:stopped({code:\"OK\",message:{\"filePath\":"));
        assertNull(second.lastLoaded());
    }

    @Test
    public void playVoiceCallsBackAtCompletionAndRefusesWhilePlaying() {
        // Registers a 1000 ms clip with no preparation delay, so completion fires once 1000 ms of
        // looper time have passed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/voice/a.m4a"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        call("playVoice", "done", "[\"/voice/a.m4a\"]");
        // Sent while "done" is still playing, this call is refused. Only "done" gets a callback
        // after the 1500 ms.
        call("playVoice", "again", "[\"/voice/a.m4a\"]");
        idle(1500);
        assertEquals("javascript:done({code:\"OK\",message:\"\"});", host.lastLoaded());

        // stopped: no call back
        call("playVoice", "stopped", "[\"/voice/a.m4a\"]");
        call("stopVoice", "", "[]");
        idle(1500);
        // The last URL is still the earlier "done" call, so the stopped playback never called
        // back.
        assertEquals("javascript:done({code:\"OK\",message:\"\"});", host.lastLoaded());

        // a file that does not play: the error call back
        call("playVoice", "bad", "[\"/voice/none.m4a\"]");
        // No media info is registered for this path, so playback fails and the error callback is
        // loaded at once.
        assertEquals("javascript:bad({code:\"Error\",message:\"\"});", host.lastLoaded());
    }
}
