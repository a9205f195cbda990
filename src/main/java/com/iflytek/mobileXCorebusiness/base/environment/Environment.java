package com.iflytek.mobileXCorebusiness.base.environment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;

import com.iflytek.mobileXCorebusiness.base.system.ConnectionManager;
import com.iflytek.mobileXCorebusiness.base.system.SimInfoManager;

/**
 * The process-wide BaseEnvironment: created on first use from the application context, with the
 * network state and the context's configuration fed in at once. The static calls answer from the
 * device, or from that instance where BaseEnvironment already keeps the value.
 */
public class Environment extends BaseEnvironment {

    private static Environment mInstance;

    private AppConfig mAppConfig;

    public static synchronized Environment getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new Environment(context.getApplicationContext());
        }
        return mInstance;
    }

    private Environment(Context context) {
        networkConnectionChange(context, new SimInfoManager(context));
        onConfigurationChanged(context.getResources().getConfiguration(), context);
        mAppConfig = new AppConfig(context, this);
    }

    public AppConfig getAppConfig() {
        return mAppConfig;
    }

    public static int getOSVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getMyVersionCode(Context context) {
        return getInstance(context).getVersionCode();
    }

    public static String getMyVersionName(Context context) {
        return getInstance(context).getVersionName();
    }

    public static int getScreenWidth(Context context) {
        return getInstance(context).getScreenWidth();
    }

    public static int getScreenHeight(Context context) {
        return getInstance(context).getScreenHeight();
    }

    public static boolean isExternalStorageAvailable() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState());
    }

    /**
     * Free bytes on the internal data partition.
     */
    public static long getRomAvailableSize() {
        StatFs stat = new StatFs(android.os.Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static boolean isWifi(Context context) {
        return new ConnectionManager(context).getCurrentNetworkType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The active network's type name ("WIFI", "MOBILE"...), or "" without a network.
     */
    public static String getNetworkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (null != info) {
            return info.getTypeName();
        }
        return "";
    }
}
