package com.iflytek.mobileXCorebusiness.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

/**
 * 工具类
 */
public class CommonUtil {

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The intent made explicit with the one service that resolves it (since Android 5.0 a service
     * cannot be bound implicitly); null when none or several resolve it.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentServices(
                implicitIntent, 0);
        if (null == resolveInfo || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(new ComponentName(serviceInfo.serviceInfo.packageName,
                serviceInfo.serviceInfo.name));
        return explicitIntent;
    }
}
