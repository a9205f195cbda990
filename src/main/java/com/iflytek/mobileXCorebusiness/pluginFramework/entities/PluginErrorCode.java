/*
 * Integer result codes for plugin operations, all in a block starting at 0x8000: SUCCESS is
 * 0x8000, specific failures follow it, and ERROR_EXCEPTION sits apart at 0x8100.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**Description：插件各种错误码
 * 详细请参考错误码对应的错误说明
 */
public class PluginErrorCode {
    /**
     * Success also lies in the 0x8000 block, so a caller must compare against SUCCESS exactly
     * rather than treat any value in the block as an error.
     */
    public static final int SUCCESS = 0x8000;
    // 路径有误
    public static final int ERROR_INVALID_PATH = 0x8001;
    // 内存吃紧
    public static final int ERROR_MEMORY_LOW = 0x8002;
    // 到XML plugin.xml文件解析有误
    public static final int ERROR_PLUGIN_INFO = 0x8003;
    // 比较版本
    public static final int ERROR_VERSION_CHECK = 0x8004;
    // 没有SDCard
    public static final int ERROR_NO_SDCARD = 0x8005;
    // 下载插件代码有误
    public static final int ERROR_NO_INSTALL_FILE = 0x8006;
    // 解压有误
    public static final int ERROR_UNZIP = 0x8007;
    // 删除原来的zip
    public static final int ERROR_DELETE_ZIP = 0x8008;
    // 状态有误
    public static final int ERROR_STATE = 0x8009;
    /**
     * The hex sequence skips 0x800A through 0x800F, so 0x8010 is 32784 while 0x8009 is 32777; code
     * that checks ranges or counts codes cannot assume the values are consecutive.
     */
    public static final int ERROR_NO_SQL_DATA = 0x8010;// 返回没有此插件
    public static final int ERROR_INIPARSE = 0x8011;// XML解析异常
    public static final int ERROR_NO_CACHE = 0x8012;// 没有缓存xml文件
    public static final int ERROR_NO_DOWNLOAD_URL = 0x8013;// XML文件没有下载地址
    public static final int ERROR_DOWNLOAD_VERSION = 0x8014; // 下载的插件版本不对
    public static final int ERROR_CREATE_PLUGIN = 0x8015; //插件创建失败
    public static final int ERROR_SIGN = 0x8016; //插件验签失败
    public static final int ERROR_PLUGIN_NOT_INSTALL = 0x8017; //插件没有安装成功
    public static final int ERROR_GET_PLUGIN = 0x8018; //获取插件类失败
    public static final int ERROR_PLUGIN_LOAD_TYPE = 0x8019; //插件类型不对
    public static final int ERROR_PLUGIN_PACKAGENAME = 0x8020; //插件包名不对
    public static final int ERROR_APK_PLUGIN_NOTINSTALL = 0x8021; //APK插件没有安装
    public static final int ERROR_EXCEPTION = 0x8100;
}
