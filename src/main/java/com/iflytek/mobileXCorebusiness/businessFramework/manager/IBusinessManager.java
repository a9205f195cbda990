package com.iflytek.mobileXCorebusiness.businessFramework.manager;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.businessFramework.domain.AppInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.CardInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.DeviceInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.PageInfo;

import java.util.List;

/**
 * 融合容器数据管理接口
 * 
 * @ClassName: IBusinessManager
 */
public interface IBusinessManager {

    /**
     * 根据packName判断该应用是否已经安装.
     * 
     * @param packName
     * @return true：已经安装 false:未安装
     */
    public boolean isApkPluginInstalled(String packName);

    /**
     * 获取包名对应的应用是否在设备上存在.
     * 
     * @param context
     * @param packageName
     * @return
     */
    public boolean isApplicationInstalled(Context context, String packageName);

    /**
     * 应用包文件是否存在.
     * 
     * @param pluginId
     * @return
     */
    public boolean isPluginFileExist(String pluginId);

    /**
     * 获取应用类型
     * 
     * @param pluginId
     * @return 应用类型
     */
    public String getPluginType(String pluginId);

    /**
     * 从appjson中更新app数据.
     * 
     * @param jsonData
     * @return true：更新成功 false：更新失败
     */
    public boolean updateAppData(String jsonData);

    /**
     * 更新内置应用安装信息.
     * 
     * @return true：更新成功 false：更新失败
     */
    public boolean checkAndUpdateInstallInfo();

    /**
     * 下载路径
     * 
     * @return
     */
    public String getDownLoadPath();

    /**
     * 获取所有APP数据
     * 
     * @return
     */
    public List<AppInfo> getAppInfo();

    /**
     * 获取所有卡片数据
     * 
     * @return
     */
    public List<CardInfo> getCardInfo(String pageId);

    /**
     * 获取所有卡片数据根据类型
     * 
     * @return
     */
    public List<CardInfo> getCardInfoByType(String type);

    /**
     * 获取所有页面数据
     * 
     * @return
     */
    public PageInfo getPageInfo(String pageId);

    /**
     * 获取设备信息.
     * 
     * @return DeviceInfo
     */
    public DeviceInfo getDeviceInfo();

    
}
