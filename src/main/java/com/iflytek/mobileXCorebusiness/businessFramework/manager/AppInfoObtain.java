/*
 * Holds one process-wide AppCommunication that any caller can register and later read through the
 * getInstance singleton; getCommunication returns null until registCommunication runs, and each
 * new registration replaces the previous one.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.manager;

/**
 * 获取融合容器应用信息类
 * 
 * @ClassName: AppInfoObtain
 */
public final class AppInfoObtain {

    static class SingletonHolder {

        static AppInfoObtain mInstance = new AppInfoObtain();
    }

    public static AppInfoObtain getInstance() {

        return SingletonHolder.mInstance;
    }

    private AppCommunication mCommunication;

    public void registCommunication(AppCommunication communication) {

        mCommunication = communication;
    }

    public AppCommunication getCommunication() {

        return mCommunication;
    }

}
