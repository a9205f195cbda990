package com.iflytek.mobileXCorebusiness.pluginFramework.plugin;

import android.content.Context;

/**
 * Description：Plugin插件对外提供的能力
 */

public interface IPluginAbility {

    /**
     * 进入插件
     *
     * @param context
     */
    void enterPlugin(Context context);

}
