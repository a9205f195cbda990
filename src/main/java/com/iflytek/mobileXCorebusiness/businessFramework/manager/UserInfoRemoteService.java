/*
 * Bound service whose onBind returns the single UserInfoRemoteBinder created with the service.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 主应用登录服务，插件通过UserInfoLoader绑定(action com.remote.service.remote.login)
 */
public class UserInfoRemoteService extends Service {

    /** 服务存活期间只有一个binder，登录状态在多次绑定间保持 */
    private final UserInfoRemoteBinder mBinder = new UserInfoRemoteBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Every client binding gets this same binder.
        return mBinder;
    }
}
