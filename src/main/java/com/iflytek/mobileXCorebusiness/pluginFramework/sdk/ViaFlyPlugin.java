/*
 * Process-wide holder for a single PluginCommunication. The nested holder class creates the
 * instance on the first getInstance call, and each registCommunication replaces the earlier
 * registration.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.sdk;

/**
 * Description：mobilex 的插件化框架插件SDK<br>
 * <p/>
 * 使用方法: 调用 {@code ViaFlyPlugin.getInstance().registCommunication(new PluginCommunication(){...});}
 * 注册与主应用的通信接口。
 */

public final class ViaFlyPlugin {

    private PluginCommunication mCommunication;

    public static ViaFlyPlugin getInstance() {
        return SingletonHolder.mInstance;
    }

    static class SingletonHolder {
        static ViaFlyPlugin mInstance = new ViaFlyPlugin();
    }

    /**
     * 注册整个插件运行的通信接口
     *
     * @param communication
     */
    public void registCommunication(final PluginCommunication communication) {
        mCommunication = communication;
    }

    /**
     * 获取整个插件的通信机制
     *
     * @return
     */
    public PluginCommunication getCommunication() {
        // Returns null until something has been registered.
        return mCommunication;
    }
}
