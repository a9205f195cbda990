/*
 * Collects the identity strings the app reports: version and download channel from the
 * BaseEnvironment passed in, OS id and user agent from Build, IMEI and IMSI from TestHelper when
 * it has a value or else from TelephonyManager, manifest meta-data values, and the active
 * network's APN. Nothing is cached, so each getter queries its source again. notNull turns a null
 * answer into "", so callers can concatenate the results without checks.
 */
package com.iflytek.mobileXCorebusiness.base.environment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.utils.TestHelper;

/**
 * What the app reports about itself and the device (version, OS, channel, ids, APN). Read on
 * each call; a value the device or the app does not give is "", never null.
 */
public class AppConfig {

    private static final String TAG = "AppConfig";

    /**
     * Asset holding the download channel, read by BaseEnvironment.getChannelId.
     */
    public static final String CHANNEL_FILE = "channel.xml";

    /**
     * Manifest meta-data of the application: the app id and the user id.
     */
    public static final String META_BLC_AID = "BLC_AID";
    public static final String META_UID = "UID";

    private Context mContext;

    /**
     * Supplies the version name and channel id; Environment passes itself here.
     */
    private BaseEnvironment mEnvironment;

    public AppConfig(Context context, BaseEnvironment environment) {
        mContext = context;
        mEnvironment = environment;
    }

    public String getVersion() {
        return notNull(mEnvironment.getVersionName());
    }

    public String getOSID() {
        return BaseEnvironment.PLATFORM + "_" + Build.VERSION.RELEASE;
    }

    public String getDownloadFromId() {
        return notNull(mEnvironment.getChannelId(mContext, CHANNEL_FILE));
    }

    public String getUserAgent() {
        // E.g. RELEASE "9", MODEL "M1", package "a.b" and version "2.0" give PLATFORM + "/9 (M1)
        // a.b/2.0"; a missing version leaves a trailing "/".
        return BaseEnvironment.PLATFORM + "/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ") "
                + mContext.getPackageName() + "/" + getVersion();
    }

    public String getIMEI() {
        // A non-empty TestHelper value wins, so tests can pin the id; only an empty or null one
        // falls through to the device.
        String imei = TestHelper.getInstance().getIMEI();
        if (TextUtils.isEmpty(imei)) {
            try {
                imei = getTelephonyManager().getDeviceId();
            } catch (SecurityException e) {
                // Without the phone-state permission the read throws; the failure is logged, imei
                // keeps TestHelper's empty or null value, and notNull returns "".
                Logging.w(TAG, "getIMEI", e);
            }
        }
        return notNull(imei);
    }

    public String getIMSI() {
        String imsi = TestHelper.getInstance().getIMSI();
        if (TextUtils.isEmpty(imsi)) {
            try {
                imsi = getTelephonyManager().getSubscriberId();
            } catch (SecurityException e) {
                Logging.w(TAG, "getIMSI", e);
            }
        }
        return notNull(imsi);
    }

    public String getUid() {
        return getMetaData(META_UID);
    }

    public String getBlcAid() {
        return getMetaData(META_BLC_AID);
    }

    /**
     * "wifi" on wifi, else the APN name of the mobile network ("cmnet", "cmwap"...); "" without a
     * network.
     */
    public String getApnType() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (null == info) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // A mobile network can report no extra info, which gives ""; otherwise the name is
        // lowercased, so "CMNET" becomes "cmnet".
        return notNull(info.getExtraInfo()).toLowerCase();
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private String getMetaData(String key) {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            // A key absent from the manifest, or no meta-data bundle at all, falls through to "";
            // String.valueOf also turns a numeric value such as 123 into "123".
            if (null != info.metaData && null != info.metaData.get(key)) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logging.w(TAG, "getMetaData", e);
        }
        return "";
    }

    private static String notNull(String value) {
        return null != value ? value : "";
    }
}
