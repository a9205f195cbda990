/*
 * Declares the queries the program makes for device, app, network and identity data: OS and app
 * versions, phone model, screen size and density, storage, connection type and APN, device and
 * subscriber identifiers, user agent, download channel, and a gray-control value looked up by key.
 */
package com.iflytek.mobileXCorebusiness.base.environment;

public interface IEnvironment {
    // system info
    String getOSName();

    int getOSVersionCode();

    String getOSVersionName();

    String getAppId();

    // application info
    String getMyPackageName();

    int getMyVersionCode();

    String getMyVersionName();

    String getPhoneModel();

    String getResolution();

    int getScreenWidth();

    int getScreenHeight();
    
    float getDensity();

    boolean isExternalStorageAvailable();

    long getRomAvailableSize();

    boolean isNetworkAvailable();

    boolean isWifi();

    String getAPN();

    String getNetworkTypeName();

    String getAuthToken();

    String getIMEI();

    String getIMSI();

    String getUserAgent();

    String getDownloadChannelId();

    String getDownloadChannelName();

    String getUID();

    String getGrayControl(String key);

}
