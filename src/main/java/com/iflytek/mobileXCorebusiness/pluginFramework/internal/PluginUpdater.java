package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

/**
 * 插件更新。PluginManagerImpl holds a field of this type; nothing creates or calls it yet.
 */
final class PluginUpdater {

}
