/*
 * Acts as the container's data hub: initBusinessManager stores a context and builds the app, card
 * and page DAOs and the download manager in static fields, and getInstance lazily builds the one
 * manager, whose constructor fetches the plugin manager and loads all plugins. Query methods pass
 * straight through to those DAOs, while updateAppData writes app records parsed from JSON.
 * checkAndUpdateInstallInfo compares each stored install flag with what the plugin manager
 * reports, corrects one record per call and, for APK apps, reports the change to
 * ProcessCommunicateService through AppStateChange. Path helpers build download and package file
 * locations under external storage, and getDeviceInfo collects screen, OS and identifier data.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobileXCorebusiness.base.utils.security.MD5Helper;
import com.iflytek.mobileXCorebusiness.businessFramework.dao.AppDao;
import com.iflytek.mobileXCorebusiness.businessFramework.dao.CardDao;
import com.iflytek.mobileXCorebusiness.businessFramework.dao.PageDao;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.AppInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.CardInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.DeviceInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.PageInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.download.DownloadManager;
import com.iflytek.mobileXCorebusiness.businessFramework.download.DownloadService;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.CustomConstant;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginFactory;
import com.iflytek.mobileXCorebusiness.pluginFramework.mutiprocess.ProcessCommunicateService;
import com.iflytek.mobileXCorebusiness.pluginFramework.mutiprocess.ProcessConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BusinessManager implements IBusinessManager {
    private static final String TAG = "BusinessManager";
    /**
     * Static and shared by every caller; holds the context exactly as passed to
     * initBusinessManager, while the DAOs and download manager are built from its application
     * context. getDeviceInfo() and AppStateChange read it, so they depend on initBusinessManager
     * having run.
     */
    private static Context mContext;
    private static AppDao appDao;
    private static CardDao cardDao;
    private static PageDao pageDao;
    private static DownloadManager downloadManager;
    /**
     * Set once in the constructor; used for APK presence checks and HTML load paths.
     */
    private IPluginManager pluginManager;
    /**
     * Matched against AppInfo.getAppType() to pick the .apk file suffix and the APK install-check
     * branches; HTML_PLUGIN selects the branch that judges presence by an HTML load path.
     */
    public static final String APK_PLUGIN = "APK";
    public static final String HTML_PLUGIN = "HTML5";

    private BusinessManager() {
        pluginManager = PluginFactory.getPluginManager();
        // Plugin loading happens inside the first getInstance call, because that is when the
        // holder class builds the instance.
        pluginManager.loadAllPlugins(null);
    }

    public static Context getmContext() {
        return mContext;
    }

    /**
     * Instance methods that touch the DAOs or mContext need this to have run first. It also
     * creates the PluginFactory instance that the constructor later reads through
     * PluginFactory.getPluginManager(), so calling it before the first getInstance keeps that
     * order. Calling it again replaces every static DAO and the download manager.
     */
    public static void initBusinessManager(Context context) {
        mContext = context;
        PluginFactory.createInstance(mContext.getApplicationContext());
        appDao = new AppDao(mContext.getApplicationContext());
        cardDao = new CardDao(mContext.getApplicationContext());
        pageDao = new PageDao(mContext.getApplicationContext());
        downloadManager = DownloadService.getDownloadManager(mContext
                .getApplicationContext());
    }

    /**
     * The JVM initialises this holder on first access, so the constructor runs once and lazily
     * without explicit locking.
     */
    private static class SingletonHolder {

        static BusinessManager mInstance = new BusinessManager();
    }

    /**
     * 获取业务管理器单例
     * 
     * @return
     */
    public static BusinessManager getInstance() {
        if (SingletonHolder.mInstance == null)
            SingletonHolder.mInstance = new BusinessManager();
        return SingletonHolder.mInstance;
    }

    @Override
    public boolean isApkPluginInstalled(String pkgName) {
        // 判断是否为apk插件
        return pluginManager.checkApkPluginExist(pkgName);
    }

    /**
     * 获取包名对应的应用是否在设备上存在
     * 
     * @param context
     * @param packageName
     * @return
     */
    @Override
    public boolean isApplicationInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        // Empty package names and a null context return false without querying the package
        // manager.
        if (TextUtils.isEmpty(packageName) || null == context)
            return isInstalled;
        PackageInfo packageInfo = null;
        // getPackageInfo throws when the package is unknown; the exception is logged and
        // packageInfo stays null, which yields false.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);
        } catch (Exception e) {
            DebugLog.d(TAG, "get packageinfo failed");
        }
        isInstalled = (null != packageInfo);
        return isInstalled;
    }

    /**
     * 应用包文件是否存在
     * 
     * @param pluginId
     * @return
     */
    @Override
    public boolean isPluginFileExist(String pluginId) {
        // The answer depends on the stored app type through getFilePath: an APK-typed id looks for
        // a .apk file, any other id looks for a .zip file.
        String filepath = this.getFilePath(pluginId);
        return FileManager.checkFileExist(filepath);
    }

    /**
     * 获取应用类型
     * 
     * @param pluginId
     * @return
     */
    @Override
    public String getPluginType(String pluginId) {
        // Returns null when no record matches the id.
        AppInfo app = appDao.getAppInfoByAppID(pluginId);
        return null != app ? app.getAppType() : null;
    }

    @Override
    public boolean updateAppData(String jsonAppData) {
        boolean isSuccess = false;
        // Every item is parsed into this list before anything is saved, so a malformed array saves
        // nothing.
        List<AppInfo> apps = new ArrayList<AppInfo>();
        try {
            JSONArray array = new JSONArray(jsonAppData);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AppInfo vo = new AppInfo();
                // getString makes id mandatory: a missing id throws JSONException and the whole
                // update returns false, while the other fields fall back to null and sort falls
                // back to 0.
                vo.setId(item.getString("id"));
                vo.setAppId(item.optString("appId", null));
                vo.setAppType(item.optString("appType", null));
                vo.setAppPackage(item.optString("appPackage", null));
                vo.setIsInstall(item.optString("isInstall", null));
                vo.setIsInStore(item.optString("isInStore", null));
                vo.setSort(item.optInt("sort"));
                apps.add(vo);
            }
        } catch (JSONException e) {
            DebugLog.e(TAG, "app json error", e);
            return isSuccess;
        }
        // Success is reported once every parsed record has been passed to saveOrUpdateAppInfo.
        for (AppInfo vo : apps) {
            appDao.saveOrUpdateAppInfo(vo);
        }
        isSuccess = true;
        return isSuccess;
    }

    /**
     * 获取所有应用列表
     * 
     * @return
     */
    @Override
    public List<AppInfo> getAppInfo() {
        // Uses the same getAppInfoList("") call that checkAndUpdateInstallInfo reads.
        return appDao.getAppInfoList("");

    }

    /**
     * 获取所有卡片列表
     * 
     * @return
     */
    @Override
    public List<CardInfo> getCardInfo(String pageId) {
        return cardDao.getCardByPage(pageId);
    }

    @Override
    public List<CardInfo> getCardInfoByType(String type) {
        return cardDao.getCardByType(type);
    }

    /**
     * 获取所有页面列表
     * 
     * @return
     */
    @Override
    public PageInfo getPageInfo(String pageId) {
        return pageDao.getPageByID(pageId);
    }

    /**
     * 获取设备信息
     * 
     * @return
     */
    @Override
    public DeviceInfo getDeviceInfo() {
        // Reads system services from the static mContext, so initBusinessManager must have run
        // first.
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        DeviceInfo device = new DeviceInfo();
        // OS is fixed to "A" and CPU left empty; the model comes from Build.PRODUCT and the screen
        // size is the default display's pixel height and width turned into strings, e.g. 1920
        // becomes "1920".
        device.setOS("A");
        device.setCPU("");
        device.setDeviceModelNo(android.os.Build.PRODUCT);
        device.setIMEI(telephonyManager.getDeviceId());
        device.setOSVersion(android.os.Build.VERSION.RELEASE);
        device.setScreenHeight(display.getHeight() + "");
        device.setScreenWidth(display.getWidth() + "");

        WifiManager wifi = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // addr stays empty when there is no Wi-Fi connection info.
        String addr = "";
        if (info != null) {
            addr = info.getMacAddress();
        }
        // UUID is the MD5 of the MAC string followed by the device id; with no Wi-Fi info it
        // hashes the device id alone.
        device.setUUID(MD5Helper.md5Encode(addr + telephonyManager.getDeviceId()));
        device.setMAC(addr);
        return device;
    }
    
    /**
     * Fills the same fields with the same UUID rule as getDeviceInfo(), but reads services from
     * the supplied context, so it does not rely on the static mContext set by initBusinessManager.
     */
    public DeviceInfo getDeviceInfo(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        DeviceInfo device = new DeviceInfo();
        device.setOS("A");
        device.setCPU("");
        device.setDeviceModelNo(android.os.Build.PRODUCT);
        device.setIMEI(telephonyManager.getDeviceId());
        device.setOSVersion(android.os.Build.VERSION.RELEASE);
        device.setScreenHeight(display.getHeight() + "");
        device.setScreenWidth(display.getWidth() + "");
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String addr = "";
        if (info != null) {
            addr = info.getMacAddress();
        }
        device.setUUID(MD5Helper.md5Encode(addr + telephonyManager.getDeviceId()));
        device.setMAC(addr);
        return device;
    }

    @Override
    public boolean checkAndUpdateInstallInfo() {

        // Stops at the first record whose flag disagrees with the checks below and returns true
        // after saving it, so one call corrects at most one app; repeated calls each correct the
        // next mismatch until false comes back.
        List<AppInfo> lists = appDao.getAppInfoList("");
        for (int i = 0; i < lists.size(); i++) {
            // Only the exact string "false" counts as not installed; any other value, including
            // "true", goes to the installed branch.
            if (lists.get(i).getIsInstall().equals("false")) {
                // 数据库标记没有安装,实际安装了
                if (lists.get(i).getAppType().equals(APK_PLUGIN)) {
                    if (!TextUtils.isEmpty(lists.get(i).getAppPackage())) {
                        // An APK app flagged uninstalled but reported present by the plugin
                        // manager is marked "true", saved and reported as a package add.
                        if (isApkPluginInstalled(lists.get(i).getAppPackage())) {
                            // 外部安装
                            Toast.makeText(mContext, "外部安装", Toast.LENGTH_SHORT).show();
                            lists.get(i).setIsInstall("true");
                            appDao.saveOrUpdateAppInfo(lists.get(i));
                            AppStateChange(lists.get(i), true);
                            return true;
                        }
                    }
                }
            } else { // 数据标记为已安装
                // HTML apps are judged by their load path: an empty path means the files are gone,
                // so the flag becomes "false"; unlike the APK cases, no package event is sent.
                if (lists.get(i).getAppType().equals(HTML_PLUGIN)) {
                    // 判断HTMl是否存在
                    String htmlPath = pluginManager.getHtmlLoadPath(lists.get(i)
                            .getAppId());

                    if (TextUtils.isEmpty(htmlPath)) {
                        // HTML已被删除
                        lists.get(i).setIsInstall("false");
                        appDao.saveOrUpdateAppInfo(lists.get(i));
                        return true;
                    }
                    // HTML存在，不需要修改
                } else if (lists.get(i).getAppType().equals(APK_PLUGIN)) {
                    if (!TextUtils.isEmpty(lists.get(i).getAppPackage())) {
                        // An APK app flagged installed that the plugin manager no longer finds is
                        // marked "false", saved and reported as a package delete. APK records with
                        // an empty package name are left unchanged in both branches.
                        if (!isApkPluginInstalled(lists.get(i).getAppPackage())) {
                            // 外部卸载
                            Toast.makeText(mContext, "外部卸载", Toast.LENGTH_SHORT).show();
                            lists.get(i).setIsInstall("false");
                            appDao.saveOrUpdateAppInfo(lists.get(i));
                            AppStateChange(lists.get(i), false);
                            return true;
                        }
                    }
                }
            }
        }
        // Reached only when every record agrees with the checks above.
        return false;
    }

    /**
     * 获取下载路径
     * 
     * @return
     */
    @Override
    public String getDownLoadPath() {
        String path = "";
        String SDPath = this.getSDPath();
        // When external storage is not mounted getSDPath returns an empty string and so does this
        // method; otherwise a root of "/sdcard" gives "/sdcard/iflytek/download/".
        if (!TextUtils.isEmpty(SDPath)) {
            path = SDPath + "/iflytek/download/";
        }
        return path;
    }

    /**
     * 获取应用本地存放路径
     * 
     * @param AppId
     * @return
     */
    public String getFilePath(String AppId) {
        // This folder differs from the one getDownLoadPath builds. Example: SD root "/sdcard" and
        // id "a1" stored as APK give "/sdcard/DownLoad/a1.apk". When getSDPath returns empty, the
        // result begins with "/DownLoad/".
        StringBuilder strName = new StringBuilder(getSDPath());
        strName.append("/DownLoad/");
        strName.append(AppId);
        // getPluginType reads the DAO, so an id with no record gets a null type and therefore the
        // .zip suffix.
        if (APK_PLUGIN.equals(getPluginType(AppId))) {
            strName.append(".apk");
        } else {
            strName.append(".zip");
        }
        return strName.toString();
    }

    /**
     * 获取SD卡路径
     * 
     * @return SD卡不可用时返回空字符串
     */
    public String getSDPath() {
        File sdDir = null;
        // Only the MEDIA_MOUNTED state yields the storage root as a string; read-only or removed
        // storage gives an empty string.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }

        return sdDir == null ? "" : sdDir.toString();

    }

    /**
     * Hands the package change to ProcessCommunicateService through startService; called only from
     * checkAndUpdateInstallInfo after the record has been saved.
     */
    private void AppStateChange(final AppInfo mInfo, Boolean isInstallApp) {
        Intent eventintent = new Intent(mContext, ProcessCommunicateService.class);
        // Side effect: overwrites the shared static CustomConstant.PACKAGE_NAME with the host
        // package name before the service is started.
        CustomConstant.PACKAGE_NAME = mContext
                .getPackageName();
        eventintent.setAction(ProcessConstant.ACTION_PACKAGE);
        // The package name gets a "package:" prefix, e.g. "com.example.app" becomes
        // "package:com.example.app".
        eventintent.putExtra(ProcessConstant.KEY_PACKAGE_NAME, "package:"
                + mInfo.getAppPackage());
        if (isInstallApp) {
            eventintent.putExtra(ProcessConstant.KEY_PACKAGE_EVENT, ProcessConstant.PACKAGE_ADD);
        } else {
            eventintent.putExtra(ProcessConstant.KEY_PACKAGE_EVENT, ProcessConstant.PACKAGE_DELETE);
        }
        // Any exception from startService is logged and dropped, so the database change already
        // saved stays in place without the event.
        try {
            mContext.startService(eventintent);
        } catch (Exception ex) {
            DebugLog.e(TAG, "start service exception", ex);
        }
    }

    /**
     * 获取AppDao
     * 
     * @return
     */
    public AppDao getAppDao() {
        // Returns the static instance set by initBusinessManager, or null before it has run; the
        // same holds for getCardDao and getDownloadManager.
        return appDao;
    }

    /**
     * 获取CardDao
     * 
     * @return
     */
    public CardDao getCardDao() {
        return cardDao;
    }

    /**
     * 获取DownloadManager
     * 
     * @return
     */
    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * 获取PluginManager
     * 
     * @return
     */
    public IPluginManager getPluginManager() {
        return pluginManager;
    }
}
