package com.iflytek.mobileXCorebusiness.pluginFramework.plugin;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.base.environment.IEnvironment;
import com.iflytek.mobileXCorebusiness.base.log.IDebugLog;
import com.iflytek.mobileXCorebusiness.pluginFramework.settings.ISettings;

/**
 * Description：Plugin插件在沙箱环境中运行时表现的容器上下文环境
 */

public interface IPluginContext {

    /**
     * 获取Plugin运行环境上下Context
     *
     * @return
     */
    Context getContext();

    /**
     * 获取Plugin依赖的Environment运行信息
     *
     * @return
     */
    IEnvironment getEnviroment();

    /**
     * 获取Plugin的DebugLog调试日志接口
     *
     * @return
     */
    IDebugLog getDebugLog();

    /**
     * 获取Plugin依赖的Settings设置信息
     *
     * @param settingName
     * @return
     */
    ISettings getSettings(String settingName);

    /**
     * 根据resource name返回资源id值
     *
     * @param resourceName
     * @param type
     * @return
     */
    int getResourceId(String resourceName, String type);

    /**
     * 获取Plugin运行时对应的PluginLancher对象
     *
     * @return
     */
    ILauncher getLauncher();

    /**
     * 根据ability标识和加载类信息得到相应的ability数据
     *
     * @param abilityId
     * @param clsType
     * @return
     */
    IPluginAbility getPluginAbility(String abilityId, Class<? extends IPluginAbility> clsType);

}
