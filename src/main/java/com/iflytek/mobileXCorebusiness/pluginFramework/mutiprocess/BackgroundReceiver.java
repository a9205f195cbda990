/*
 * Receives package added, changed and removed broadcasts and forwards each one as an explicit
 * start request to ProcessCommunicateService. The request is tagged with the package data string
 * and an event code from ProcessConstant. The service does the actual handling; this receiver only
 * turns the system action into the service's own action and extras.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.mutiprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.CustomConstant;

/**
 * 系统或者本应用安装或者删除应用之后的监听的广播 
 */
public final class BackgroundReceiver extends BroadcastReceiver {

    private static final String TAG = "BackgroundReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent && null != intent.getAction()) {
            String action = intent.getAction();
            Logging.d(TAG, "onReceive action = " + action);
            Intent ptIntent = new Intent(context, ProcessCommunicateService.class);
            // notify ProcessCommunicateService current package state
            if (action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(Intent.ACTION_PACKAGE_CHANGED)
                    || action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // Set before ProcessConstant is touched on the next line: that class builds its
                // action and key strings from CustomConstant.PACKAGE_NAME once, at class
                // initialization, so only the value present then is used.
                CustomConstant.PACKAGE_NAME = context.getPackageName();
                ptIntent.setAction(ProcessConstant.ACTION_PACKAGE);
                // The data string has the form package:<name>, which the service splits to get the
                // name.
                ptIntent.putExtra(ProcessConstant.KEY_PACKAGE_NAME, intent.getDataString());
                if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    ptIntent.putExtra(ProcessConstant.KEY_PACKAGE_EVENT, ProcessConstant.PACKAGE_ADD);
                } else if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {
                    ptIntent.putExtra(ProcessConstant.KEY_PACKAGE_EVENT, ProcessConstant.PACKAGE_CHANGED);
                } else {
                    ptIntent.putExtra(ProcessConstant.KEY_PACKAGE_EVENT, ProcessConstant.PACKAGE_DELETE);
                }
            }
            // Any other action still starts the service, but with no action set, so the service
            // drops it. Failures to start are logged and swallowed, so the receiver returns
            // normally.
            try{
            	context.startService(ptIntent);
            } catch (Exception e) {
            	DebugLog.e(TAG, "", e);
            }
        }
    }
}
