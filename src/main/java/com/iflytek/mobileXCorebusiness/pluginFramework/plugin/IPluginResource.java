package com.iflytek.mobileXCorebusiness.pluginFramework.plugin;

/**
 * Description：Plugin插件运行时相关资源数据接口
 */

public interface IPluginResource {

    /**
     * 获取插件的安装路径
     *
     * @return
     */
    String getPluginInstallPath();

    /**
     * 获取插件的运行依赖库的路劲
     *
     * @return
     */
    String getPluginLibPath();

    /**
     * 获取插件的所有Pic资源的路径
     *
     * @return
     */
    String getPluginPicResPath();

    /**
     * 获取插件的所有Audio资源的路径
     *
     * @return
     */
    String getPluginAudioPath();

    /**
     * 获取插件的所有file(base)资源的路径
     *
     * @return
     */
    String getPluginFilePath();

}
