package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

/**
 * 插件数据实体的公共类型
 */
public interface IPluginData {

}
