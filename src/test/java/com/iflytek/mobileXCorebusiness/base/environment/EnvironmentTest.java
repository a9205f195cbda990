/*
 * Tests Environment, the singleton built from the application context. It covers the screen size
 * and orientation after configuration changes, the app's version, the network state and the proxy
 * taken from the preferred APN, the channel read from assets, and CPU feature detection. For the
 * APN case, a stub carriers provider and a SIM operator are put in place first. Then
 * networkConnectionChange is called, and the proxy and login fields are checked. The CPU test
 * compares CpuFeature with a direct read of the host's /proc/cpuinfo.
 */
package com.iflytek.mobileXCorebusiness.base.environment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.iflytek.mobileXCorebusiness.base.system.CpuFeature;
import com.iflytek.mobileXCorebusiness.base.system.SimInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

    /** The telephony carriers provider with one preferred APN. */
    public static class Carriers extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns one row for any query, using the caller's projection as the columns. The four
         * values are matched to the projection only by position.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[] {"127.0.0.1", "8080", "u", "p"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * All tests share the Robolectric application, and Environment.getInstance hands them the same
     * singleton built from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configurationChange() {
        Environment env = Environment.getInstance(context);
        // Robolectric's default screen is 320 by 470 dp at mdpi, so pixels equal dp and portrait
        // gives width 320 and height 470.
        assertEquals(320, Environment.getScreenWidth(context));
        assertEquals(470, Environment.getScreenHeight(context));
        assertFalse(env.isScreenLandscape());
        assertEquals(1, Environment.getMyVersionCode(context));
        assertEquals("1.0", Environment.getMyVersionName(context));

        // Adding the land qualifier swaps the sides, so after the change the width reads 470.
        RuntimeEnvironment.setQualifiers("+land");
        env.onConfigurationChanged(context.getResources().getConfiguration(), context);
        assertEquals(470, env.getScreenWidth());
        assertTrue(env.isScreenLandscape());
        // the shorter side in either orientation
        assertEquals("320", env.getSysResolution());
        assertEquals(320, env.getAbsScreenWidth());

        // the same orientation keeps the size read before
        RuntimeEnvironment.setQualifiers("w600dp-h400dp-land");
        env.onConfigurationChanged(context.getResources().getConfiguration(), context);
        // Had the new qualifiers been re-read, the width would be 600. It stays 470 from the
        // earlier landscape reading.
        assertEquals(470, env.getScreenWidth());
    }

    @Test
    public void networkStateAndApnProxy() {
        Environment env = Environment.getInstance(context);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The SIM operator is set before the SimInfoManager instances below are built from this
        // context.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        // Registers the stub under the telephony authority, so queries there return the one fixed
        // row.
        Robolectric.setupContentProvider(Carriers.class, "telephony");

        // mobile: the preferred APN's proxy and login
        env.networkConnectionChange(context, new SimInfoManager(context));
        // No active network has been set yet, and Robolectric's default is a connected mobile
        // network, so the mobile branch with the APN proxy runs.
        assertTrue(env.isNetworkAvailable());
        assertFalse(Environment.isWifi(context));
        assertEquals("127.0.0.1", System.getProperty("http.proxyHost"));
        assertEquals(8080, env.getHttpHost().getPort());
        // The basic login and the credentials both come from the row's user "u" and password "p".
        assertEquals("dTpw", env.getBasicLogin());
        assertEquals("u", env.getUserPasswordCred().getUserName());

        // wifi clears the proxy
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The wifi network is only seen when networkConnectionChange runs again.
        env.networkConnectionChange(context, new SimInfoManager(context));
        assertTrue(Environment.isWifi(context));
        assertEquals("wifi", env.getAppConfig().getApnType());
        assertNull(System.getProperty("http.proxyHost"));
        assertNull(env.getHttpHost());
        assertNull(env.getBasicLogin());

        // With no active network, isNetworkAvailable is false. The APN type already reads empty
        // without another networkConnectionChange call.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(env.isNetworkAvailable());
        assertEquals("", env.getAppConfig().getApnType());
    }

    @Test
    public void channelFromAssets() {
        Environment env = Environment.getInstance(context);
        // channel.xml is read from the test app's assets. Both the id and the name come from that
        // one file.
        assertEquals("1001", env.getChannelId(context, "channel.xml"));
        assertEquals("test", env.getChannelName(context, "channel.xml"));
        // Reading the channel also set the app config's download-from id to the same "1001".
        assertEquals("1001", env.getAppConfig().getDownloadFromId());
    }

    @Test
    public void cpuFeatureOfThisMachine() throws Exception {
        // features stays null when no line holds "Features", as on hosts whose cpuinfo has none.
        // CpuFeature must then return null too.
        String features = null;
        BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
        // The loop stops at the first matching line or at the end of the file, so only the first
        // "Features" line counts.
        for (String line; null == features && null != (line = br.readLine()); ) {
            features = line.contains("Features") ? line : null;
        }
        br.close();
        assertEquals(features, CpuFeature.getCpuFeature());
        // NEON is expected only when that line contains "neon", in any case. A null line means
        // false.
        assertEquals(null != features && features.toLowerCase().contains("neon"), CpuFeature.isARM_NEON());
    }
}
