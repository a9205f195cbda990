/*
 * Callback pair: one method receives the obtained Location, the other reports failure.
 */
package com.iflytek.mobileXCorebusiness.component.location;

import android.location.Location;

/**
 * 获取GPS经纬度监听
 */
public interface IGPSListener {
    public void onGPSSuccess(Location location);

    public void onGPSFailed();
}
