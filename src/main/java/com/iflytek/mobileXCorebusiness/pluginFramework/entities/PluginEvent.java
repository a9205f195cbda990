/*
 * Integer identifiers 1000 to 1004 for plugin lifecycle events: install, start, stop, uninstall
 * and load.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**
 * 插件各种事件
 */

public class PluginEvent {
	public static final int PLUGIN_EVENT_INSTALL = 1000;
	public static final int PLUGIN_EVENT_START = 1001;
	public static final int PLUGIN_EVENT_STOP = 1002;
	public static final int PLUGIN_EVENT_UNINSTALL = 1003;
	public static final int PLUGIN_EVENT_LOAD = 1004;
}
