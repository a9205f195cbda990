/*
 * Holds seven int constants, one for each kind of user detail named by its field, plus two public
 * static strings that stay null until something assigns them.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.sdk;

public class UserInfoCode {

    public static final int USER_NAME = 10010;
    public static final int USER_IDCARD = 10011;
    public static final int USER_GENDER = 10012;
    public static final int USER_AUTHENTICATION = 10013;
    public static final int USER_ADDRESS = 10014;
    public static final int USER_PHONENUMBER = 10015;
    public static final int USER_EMAIL = 10016;
    public static String PACKAGENAME;
    public static String ACTIVITYNAME;
}
