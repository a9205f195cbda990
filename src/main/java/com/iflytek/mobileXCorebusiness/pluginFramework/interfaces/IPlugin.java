package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.AbsPluginBundle;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

import java.util.List;

/**
 * A loaded plugin: its dynamic bundle, its info and its extra abilities. Id, package name, version
 * and kind come from the info's summary, and state comes from the bundle. In Plugin these fall
 * back to "", null, 0, null and -1 while the parts are unset.
 */
public interface IPlugin {

    /**
     *	获取插件动态包
     *	@return pluginBundle 插件的动态包
     */
    public AbsPluginBundle getPluginBundle();

    /**
     *	获取插件能力集合
     *	@return plugin addtional abilities 插件的附加能力
     */
    public List<IPluginAbility> getPluginAbilities();

    /**
     *	获取插件信息集合
     *	@return pluginInfo 插件信息
     */
    public IPluginInfo getPluginInfo();

    /**
     * 设置插件动态包
     * @param bundle
     */
    public void setPluginBundle(AbsPluginBundle bundle);

    /**
     * 设置插件信息
     * @param info
     */
    public void setPluginInfo(IPluginInfo info);

    /**
     * 设置插件附加能力
     * @param abilities
     */
    public void setPluginAbilities(List<IPluginAbility> abilities);

    /**
     * 当销放插件，判断插件运行状态，释放相关的实例
     */
    public void finalizePlugin();

    /**
     * 获取插件唯一标识
     * @return
     */
    public String getPluginId();

    /**
     * 插件是否是APK格式，非APK格式为JAR格式
     * @return
     */
    public boolean getIsAPkPlugin();

    /**
     * 插件运行状态
     * @return
     */
    public int getPluginState();

    /**
     * 插件所属包名
     * @return
     */
    public String getPluginPackageName();

    /**
     * 插件创建时间
     * @return
     */
    public long getPluginCreateTime();

    /**
     * 插件包版本号
     * @return
     */
    public int getPluginVersion();

    /**
     * 插件类型
     * @return
     */
    public String getPluginKind();

}
