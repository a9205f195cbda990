/*
 * Implements each of the four AbsPluginBundle lifecycle hooks as a no-op, so calling them on an
 * apk plugin does nothing in this process.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.AbsPluginBundle;

/**
 * apk插件的Bundle。apk插件运行在自己的进程中，其生命周期由插件应用自己处理，
 * 这里只保存管理器设置的状态。
 */
final class ApkPluginBundle extends AbsPluginBundle {

    @Override
    public void onPluginInstall() {
    }

    @Override
    public void onPluginStart() {
    }

    @Override
    public void onPluginStop() {
    }

    @Override
    public void onPluginUnInstall() {
    }
}
