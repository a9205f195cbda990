package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

import java.util.List;

/**
 * Finds plugins by id or state and drives their lifecycle; the rest comes from
 * IPluginRegistManager. Lookup, state, ability, skin, entry, gray-control, html-path, install,
 * start, stop and uninstall calls take the plugin id; installExistApkPlugin also takes the
 * package name. Install, start, stop, uninstall and
 * loadAllPlugins report through a PluginEventCallback. syncLoadPlugin and enterPlugin return an
 * int code instead.
 */
public interface IPluginManager extends IPluginRegistManager {

    /**
    *根据插件运行状态查找对应的插件
    *@param state 插件运行状态
    *@return 插件列表
    */
    public List<IPlugin> getPlugins(int state);

    /**
    *根据插件Id查找对应的插件
    *@param pluginId 插件Id
    *@return 具体插件对象
    */
    public IPlugin getPlugin(String pluginId);

    /**
    *根据插件Id获取插件运行状态
    *@param pluginId 插件Id
    *@return 插件运行状态
    */
    public int getPluginState(String pluginId);

    /**
     * 获取插件附加能力
     * @param pluginId
     * @param pluginType
     * @return
     */
    public IPluginAbility getPluginAbility(String pluginId
            , Class<? extends IPluginAbility> pluginType);

    /**
     *获取插件换肤资源类名称
     * @param pluginId  插件id
     * */
    public String getPluginSkinClass(String pluginId);

    /**
     * 获取本地插件信息
     * @param pluginId  插件id
     * @return
     */
    public PluginInfo getLocalPluginInfo(String pluginId);

    /**
     * 加载所有本地插件
     * @param callBack 回调
     */
    public void loadAllPlugins(PluginEventCallback callBack);

    /**
     *加载插件（同步）
     * @param pluginId  插件id
     */
    public int syncLoadPlugin(String pluginId);

    /**
     * 检测网络上插件的更新情况
     * @param pluginIds 插件id集合
     * @param updateListener    检测网络插件的监听
     */
    public void checkNetPluginUpdate(List<String> pluginIds, PluginNetUpdateListener updateListener);

    /**
     * 安装插件
     * @param filePath  插件所在目录
     * @param pluginId  插件id
     * @param callBack  插件回调
     */
    public void installPlugin(String filePath,String pluginId, PluginEventCallback callBack);

    /**
     * 安装已存在的插件（功能包除外）
     * @param pkgName 插件包名
     * @param pluginId  插件id
     * @param callBack 回调
     */
    public void installExistApkPlugin(String pkgName,String pluginId,PluginEventCallback callBack);

    /**
     * 检测插件 是否已安装 （只做功能包以外的校验）
     * @param pluginId 插件id
     * @return
     */
    public boolean checkApkPluginExist(String pluginId);

    /**
     * 启动插件
     * @param pluginId  插件id
     * @param callBack  插件回调
     */
    public void startPlugin(String pluginId, PluginEventCallback callBack);
    /**
     * 停止插件
     * @param pluginId  插件id
     * @param callBack  插件回调
     */
    public void stopPlugin(String pluginId, PluginEventCallback callBack);
    /**
     * 卸载插件
     * @param pluginId  插件id
     * @param callBack  插件回调
     */
    public void uninstallPlugin(String pluginId, PluginEventCallback callBack);

    /**
     * 宿主应用是否更改(是否更新)
     *
     * @param what    应用变化类型
     * @param pkgName packageName of application.
     */
    public void handleAppChanged(int what, String pkgName);

    /**
     * 进入插件
     * @param pluginId 插件Id
     * @param actionClassName action所属类名
     * @return 进入插件
     */
    public int enterPlugin(String pluginId, String actionClassName);

    /**
     * 获取插件入口类型
     * @param pluginId
     * @return
     */
    public int getPluginEntryType(String pluginId);

    /**
     *插件是否被加载完成
     * @return
     */
    public boolean isLoadFinish();

    /**
     * 检测插件的灰度状态
     * @param pluginId 插件id
     */
    public boolean checkPluginGrayControl(String pluginId);

    /**
     * 根据插件id获取静态路径
     * @param pluginId
     * @return
     */
    public String getHtmlLoadPath(String pluginId);

}
