package com.iflytek.mobileXCorebusiness.pluginFramework.plugin;

/**
 * Description：Plugin插件的主体界面接口 继承该接口的类为真宗的plugin bundle,包含plugin
 * runtime 环境信息
 */

public interface IPluginBundle {

    /**
     * 获取Plugin当前运行状态
     *
     * @return
     */
    int getPluginState();

    /**
     * 获取Plugin运行环境信息
     *
     * @return
     */
    IPluginContext getPluginContext();

    /**
     * 获取Plugin运行数据信息
     *
     * @return
     */
    IPluginResource getPluginResource();

    /**
     * 当Plugin执行安装操作的时候回调
     */
    void onPluginInstall();

    /**
     * 当Plugin执行启动操作的时候回调
     */
    void onPluginStart();

    /**
     * 当Plugin执行停止操作的时候回调
     */
    void onPluginStop();

    /**
     * 当Plugin执行卸载操作的时候回调
     */
    void onPluginUnInstall();

}
