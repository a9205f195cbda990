/*
 * Lets an app fetch the logged-in user's info from a main app over the IRemoteLogin binder
 * service. The constructor binds to that service asynchronously. Once connected, the binder is
 * stored, isConnected is set and connected() runs; a disconnect clears the flag and calls
 * disConnected(). The two query methods use the service only while connected. Otherwise, or when a
 * remote call fails, they report MAIN_APP_NOT_OPEN. When no login info comes back, they open the
 * main app's login screen through gotoLogin and report MAIN_APP_NOT_LOGIN.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.utils.CommonUtil;
import com.iflytek.mobilex_coreframework.IRemoteLogin;

@SuppressWarnings("unused")
public abstract class UserInfoLoader {
    /**
     * Called on the main thread once the service is bound. Queries made before this point report
     * MAIN_APP_NOT_OPEN.
     */
    public abstract void connected();

    public abstract void disConnected();

    private boolean isConnected = false;
    private Context mContext;
    private String mAppId;
    private IRemoteLogin mService;
    private ServiceConnection mServiceConnection;

    public UserInfoLoader(Context context, String appID) {
        this.mContext = context;
        this.mAppId = appID;
        if (!isConnected) {
            initConnection();
        } else {
            connected();
        }
    }

    private void initConnection() {
        mServiceConnection = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
                isConnected = false;
                disConnected();
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IRemoteLogin.Stub.asInterface(service);
                isConnected = true;
                connected();
            }
        };
        // The action is turned into an explicit intent by CommonUtil.getExplicitIntent. If that
        // gives null, no bind is attempted, isConnected stays false and every query reports
        // MAIN_APP_NOT_OPEN.
        if (mService == null) {
            Intent it = new Intent();
            it.setAction("com.remote.service.remote.login");
            Intent service = CommonUtil.getExplicitIntent(mContext, it);
            if (null != service) {
                mContext.bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    public ResultInfo getUserInfo(Activity ac) {
        ResultInfo result = new ResultInfo();
        String str = "";
        if (isConnected) {
            try {
                // The caller is identified by the app id, its package and its local class name,
                // which is the activity class name relative to the package.
                str = mService.getLoginInfo(mAppId, ac.getPackageName(), ac.getLocalClassName());
            } catch (RemoteException e) {
                e.printStackTrace();
                result.setResCode(false);
                result.setResultStr(ResultInfo.MAIN_APP_NOT_OPEN);
                return result;
            }
            // An empty reply means the main app has no logged-in user, so the login screen is
            // opened and the result is false.
            if ("".equals(str)) {
                gotoLogin(ac);
                result.setResCode(false);
                result.setResultStr(ResultInfo.MAIN_APP_NOT_LOGIN);
            } else {
                result.setResCode(true);
                result.setResultStr(str);
            }
            return result;
        } else {
            result.setResCode(false);
            result.setResultStr(ResultInfo.MAIN_APP_NOT_OPEN);
            return result;
        }
    }

    public ResultInfo perferUserInfo(Activity ac, String hint, int... iCodes) {
        ResultInfo result = new ResultInfo();
        if (isConnected) {
            String str = "";
            String packageName = "";
            String userInfoActivityName = "";

            try {
                str = mService.getLoginInfo(mAppId, ac.getPackageName(), ac.getLocalClassName());
                packageName = mService.getMainAppPackageName();
                userInfoActivityName = mService.getMainAppUserInfoActivityName();
            } catch (RemoteException e) {
                e.printStackTrace();
                result.setResCode(false);
                result.setResultStr(ResultInfo.MAIN_APP_NOT_OPEN);
                return result;
            }
            if ("".equals(str)) {
                gotoLogin(ac);
                result.setResCode(false);
                result.setResultStr(ResultInfo.MAIN_APP_NOT_LOGIN);
                return result;
            } else {
                // When either name is missing, the user-info screen is not opened, but the call
                // still succeeds with the login info.
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(userInfoActivityName)) {
                } else {
                    // The extras tell the main app that the request came from this SDK, which
                    // activity to return to, which codes from the iCodes varargs array are wanted
                    // and what hint to show. The calling activity is then finished.
                    Intent internal = new Intent();
                    internal.setComponent(new ComponentName(packageName, userInfoActivityName));
                    internal.putExtra("ISFROMSDK", true);
                    internal.putExtra("PACKAGENAME", ac.getPackageName());
                    internal.putExtra("ACTIVITYNAME", ac.getLocalClassName());
                    internal.putExtra("ICODE", iCodes);
                    internal.putExtra("HINT", hint);
                    ac.startActivity(internal);
                    ac.finish();
                }
            }
            result.setResCode(true);
            result.setResultStr(str);
            return result;
        } else {
            result.setResCode(false);
            result.setResultStr(ResultInfo.MAIN_APP_NOT_OPEN);
            return result;
        }
    }

    /**
     * If the remote calls fail, the names stay empty and nothing is launched. Otherwise the main
     * app's login activity is started with the caller's package and class name, and the caller is
     * finished.
     */
    private void gotoLogin(Activity activity) {
        String packageName = "";
        String loginActivityName = "";
        try {
            packageName = mService.getMainAppPackageName();
            loginActivityName = mService.getMainAppLoginActivityName();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(loginActivityName)) {
        } else {
            Intent internal = new Intent();
            internal.setComponent(new ComponentName(packageName, loginActivityName));
            internal.putExtra("ISFROMSDK", true);
            internal.putExtra("PACKAGENAME", activity.getPackageName());
            internal.putExtra("ACTIVITYNAME", activity.getLocalClassName());
            activity.startActivity(internal);
            activity.finish();
        }
    }
}
