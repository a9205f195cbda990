package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

/**
 * 插件更新。PluginManagerImpl只持有该类型的字段，目前没有创建和调用。
 */
final class PluginUpdater {

}
