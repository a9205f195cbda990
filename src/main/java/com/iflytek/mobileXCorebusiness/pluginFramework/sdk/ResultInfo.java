/*
 * Pairs a success flag with a message string returned by UserInfoLoader. The string starts empty
 * and holds either the login info or one of the two failure messages below.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.sdk;

public class ResultInfo {

    public String getResultStr() {
        return resultStr;
    }

    public boolean isResCode() {
        return resCode;
    }

    public void setResCode(boolean resCode) {
        this.resCode = resCode;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    @SuppressWarnings("unused")
    private boolean resCode;
    private String resultStr = "";
    public static final String MAIN_APP_NOT_LOGIN = "主应用尚未登录";
    public static final String MAIN_APP_NOT_OPEN = "主应用尚未打开";
}
