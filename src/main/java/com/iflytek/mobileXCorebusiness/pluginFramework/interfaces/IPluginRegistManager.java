package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

/**
 * 插件状态观察者的注册管理
 */
public interface IPluginRegistManager {

    /**
     * 注册插件状态观察者
     * @param pluginId 插件id
     * @param observer 观察者
     * @return 是否新加入
     */
    public boolean registPluginStateObserver(String pluginId, PluginStateObserver observer);

    /**
     * 取消注册插件状态观察者
     * @param pluginId 插件id
     * @param observer 观察者
     * @return 是否已移除
     */
    public boolean unRegistPluginStateObserver(String pluginId, PluginStateObserver observer);

}
