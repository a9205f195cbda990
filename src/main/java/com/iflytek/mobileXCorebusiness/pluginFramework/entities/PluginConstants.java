/*
 * Shared string and integer constants for plugin handling: storage paths, file suffixes, the tag
 * and attribute names read from a plugin's XML description, database column names, and small
 * integer codes for plugin type, enabled state, entry and visibility. Two path constants are built
 * from CustomConstant when this class initializes, so they keep whatever that class holds at that
 * moment.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**
 *插件工程中使用的各种变量
 */

public final class PluginConstants {

	// 插件下载路径
	public static final String PLUGIN_DOWNLOAD_PATH = "/ViaFly/plugins/";
	// 插件安装路径
	public static final String PLUGIN_INSTALL_PATH = "/data/data/"
			+ CustomConstant.PACKAGE_NAME + "/plugins/";

	// html5插件存储路径，存到SD卡里面去
	public static final String PLUGIN_HTML5_INSTALL_PATH = CustomConstant.PACKAGE_HTML5_PATH
			+ "/plugins/";
	// 后缀名
	public static final String SUFFIX_APK = ".apk";
	public static final String SUFFIX_ZIP = ".zip";
	public static final String JAR_SUFFIX = ".jar";
	public static final String SUFFIX_SRC = "src";
	// 插件XML文件中使用的一些标签
	public static final String SUMMARY_TAG = "SUMMARY";
	public static final String RESOURCE_TAG = "RESOURCE";
	public static final String INTERFACE_TAG = "INTERFACE";

	// 插件summary 里属性名
	public static final String ATTRIBUTE_NAME = "name";
	public static final String ATTRIBUTE_ID = "id";
	public static final String ATTRIBUTE_PLATFORM = "platform";
	public static final String ATTRIBUTE_VERSION = "version";
	public static final String ATTRIBUTE_APPMINVER = "app_minversion";
	public static final String ATTRIBUTE_TYPE = "type";
	public static final String ATTRIBUTE_ICON = "icon";
	public static final String ATTRIBUTE_CUSTOM = "custom";
	public static final String ATTRIBUTE_ENTRY_TYPE = "entry_type";
	public static final String ATTRIBUTE_KIND = "kind";
	public static final String ATTRIBUTE_VISIBILITY = "visibility";
	public static final String ATTRIBUTE_AUTHOR = "author";
	public static final String ATTRIBUTE_DESCRIPTION = "description";
	public static final String ATTRIBUTE_APIMINVER = "api_minversion";
	public static final String ATTRIBUTE_PACKAGENAME = "packagename";
	public static final String ATTRIBUTE_REQUIREPLUGININFO = "require_plugininfo";

	// 插件resource 中属性名
	public static final String ATTRIBUTE_LIB_PATH = "lib_path";
	public static final String ATTRIBUTE_PIC_PATH = "pic_path";
	public static final String ATTRIBUTE_AUDIO_PATH = "audio_path";
	public static final String ATTRIBUTE_FILE_PATH = "file_path";
	// 插件interface 中属性名
	public static final String ATTRIBUTE_PLUGIN_CLASS = "plugin_class";
	public static final String ATTRIBUTE_SKIN_CLASS = "skin_class";
	public static final String ATTRIBUTE_ABILITY_CLASS = "ability_class";

	public static final String SPLIT_ATTRIBUTE = ";";
	public static final String SPLIT_IDANDVERSION = ":";

	// 数据库各属性名
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_PLUGINID = "plugin_id";
	public static final String COLUMN_PLUGINKIND = "plugin_kind";
	public static final String COLUMN_PLUGINTYPE = "plugin_type";
	public static final String COLUMN_PLUGINPATH = "plugin_path";
	public static final String COLUMN_PLUGINSTATE = "plugin_state";
	public static final String COLUMN_PLUGINVERSION = "plugin_version";
	public static final String COLUMN_REQUIREMINAPP = "require_min_app";
	public static final String COLUMN_PACKAGENAME = "package_name";

	// 插件类型
	public static final int PLUGIN_TYPE_JAR = 0;
	public static final int PLUGIN_TYPE_APK = 1;
	public static final int PLUGIN_TYPE_HTML5 = 2;

	// 该插件是否有效
	public static final int PLUGIN_DISABLE = 0;
	public static final int PLUGIN_ENABLE = 1;

	// 插件有无入口
	public static final int PLUGIN_NO_ENTRY = 0;
	public static final int PLUGIN_ENTRY_DEFAULT = 1;

	/**
	 * Unlike the pairs above, this pair lists the value 1 first; both pairs still use 1 for the
	 * positive state and 0 for the negative one.
	 */
	public static final int PLUGIN_VISIBLE = 1;
	public static final int PLUGIN_INVISIBLE = 0;

	// 插件服务action
	public static final String PLUGIN_SERVICE_ACTION = "com.iflytek.framework.action.remote";
}
