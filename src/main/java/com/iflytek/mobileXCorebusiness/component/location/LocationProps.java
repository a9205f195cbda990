/*
 * Asks the system LocationManager for updates from the provider chosen by mMode and reports only
 * the first fix. The one LocationListener removes its own updates through stop() before it hands
 * the Location to IGPSListener.onGPSSuccess. A provider that is disabled, whether at start() or
 * while waiting, ends in onGPSFailed. setLocateMode takes effect only at the next start(), and
 * release() drops the listener so later callbacks reach nobody.
 */
package com.iflytek.mobileXCorebusiness.component.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.mobileXCorebusiness.base.log.DebugLog;

/**
 * 定位：向LocationManager请求所选方式（GPS或网络）的位置更新，经IGPSListener返回第一次定位结果
 */
public class LocationProps {
    private static final String TAG = LocationProps.class.getSimpleName();

    /**
     * GPS定位
     */
    public static final int MODE_GPS = 0;

    /**
     * 网络定位
     */
    public static final int MODE_NETWORK = 1;

    private LocationManager mLocationManager;
    private IGPSListener mListener;
    /**
     * start() picks the network provider only for MODE_NETWORK; 0 and any other value fall back to
     * GPS.
     */
    private int mMode = MODE_GPS;

    private LocationListener mLocationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Updates are removed before the callback, so each start() reports a single fix, and a
            // listener that calls start() again from here gets a fresh request.
            stop();
            if (null != mListener) {
                mListener.onGPSSuccess(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            // 定位中所用方式被关闭：停止定位并回调onGPSFailed，与start()相同
            DebugLog.w(TAG, "provider is disabled: " + provider);
            stop();
            if (null != mListener) {
                mListener.onGPSFailed();
            }
        }
    };

    public LocationProps(Context context, IGPSListener listener) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mListener = listener;
    }

    /**
     * 设置定位模式
     *
     * @param mode MODE_GPS 或 MODE_NETWORK
     */
    public void setLocateMode(int mode) {
        mMode = mode;
    }

    /**
     * 开始定位，所选方式未开启时回调onGPSFailed
     */
    public void start() {
        // For example, mMode 1 gives NETWORK_PROVIDER, while 0 or 5 give GPS_PROVIDER.
        String provider = MODE_NETWORK == mMode ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        if (!mLocationManager.isProviderEnabled(provider)) {
            DebugLog.w(TAG, "provider is disabled: " + provider);
            if (null != mListener) {
                mListener.onGPSFailed();
            }
            return;
        }
        // Interval 0 and distance 0 ask for fixes as often as the provider gives them. Callbacks
        // run on the main Looper, whatever thread called start().
        mLocationManager.requestLocationUpdates(provider, 0, 0, mLocationListener, Looper.getMainLooper());
    }

    /**
     * 停止定位
     */
    public void stop() {
        mLocationManager.removeUpdates(mLocationListener);
    }

    /**
     * 停止定位并释放监听
     */
    public void release() {
        stop();
        // With the listener null, any callback still in flight finds nothing to notify, and a
        // later start() reports nothing.
        mListener = null;
    }
}
