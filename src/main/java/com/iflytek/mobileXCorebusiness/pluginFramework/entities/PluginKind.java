package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**
 * 插件种类，与summary中的kind按toString()比较
 */
public enum PluginKind {
	// 基础插件，只保存在缓存池中
	basic
}
