package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginResource;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;

/**
 * 插件信息，由plugin.ini的SUMMARY、RESOURCE、INTERFACE三段解析而来
 */
public interface IPluginInfo {

    /**
     * 获取插件概要信息
     * @return
     */
    public PluginSummary getPluginSummary();

    /**
     * 获取插件资源信息
     * @return
     */
    public PluginResource getPluginResource();

    /**
     * 获取插件接口信息
     * @return
     */
    public PluginInterface getPluginInterface();

}
