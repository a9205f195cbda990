package com.iflytek.mobileXCorebusiness.base.system;

/**
 * One APN row of the telephony carriers provider, values as the provider gives them.
 */
public class APNEntity {

    private String mProxy;
    private String mPort;
    private String mUser;
    private String mPassword;

    public APNEntity(String proxy, String port, String user, String password) {
        mProxy = proxy;
        mPort = port;
        mUser = user;
        mPassword = password;
    }

    public String getProxy() {
        return mProxy;
    }

    public String getPort() {
        return mPort;
    }

    public String getUser() {
        return mUser;
    }

    public String getPassword() {
        return mPassword;
    }
}
