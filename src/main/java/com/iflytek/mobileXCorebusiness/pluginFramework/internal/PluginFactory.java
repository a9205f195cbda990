package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;

/**
 * 插件管理框架入口
 */
public final class PluginFactory {

    private static boolean mCreated = false;

    /**
     * Initializes the plugin manager once per process; later calls do nothing, whatever context
     * they pass.
     */
    public static synchronized void createInstance(Context context) {
        if (!mCreated) {
            PluginManagerImpl.initManager(context);
            mCreated = true;
        }
    }

    /**
     * The first call creates the manager and its notice handler on the calling thread's Looper.
     */
    public static IPluginManager getPluginManager() {
        return PluginManagerImpl.getInstance();
    }
}
