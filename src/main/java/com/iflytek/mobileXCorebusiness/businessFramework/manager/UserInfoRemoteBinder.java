/*
 * Serves the host app's login state over Binder to other processes: loginSuccess and quitLogin set
 * the login flag and user info, getLoginInfo hands the info back only while logged in, and the
 * three main-app getters forward to the AppCommunication registered in AppInfoObtain, answering an
 * empty string when none is registered.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.manager;

import android.os.RemoteException;

import com.iflytek.mobilex_coreframework.IRemoteLogin;

/**
 * 隐私空间登录状态
 */
class UserInfoRemoteBinder extends IRemoteLogin.Stub {
    
    private boolean mIsLogin = false;
    private String mUserInfo;
    /**
     * Holds the singleton itself, so a communication registered after this binder is built is
     * still seen.
     */
    private AppInfoObtain obtain = AppInfoObtain.getInstance();
    
    public UserInfoRemoteBinder() {
    }
    
    /**
     * @param isLogin
     * @param userInfo
     * @throws RemoteException
     * @see com.iflytek.mobilex_coreframework.IRemoteLogin#loginSuccess(boolean,
     *      java.lang.String)
     */
    @Override
    public void loginSuccess(boolean isLogin, String userInfo)
            throws RemoteException {
        mIsLogin = isLogin;
        mUserInfo = userInfo;
    }
    
    /**
     * @throws RemoteException
     * @see com.iflytek.mobilex_coreframework.IRemoteLogin#quitLogin()
     */
    @Override
    public void quitLogin() throws RemoteException {
        mIsLogin = false;
        mUserInfo = "";
    }
    
    @Override
    public String getLoginInfo(String appId, String packageName, String className)
            throws RemoteException {
        // The appId, packageName and className arguments are ignored and every caller gets the
        // same answer; before any loginSuccess call the flag is false, so the result is "".
        return mIsLogin ? mUserInfo : "";
    }
    
    @Override
    public String getMainAppPackageName() throws RemoteException {
        if (null != obtain.getCommunication()) {
            return obtain.getCommunication().getAppPackName();
        }
        return "";
    }
    
    @Override
    public String getMainAppLoginActivityName() throws RemoteException {
        if (null != obtain.getCommunication()) {
            return obtain.getCommunication().getLoginActivityName();
        }
        return "";
    }
    
    @Override
    public String getMainAppUserInfoActivityName() throws RemoteException {
        if (null != obtain.getCommunication()) {
            return obtain.getCommunication().getUserInfoActivityName();
        }
        return "";
    }
}
