package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**
 * 插件生命周期各种状态
 */

public class PluginLifeState {
	// 装载
	public static final int PLUGIN_INSTALLED = 1;
	
	// 卸载
	public static final int PLUGIN_UNINSTALLED = 2;
	
	// 已启动，已使用
	public static final int PLUGIN_STARTED = 3;
	
	// 已结束，未使用
	public static final int PLUGIN_STOPPED = 4;

}
