/*
 * Caches device, app and network facts for the rest of the program: screen size, orientation and
 * density, app version, SDK level, a download channel read from an XML asset, and an HTTP proxy
 * with optional credentials taken from the default APN. Two callbacks fill this state.
 * onConfigurationChanged refreshes the screen and version data, and networkConnectionChange stores
 * the context and sets or clears the proxy, also writing it into JVM system properties shared by
 * the whole process. Most getters return what those callbacks last stored; isNetworkAvailable
 * queries live, and the SDK and channel getters load lazily on first use.
 */
package com.iflytek.mobileXCorebusiness.base.environment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.system.APNEntity;
import com.iflytek.mobileXCorebusiness.base.system.ApnManager;
import com.iflytek.mobileXCorebusiness.base.system.ConnectionManager;
import com.iflytek.mobileXCorebusiness.base.system.SimInfoManager;
import com.iflytek.mobileXCorebusiness.base.utils.security.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseEnvironment {
    public final static String PLATFORM = "android";

    public final static int LDPI_240 = 240;
    public final static int MDPI_320 = 320;
    public final static int HDPI_480 = 480;
    public final static int HDPI_640 = 640;
    public final static int HDPI_720 = 720;
    public final static int HDPI_540 = 540;
    private static final String TAG = "BaseEnvironment";

    /**
     * Holds the previous configuration; onConfigurationChanged compares its orientation with the
     * new one before copying the new values in, and the zero screen sizes force the first call to
     * read the display anyway.
     */
    private Configuration mConfig = new Configuration();

    /**
     * Assigned only in networkConnectionChange, and isNetworkAvailable builds its
     * ConnectionManager from it, so that callback has to run first.
     */
    private Context mContext;

    private int mScreenWidth;
    private int mScreenHeight;
    private String mBasicLogin = null;
    private HttpHost mHttpHost = null;
    private UsernamePasswordCredentials mCreds = null;
    /**
     * True whenever height is not greater than width, so a square display counts as landscape.
     */
    private boolean mIsLandscape;
    private String mChannelId;
    private String mChannelName;
    private int mSdkVersion;
    /**
     * Density is taken from the first call that finds a display and is never refreshed after that.
     */
    private boolean mDensityFetched = false;
    private float mDensity;
    private int mDisplayMetricsWidth;
    private boolean mNetworkAvailable;
    private String mVersionName;
    private int mVersionCode;

    public void onConfigurationChanged(Configuration newConfig, Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (display != null) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            mDisplayMetricsWidth = dm.widthPixels;
            // Dimensions are re-read only when the orientation changed since the last call or no
            // size is known yet; the display width in metrics above is refreshed on every call.
            if (mConfig.orientation != newConfig.orientation || mScreenWidth <= 0 || mScreenHeight <= 0) {
                mScreenWidth = display.getWidth();
                mScreenHeight = display.getHeight();
            }
            if (!mDensityFetched) {
                mDensity = dm.density;
                mDensityFetched = true;
            }
            // For example, 1080 wide by 1920 high gives portrait, while 1920 by 1080 or 1080 by
            // 1080 gives landscape.
            if (mScreenHeight > mScreenWidth) {
                mIsLandscape = false;
            } else {
                mIsLandscape = true;
            }
        }
        try {
            mVersionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
            mVersionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersionName = "1.1.0";
        }
        // Must stay last, because the orientation test above needs the previous orientation.
        mConfig.updateFrom(newConfig);

    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * Checks connectivity afresh on every call and overwrites the cached flag.
     */
    public boolean isNetworkAvailable() {
        ConnectionManager conMgr = new ConnectionManager(mContext);
        mNetworkAvailable = conMgr.isNetworkConnected();
        return mNetworkAvailable;
    }

    public void networkConnectionChange(Context context, SimInfoManager telephonyManager) {
        ConnectionManager conMgr = new ConnectionManager(context);
        mContext = context;
        mNetworkAvailable = conMgr.isNetworkConnected();
        int networkType = conMgr.getCurrentNetworkType();
        // Wi-Fi drops any APN proxy; every other type, including no connection, goes through the
        // APN lookup.
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            removeNetworkProxy();
        } else {
            setNetworkProxy(context, telephonyManager);
        }
    }

    private void setNetworkProxy(Context context, SimInfoManager telephonyManager) {
        ApnManager apnMgr = new ApnManager(context, telephonyManager);
        APNEntity apnEntity = apnMgr.getDefaultAPN();
        // A proxy is applied only when both host and port are non-empty; otherwise everything is
        // cleared as on Wi-Fi. The port string is parsed to an int for HttpHost after the system
        // properties are written.
        if (apnEntity != null && apnEntity.getProxy() != null
                && apnEntity.getProxy().length() > 0 && apnEntity.getPort() != null
                && apnEntity.getPort().length() > 0) {
            Properties prop = System.getProperties();
            prop.put("proxySet", "true");
            prop.setProperty("http.proxyHost", apnEntity.getProxy());
            prop.setProperty("http.proxyPort", apnEntity.getPort());
            Logging.i(TAG,"set proxy:" + apnEntity.getProxy() + " / " + apnEntity.getPort());
            mHttpHost = new HttpHost(apnEntity.getProxy(), Integer.parseInt(apnEntity
                    .getPort()));
        } else {
            removeNetworkProxy();
        }
        // Credentials are set independently of the proxy. removeNetworkProxy above nulls them, but
        // they are filled again here when the APN has a user, so credentials can exist with no
        // HttpHost.
        if (apnEntity != null && apnEntity.getUser() != null && apnEntity.getUser().length() > 0
            && apnEntity.getPassword() != null) {
            // Only a null password is rejected, so an empty one is allowed; the result is
            // "user:password" in UTF-8 then Base64, the form used by HTTP Basic authentication.
            String authentication = apnEntity.getUser() + ":" + apnEntity.getPassword();
            try {
                mBasicLogin = Base64.encode(authentication.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
            }
            mCreds = new UsernamePasswordCredentials(apnEntity.getUser(), apnEntity.getPassword());
        } else {
            mBasicLogin = null;
            mCreds = null;
        }
    }

    /**
     * Clears both the process-wide proxy properties and the cached host and credentials, so later
     * getters return null.
     */
    private void removeNetworkProxy() {
        Properties prop = System.getProperties();
        prop.remove("proxySet");
        prop.remove("http.proxyHost");
        prop.remove("http.proxyPort");

        mBasicLogin = null;
        mHttpHost = null;
        mCreds = null;
    }

    public HttpHost getHttpHost() {
        return mHttpHost;
    }

    public UsernamePasswordCredentials getUserPasswordCred() {
        return mCreds;
    }

    public String getBasicLogin() {
        return mBasicLogin;
    }

    public Configuration getConfiguration() {
        return mConfig;
    }

    /**
     * Returns the shorter side in either orientation: 1920 by 1080 landscape gives "1080", and
     * 1080 by 1920 portrait also gives "1080".
     */
    public String getSysResolution() {
        if (isScreenLandscape()) {
            return String.valueOf(mScreenHeight);
        } else {
            return String.valueOf(mScreenWidth);
        }
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /**
     * Because mIsLandscape is derived from the stored sizes, this is always the shorter side, and
     * getAbsScreenHeight below the longer one.
     */
    public int getAbsScreenWidth() {
        if (mIsLandscape) {
            return mScreenHeight;
        }
        return mScreenWidth;
    }

    public int getAbsScreenHeight() {
        if (mIsLandscape) {
            return mScreenWidth;
        }
        return mScreenHeight;
    }

    public int getSdkVersion() {
        // Zero means not yet read; a failed parse leaves 0, so the next call tries again.
        if (mSdkVersion == 0) {
            try {
                mSdkVersion = Integer.parseInt(Build.VERSION.SDK);
            } catch (Exception e) {
                // do nothing
            }
        }
        return mSdkVersion;
    }

    public boolean isScreenLandscape() {
        return mIsLandscape;
    }

    public String getChannelId(Context context, String channelFile) {
        // Null means not yet read; one read fills both id and name, but if the asset has no id
        // element, the file is parsed again on every call.
        if (mChannelId == null) {
            readChannelConfig(context, channelFile);
        }
        return mChannelId;
    }

    public String getChannelName(Context context, String channelFile) {
        if (mChannelName == null) {
            readChannelConfig(context, channelFile);
        }
        return mChannelName;
    }

    /**
     * Keeps the text of id and name elements, matching tag names case-insensitively; a parse error
     * is printed and stops the loop, leaving whatever fields were already set.
     */
    private void readChannelConfig(Context context, String channelFile) {
        XmlPullParser xpp = Xml.newPullParser();
        InputStream input = null;
        try {
            input = context.getAssets().open(channelFile);
            xpp.setInput(input, "utf-8");
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        try {
            int eventType = xpp.getEventType();
            // 0 outside a tracked element, 1 inside id, 2 inside name; any end tag resets it to 0,
            // so text after a nested child closes is ignored, and a repeated element keeps its
            // last text.
            int tag = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xpp.getName();
                    if (tagName.equalsIgnoreCase("id")) {
                        tag = 1;
                    } else if (tagName.equalsIgnoreCase("name")) {
                        tag = 2;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    tag = 0;
                } else if (eventType == XmlPullParser.TEXT) {
                    if (tag == 1) {
                        mChannelId = xpp.getText();
                    } else if (tag == 2) {
                        mChannelName = xpp.getText();
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Runs after both try blocks whether or not parsing failed, since each exception they
        // throw is caught above.
        if(null != input){
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public float getDensity() {
        return mDensity;
    }

    public int getDisplayMetricsWidth() {
        return mDisplayMetricsWidth;
    }

}
