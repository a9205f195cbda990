/*
 * Integer codes for plugin categories, grouped in ranges: 0 to 9, 100 to 102, 200, and 204 to 205,
 * with gaps between the groups.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

import java.util.ArrayList;
import java.util.List;

/**
 *在这里添加插件类别
 */
public class PluginType {
	//未知插件就是没有KIND值
	public static final int PLUGIN_UNKNOWN =0;
	public static final int PLUGIN_OFFLINE_SPEECH = 1;
	public static final int PLUGIN_SPOKEEVALUTE = 2;
	public static final int PLUGIN_CARMODE = 3;
	public static final int PLUGIN_LOCKSCREEN = 4;
	public static final int PLUGIN_ADAPTER = 5;
	public static final int PLUGIN_ORAL_GAME = 6;
	public static final int PLUGIN_SOUGOU_HMT = 7;
	public static final int PLUGIN_STAR_VOICE = 8;
	public static final int PLUGIN_INPUT_METHOD = 9;

	public static final int PLUGIN_CALL = 100;
	public static final int PLUGIN_TRANSLATE = 101;
	public static final int PLUGIN_SCHEDULE = 102;

	public static final int PLUGIN_TV = 200;

	public static final int PLUGIN_VOICEBOX = 204;
	public static final int PLUGIN_SMARTHOME = 205;
	
	/**
	 * Wraps one code in a new, modifiable ArrayList of size one; for example, toList(PLUGIN_TV)
	 * gives [200]. The code is not checked against the constants above.
	 */
	public static final List<Integer> toList(int pluginType)
	{
		List<Integer> list = new ArrayList<Integer>();
		list.add(pluginType);
		return list;
	}
	
}
