package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

/**
 * 插件状态观察者
 */
public interface PluginStateObserver {

    /**
     * 启动插件通知
     * @param plugin 插件
     * @param entry 启动的ENTRY
     */
    public void onPluginEnabled(IPlugin plugin, int entry);

    /**
     * 关闭插件通知
     * @param plugin 插件
     * @param entry 关闭的ENTRY
     */
    public void onPluginDisabled(IPlugin plugin, int entry);

}
