package com.iflytek.mobileXCorebusiness.businessFramework.manager;

/**
 * 主应用信息，由主应用通过AppInfoObtain注册
 * 
 * @ClassName: AppCommunication
 */
public interface AppCommunication {

    /** 主应用包名 */
    public String getAppPackName();

    /** 主应用登录界面类名 */
    public String getLoginActivityName();

    /** 主应用用户信息界面类名 */
    public String getUserInfoActivityName();

}
