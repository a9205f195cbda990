package com.iflytek.mobilex_coreframework;

/** What the host app serves to its plugins: the shared login state and the host's screens. */
interface IRemoteLogin {
    void loginSuccess(boolean isSuccess, String userInfo);
    void quitLogin();
    String getLoginInfo(String appId, String packageName, String className);
    String getMainAppPackageName();
    String getMainAppLoginActivityName();
    String getMainAppUserInfoActivityName();
}
