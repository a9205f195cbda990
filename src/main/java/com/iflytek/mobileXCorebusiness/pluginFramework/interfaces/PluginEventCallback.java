package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

/**
 * 插件操作回调
 */
public interface PluginEventCallback {

    /**
     * 插件事件通知
     * @param pluginId 插件id
     * @param event 事件，见PluginEvent
     * @param errorCode 错误码，见PluginErrorCode
     */
    public void onPluginEventChange(String pluginId, int event, int errorCode);

}
