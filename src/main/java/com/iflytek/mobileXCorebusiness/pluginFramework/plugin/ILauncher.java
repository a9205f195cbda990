package com.iflytek.mobileXCorebusiness.pluginFramework.plugin;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Description：Plugin插件的界面启动器
 */

public interface ILauncher {

    /**
     * 在主界面中显示插件的Fragment
     *
     * @param context
     * @param fragment
     */
    void showInHome(Context context, Fragment fragment);

}
