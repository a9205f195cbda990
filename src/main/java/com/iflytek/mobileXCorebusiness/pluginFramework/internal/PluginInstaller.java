/*
 * Installs, builds and removes plugins on behalf of a plugin pool. handleInstallPlugin validates
 * the summary and unzips a downloaded package into the summary's install path. createPlugin then
 * loads the jar under that path through a DexClassLoader cached per plugin id and instantiates the
 * bundle class, and registPluginAbilities loads the ability classes through that same loader.
 * Basic plugins resolve their classes from the host's own class path, and APK plugins get an
 * ApkPluginBundle with no class loading. The loader map is the shared state: the delete methods
 * drop an id's entry, and createPlugin evicts it when the pool's deleted-version record differs
 * from the summary version.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.environment.Environment;
import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginConstants;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginErrorCode;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginKind;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IBusinessPluginAbility;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.AbsPluginBundle;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginContext;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class PluginInstaller {

    /** Tag */
    private static final String TAG = "PluginInstaller";
    /** 上下文环境 */
    private Context mContext;
    /** 插件类加载器缓存 */
    private HashMap<String, DexClassLoader> mPluginClassLoaderHashMap;
    /** 插件池 */
    private PluginPool mPluginPool;

    /**
     * The loader cache starts empty for each installer, so loaders are reused only within one
     * instance. With a null pool, createPlugin never obtains a loader and returns null.
     */
    protected PluginInstaller(final Context context, final PluginPool pool) {
        mContext = context;
        mPluginClassLoaderHashMap = new HashMap<String, DexClassLoader>();
        mPluginPool = pool;
    }

    /**
     * 安装插件：将下载的插件包解压到插件安装目录
     * @param downloadPath
     * @param pluginInfo
     * @return
     */
    protected int handleInstallPlugin(final String downloadPath, final PluginInfo pluginInfo) {
        // An empty path or null info yields ERROR_INVALID_PATH. After that, the checks run in
        // order (summary, id, install path, external storage, download file), and the first
        // failing one decides the error code.
        if (!TextUtils.isEmpty(downloadPath) && null != pluginInfo) {
            try {
                PluginSummary summary = pluginInfo.getPluginSummary();
                if (null == summary) {
                    return PluginErrorCode.ERROR_PLUGIN_INFO;
                }

                String pluginId = summary.getId();
                if (TextUtils.isEmpty(pluginId)) {
                    Logging.i(TAG, "handleInstallPlugin pluginId is empty");
                    return PluginErrorCode.ERROR_PLUGIN_INFO;
                }


                String installPath = summary.getInstallPath();
                if (TextUtils.isEmpty(installPath)) {
                    Logging.i(TAG, "handleInstallPlugin installPath is empty");
                    return PluginErrorCode.ERROR_PLUGIN_INFO;
                }

                if (!Environment.isExternalStorageAvailable()) {
                    Logging.i(TAG, "handleInstallPlugin no sdcard");
                    return PluginErrorCode.ERROR_NO_SDCARD;
                }

                if (!FileManager.checkFileExist(downloadPath)) {
                    Logging.i(TAG, "handleInstallPlugin file not exist");
                    return PluginErrorCode.ERROR_NO_INSTALL_FILE;
                }

                // A false result from unZip maps to ERROR_UNZIP. Any exception thrown by the
                // checks or the unzip ends at ERROR_EXCEPTION.
                if (FileManager.unZip(downloadPath, installPath)) {
                    return PluginErrorCode.SUCCESS;
                } else {
                    Logging.i(TAG, "handleInstallPlugin unzip error");
                    return PluginErrorCode.ERROR_UNZIP;
                }
            } catch (Exception e) {
                Logging.e(TAG, "", e);
            }
            return PluginErrorCode.ERROR_EXCEPTION;
        }
        Logging.i(TAG, "handleInstallPlugin path or info is empty");
        return PluginErrorCode.ERROR_INVALID_PATH;
    }

    /**
     * 生成一个插件
     * @param pluginInfo
     * @param context
     * @return
     */
    protected Plugin createPlugin(final PluginInfo pluginInfo, final IPluginContext context) {
        if (null == pluginInfo) {
            Logging.i(TAG, "createPlugin plugininfo is null");
            return null;
        }
        PluginInterface pluginInterface = pluginInfo.getPluginInterface();
        PluginSummary summary = pluginInfo.getPluginSummary();
        String installPath = summary.getInstallPath();
        int isApk = summary.getIsApk();
        int version = summary.getVersion();
        String id = summary.getId();
        try {
            // Only jar-type plugins with a non-empty install path are loaded; any other type
            // returns null.
            if (isApk != PluginConstants.PLUGIN_TYPE_JAR || TextUtils.isEmpty(installPath)) {
                return null;
            }
            String dexPath = PluginFileHelper.getJarDexPath(installPath);
            if (TextUtils.isEmpty(dexPath)) {
                return null;
            }
            // Optimized dex output goes to the app-private "dex" directory, which every plugin
            // shares.
            File dexOutputDir = mContext.getDir("dex", Context.MODE_PRIVATE);
            String dirpathString = dexOutputDir.getAbsolutePath();
            DexClassLoader classLoader = null;
            // Without a pool, no loader is built and the method falls through to return null.
            if (null != mPluginPool) {
                // 插件是否修改过，如果修改过则移除原来加载器的缓存
                if (mPluginPool.getDeletedPluginVersion(id) != version) {
                    // Example: the pool reports version 2 for the id and the summary says 3. The
                    // cached loader and "<dir>/<id>.dex" are removed, so the next line builds a
                    // fresh loader from the new jar. With equal versions, the cached loader is
                    // reused.
                    removeClassLoaderCache(summary.getId(), dirpathString);
                }
                classLoader = getPluginClassLoader(summary.getId(), dexPath, dirpathString);
            }
            if (null == classLoader) {
                return null;
            }
            if (null != pluginInterface) {
                // The bundle class is loaded through the plugin loader, whose parent is the host
                // class loader. newInstance needs an accessible no-argument constructor. A class
                // that is not an AbsPluginBundle throws ClassCastException, which the catch turns
                // into null.
                Class<?> clazz = classLoader.loadClass(pluginInterface.getBundleClassPath());
                AbsPluginBundle pluginBundle = (AbsPluginBundle) clazz.newInstance();
                Plugin plugin = new Plugin(System.currentTimeMillis());
                plugin.setPluginBundle(pluginBundle);
                if (null != pluginBundle) {
                    // init runs before the info and loader are attached to the plugin, so it sees
                    // only the resource and the context passed in.
                    pluginBundle.init(pluginInfo.getPluginResource(), context);
                }
                plugin.setPluginInfo(pluginInfo);
                plugin.setPluginLoader(classLoader);
                return plugin;
            }
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }
        return null;
    }

    /**
     * 构建一个基础功能的插件
     * @param pluginInfo
     * @param context
     * @return
     */
    protected Plugin createBasicPlugin(final PluginInfo pluginInfo, final IPluginContext context) {
        if (null == pluginInfo) {
            Logging.i(TAG, "createBusinessPlugin plugininfo is null");
            return null;
        }
        PluginInterface pluginInterface = pluginInfo.getPluginInterface();
        PluginSummary summary = pluginInfo.getPluginSummary();
        String kind = summary.getKind();
        // Only a kind equal to PluginKind.basic is built. Class.forName resolves through the
        // host's class loader, so these classes must ship inside the host app.
        if (!TextUtils.isEmpty(kind) && kind.equals(PluginKind.basic.toString())) {
            try {
                Class<?> clazz = Class.forName(pluginInterface.getBundleClassPath());
                AbsPluginBundle pluginBundle = (AbsPluginBundle) clazz.newInstance();
                Plugin plugin = new Plugin(System.currentTimeMillis());
                plugin.setPluginBundle(pluginBundle);
                if (null != pluginBundle) {
                    pluginBundle.init(pluginInfo.getPluginResource(), context);
                }
                plugin.setPluginInfo(pluginInfo);
                List<String> abilityPaths = pluginInterface.getPluginAbilityClassPaths();
                // Only the first ability path is used, and that class must implement
                // IBusinessPluginAbility; any further paths are ignored.
                if (null != abilityPaths && abilityPaths.size() > 0) {
                    Class<?> abilityClazz = Class.forName(abilityPaths.get(0));
                    List<IPluginAbility> abilities = new ArrayList<IPluginAbility>();
                    IBusinessPluginAbility ability = (IBusinessPluginAbility) abilityClazz.newInstance();
                    abilities.add(ability);
                    plugin.setPluginAbilities(abilities);
                }
                return plugin;
            } catch (Exception e) {
                // Any reflection or cast failure discards the partly built plugin and returns
                // null.
                Logging.e(TAG, "", e);
                return null;
            }
        }
        return null;
    }

    /**
     * 向插件注册插件能力
     * @param plugin
     */
    protected IPlugin registPluginAbilities(final Plugin plugin) {
        // Null is returned when the plugin, its info or its interface is missing, or when a jar
        // plugin has no dex path. Otherwise the same plugin comes back, with abilities replaced
        // only if at least one was loaded.
        if (null != plugin && (null != plugin.getPluginInfo())) {
            PluginInterface pluginInterface = plugin.getPluginInfo().getPluginInterface();
            if (null == pluginInterface) {
                Logging.i(TAG, "registPluginAbilities interface is null");
                return null;
            }
            PluginSummary summary = plugin.getPluginInfo().getPluginSummary();
            String installPath = summary.getInstallPath();
            int isApk = summary.getIsApk();
            try {
                // Non-jar plugins, or those without an install path, are returned unchanged with
                // no abilities registered.
                if (isApk != PluginConstants.PLUGIN_TYPE_JAR || TextUtils.isEmpty(installPath)) {
                    return plugin;
                }
                // The dex path is only checked for presence; the classes come from the loader
                // createPlugin attached to the plugin.
                String dexPath = PluginFileHelper.getJarDexPath(installPath);
                if (TextUtils.isEmpty(dexPath)) {
                    return null;
                }
                if (null != plugin.getPluginLoader()) {
                    List<String> abilityPaths = pluginInterface.getPluginAbilityClassPaths();
                    List<IPluginAbility> abilities = new ArrayList<IPluginAbility>();
                    if (null != abilityPaths && abilityPaths.size() > 0) {
                        // Abilities are instantiated in declared order. One failing class aborts
                        // the loop through the catch, so none are set, yet the plugin is still
                        // returned.
                        for (String path : abilityPaths) {
                            Class<?> clazz = plugin.getPluginLoader().loadClass(path);
                            IPluginAbility ability = (IPluginAbility) clazz.newInstance();
                            if (null != ability) {
                                abilities.add(ability);
                            }
                        }
                    }
                    // An empty list is never set, so abilities the plugin already had stay in
                    // place.
                    if (abilities.size() > 0) {
                        plugin.setPluginAbilities(abilities);
                        return plugin;
                    }
                }
            } catch (Exception e) {
                Logging.e(TAG, "", e);
            }
            return plugin;
        }
        Logging.i(TAG, "registPluginAbilities plugin is null");
        return null;
    }

    /**
     * 构建一个APK插件
     * @param pluginInfo
     * @return
     */
    protected Plugin createApkPlugin(final PluginInfo pluginInfo) {
        if (null == pluginInfo) {
            Logging.i(TAG, "createApkPlugin plugininfo is null");
            return null;
        }
        PluginSummary summary = pluginInfo.getPluginSummary();
        int isApk = summary.getIsApk();
        // APK-type plugins get an ApkPluginBundle with no class loading and no init call; other
        // types return null.
        if (isApk == PluginConstants.PLUGIN_TYPE_APK) {
            Plugin plugin = new Plugin(System.currentTimeMillis());
            ApkPluginBundle pluginBundle = new ApkPluginBundle();
            plugin.setPluginBundle(pluginBundle);
            plugin.setPluginInfo(pluginInfo);
            return plugin;
        }
        return null;
    }

    /**
     * 删除插件
     * @param downloadPath
     * @param pluginInfo
     * @return
     */
    protected int deleteInstallPlugin(final String downloadPath, final PluginInfo pluginInfo) {
        // The downloaded package is deleted first, then the install directory and the cached
        // loader. SUCCESS is returned without checking whether the deletes worked.
        if (!TextUtils.isEmpty(downloadPath) && null != pluginInfo) {
            FileManager.deleteFileFromPath(downloadPath);
            PluginSummary summary = pluginInfo.getPluginSummary();
            if (null != summary && !TextUtils.isEmpty(summary.getInstallPath())) {
                FileManager.deleteFileFromPath(summary.getInstallPath());
                // Dropping the loader makes the next createPlugin build a new one. Unlike
                // removeClassLoaderCache, this does not delete the "<id>.dex" output file.
                if (mPluginClassLoaderHashMap.containsKey(summary.getId())) {
                    mPluginClassLoaderHashMap.remove(summary.getId());
                }
            }
            return PluginErrorCode.SUCCESS;
        } else {
            Logging.i(TAG, "deleteInstallPlugin info or path is empty");
            return PluginErrorCode.ERROR_DELETE_ZIP;
        }
    }

    /**
     * 安装下载在rom中的插件，删除插件操作
     * @param pluginInfo
     * @return
     */
    protected int deleteRomPluginCache(final PluginInfo pluginInfo) {
        // Like deleteInstallPlugin but leaves the downloaded file alone. pluginInfo must be
        // non-null, and the result is always SUCCESS.
        PluginSummary summary = pluginInfo.getPluginSummary();
        if (null != summary && !TextUtils.isEmpty(summary.getInstallPath())) {
            FileManager.deleteFileFromPath(summary.getInstallPath());
            if (mPluginClassLoaderHashMap.containsKey(summary.getId())) {
                mPluginClassLoaderHashMap.remove(summary.getId());
            }
        }
        return PluginErrorCode.SUCCESS;
    }

    /**
     * 安装下载在rom中的插件，删除插件loader操作
     * @param pluginInfo
     * @return
     */
    protected int deleteRomPluginLoader(final PluginInfo pluginInfo) {
        // Only the cached loader is dropped and the installed files stay, so the next createPlugin
        // reloads from disk. When the install path is empty, the loader entry is kept.
        PluginSummary summary = pluginInfo.getPluginSummary();
        if (null != summary && !TextUtils.isEmpty(summary.getInstallPath())) {
            if (mPluginClassLoaderHashMap.containsKey(summary.getId())) {
                mPluginClassLoaderHashMap.remove(summary.getId());
            }
        }
        return PluginErrorCode.SUCCESS;
    }

    /**
     * 获取插件的加载器
     * @param pluginId
     * @param dexPath
     * @param dirPath
     * @return
     */
    private DexClassLoader getPluginClassLoader(final String pluginId, final String dexPath, final String dirPath) {
        DexClassLoader classLoader = null;
        // The cache is keyed by id alone, so a different dexPath for an id that is already cached
        // is ignored until the entry is removed.
        if (mPluginClassLoaderHashMap.containsKey(pluginId)) {
            classLoader = mPluginClassLoaderHashMap.get(pluginId);
        } else {
            // The host class loader is the parent, so plugin classes can reference host classes.
            // The native library path is null.
            classLoader = new DexClassLoader(dexPath, dirPath, null, mContext.getClassLoader());
            mPluginClassLoaderHashMap.put(pluginId, classLoader);
        }
        return classLoader;
    }

    /**
     * 移除插件加载器缓存及其dex文件
     * @param pluginId
     * @param dirPath
     */
    private void removeClassLoaderCache(final String pluginId, final String dirPath) {
        // The "<dirPath>/<pluginId>.dex" file is deleted only when a loader was actually cached
        // for the id.
        if (mPluginClassLoaderHashMap.containsKey(pluginId)) {
            mPluginClassLoaderHashMap.remove(pluginId);
            if (!TextUtils.isEmpty(dirPath)) {
                FileManager.deleteFileFromPath(dirPath + File.separator + pluginId + ".dex");
            }
        }
    }
}
