/*
 * Keeps the in-memory cache of loaded plugins keyed by plugin id, plus a separate record that maps
 * deleted plugin ids to the version they had. Every read and write of either map runs inside one
 * lock object, so callers on different threads see whole updates. Plugin methods such as
 * getPluginInfo and getPluginBundle are also called while that lock is held. Lookups by id feed
 * the existence checks and version queries. The two list methods copy the cache into a fresh list,
 * so callers can iterate it without the lock.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginLifeState;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 插件缓存池
 * 
 */
final class PluginPool {
    private final static String TAG = "PluginPool";

    // 插件缓存Map，保存所有的插件信息
    private HashMap<String, IPlugin> mPluginMap;
    /**
     * Deleted-plugin record from id to version; a version of 0 is treated the same as no entry by
     * containDeletedPlugin and getDeletedPluginVersion.
     */
    private HashMap<String, Integer> mDeletePluginMap; // 保存删除的的插件ID和版本
    /**
     * Single monitor guarding both maps; every method that reads or writes them synchronizes on
     * it.
     */
    private Object mPoolLock = new Object();

    protected PluginPool() {
        mPluginMap = new HashMap<String, IPlugin>();
        mDeletePluginMap = new HashMap<String, Integer>();
    }

    /**
     * 添加插件到缓存池
     * 
     * @param plugin
     * @return
     */
    protected boolean addPlugin(IPlugin plugin) {
        if (null == plugin) {
            Logging.i(TAG, "addPlugin plugin is null");
            return false;
        }
        synchronized (mPoolLock) {
            if (!checkArray())
                return false;

            // Keyed by getPluginId(): an existing entry with the same id is replaced and the call
            // still returns true, so it fails only on null input or when checkArray finds no map.
            String pluginid = plugin.getPluginId();
            IPlugin cache = mPluginMap.get(pluginid);
            // 如果插件已经存在缓存池中，则先删除
            if (null != cache) {
                Logging.i(TAG, "addPlugin plugin is exist");
                mPluginMap.remove(pluginid);
            }
            mPluginMap.put(pluginid, plugin);
            return true;
        }
    }

    /**
     * 从缓存池中删除指定的插件
     * 
     * @param plugin
     * @return
     */
    protected boolean removePlugin(IPlugin plugin) {
        if (null == plugin) {
            Logging.i(TAG, "removePlugin plugin is null");
            return false;
        }
        synchronized (mPoolLock) {
            if (!checkArray())
                return false;

            // Removal matches by id only, so any plugin object reporting the same id removes the
            // cached one, even a different instance; returns false when nothing is cached under
            // that id.
            String pluginid = plugin.getPluginId();
            IPlugin cache = mPluginMap.get(pluginid);
            if (null == cache) {
                Logging.i(TAG, "removePlugin plugin not exist");
                return false;
            } else {
                mPluginMap.remove(pluginid);
                return true;
            }
        }
    }

    /**
     * 更新缓存池中指定的插件
     * 
     * @param plugin
     * @return
     */
    protected boolean updatePlugin(IPlugin plugin) {
        if (null == plugin) {
            Logging.i(TAG, "updatePlugin plugin is null");
            return false;
        }
        synchronized (mPoolLock) {
            if (!checkArray())
                return false;

            // Same effect as addPlugin: insert or replace by id and return true, with no check
            // that the plugin was cached before.
            String pluginid = plugin.getPluginId();
            IPlugin cache = mPluginMap.get(pluginid);
            if (null != cache) {
                mPluginMap.remove(pluginid);
            }
            mPluginMap.put(pluginid, plugin);
            return true;
        }
    }

    /**
     * 添加删除的插件
     * 
     * @param plugin
     */
    protected void addDeletedPlugin(IPlugin plugin) {
        if (null == plugin) {
            Logging.i(TAG, "addDeletedPlugin plugin is null");
            return;
        }
        synchronized (mPoolLock) {
            // Only the first recorded version is kept. If the id is already present, a later call
            // with another version leaves it unchanged until removeDeletedPlugin clears it. For
            // example, adding v3 and then v5 still gives 3 from getDeletedPluginVersion.
            String pluginid = plugin.getPluginId();
            Integer obj = mDeletePluginMap.get(pluginid);
            if (null == obj)
                mDeletePluginMap.put(pluginid, plugin.getPluginVersion());
        }
    }

    /**
     * 删除删除的插件
     * 
     * @param plugin
     */
    protected void removeDeletedPlugin(IPlugin plugin) {
        if (null == plugin) {
            Logging.i(TAG, "removeDeletedPlugin plugin is null");
            return;
        }
        synchronized (mPoolLock) {
            // Clears the record for the plugin's id; an id with no record is silently ignored.
            String pluginid = plugin.getPluginId();
            Integer obj = mDeletePluginMap.get(pluginid);
            if (null != obj)
                mDeletePluginMap.remove(pluginid);
        }
    }

    /**
     * 是否包含删除的插件
     * 
     * @param pluginid
     * @return
     */
    protected boolean containDeletedPlugin(String pluginid) {
        boolean bret = false;
        synchronized (mPoolLock) {
            Integer version = mDeletePluginMap.get(pluginid);
            // Unboxing is safe because null is tested first. A recorded version of 0 counts as not
            // deleted: an id mapped to 0 gives false, an id mapped to 4 gives true.
            bret = null != version && 0 != version;
        }
        return bret;
    }

    /**
     * 删除插件的版本
     * 
     * @param pluginid
     * @return
     */
    protected int getDeletedPluginVersion(String pluginid) {
        synchronized (mPoolLock) {
            // Returns 0 when the id has no record, the same value containDeletedPlugin treats as
            // absent.
            return mDeletePluginMap.get(pluginid) != null ? mDeletePluginMap
                    .get(pluginid) : 0;
        }
    }

    /**
     * 根据类型获取要查找的插件
     * 
     * @param pluginId
     *            插件的Id
     * @return 找到的IPlugin，未找到返回null
     */
    protected IPlugin getPlugin(String pluginId) {
        Logging.d(TAG, "getPlugin type = " + pluginId);
        synchronized (mPoolLock) {
            if (!checkArray())
                return null;

            // Returns null both when no plugin has this id and when checkArray fails, so callers
            // cannot tell these cases apart.
            return mPluginMap.get(pluginId);
        }
    }

    /**
     * 传入插件ID，获取插件的缓存版本
     * 
     * @param pluginId
     *            插件的ID
     * @return 版本号
     */
    protected int getCachePluginVersion(String pluginId) {
        Logging.d(TAG, "getCachePluginVersion type = " + pluginId);
        synchronized (mPoolLock) {
            if (!checkArray())
                return -1;

            // Walks from the plugin to its info to its summary; an unknown id or any missing link
            // falls through to -1, so -1 means no cached version is known.
            IPlugin obj = mPluginMap.get(pluginId);
            if (null != obj) {
                IPluginInfo info = obj.getPluginInfo();
                if (null != info) {
                    PluginSummary versionInfo = info.getPluginSummary();
                    if (null != versionInfo) {
                        return versionInfo.getVersion();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 获取缓存池
     * 
     * @return
     */
    protected ArrayList<IPlugin> getPluginCache() {
        synchronized (mPoolLock) {
            if (!checkArray())
                return null;

            // A new list is built on each call, so later pool changes don't alter it; its order
            // follows HashMap iteration and is unspecified.
            ArrayList<IPlugin> pluginList = new ArrayList<IPlugin>();
            Set<?> entrySet = mPluginMap.entrySet();
            if (entrySet != null) {
                Iterator<?> iter = entrySet.iterator();
                while (iter.hasNext()) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
                    IPlugin plugin = (IPlugin) entry.getValue();
                    if (null != plugin) {
                        pluginList.add(plugin);
                    }
                }
            }
            return pluginList;
        }
    }

    /**
     * 获取所有已启用的插件
     * 
     * @return
     */
    protected ArrayList<IPlugin> getEnabledPluginCache() {
        synchronized (mPoolLock) {
            if (!checkArray())
                return null;

            ArrayList<IPlugin> pluginList = new ArrayList<IPlugin>();
            Set<?> entrySet = mPluginMap.entrySet();
            if (entrySet != null) {
                Iterator<?> iter = entrySet.iterator();
                while (iter.hasNext()) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
                    IPlugin plugin = (IPlugin) entry.getValue();
                    if (null != plugin) {
                        IPluginBundle bundle = plugin.getPluginBundle();
                        if (null != bundle) {
                            int state = bundle.getPluginState();
                            // A plugin counts as enabled when its bundle state is anything other
                            // than stopped or uninstalled; plugins whose bundle is null are left
                            // out.
                            if (state != PluginLifeState.PLUGIN_STOPPED && state != PluginLifeState.PLUGIN_UNINSTALLED) {
                                pluginList.add(plugin);
                            }
                        }
                    }
                }
            }
            return pluginList;
        }
    }

    /**
     * 判断该ID的插件是否存在缓存池中
     * 
     * @param pluginid
     * @return
     */
    protected boolean isExist(String pluginid) {
        synchronized (mPoolLock) {
            Logging.d(TAG, "isExist type = " + pluginid);
            if (!checkArray())
                return false;

            IPlugin obj = mPluginMap.get(pluginid);
            if (null != obj) {
                return true;
            }
            return false;
        }
    }

    /**
     * 判断该插件是否存在缓存池中
     * 
     * @param plugin
     * @return
     */
    protected boolean isExist(IPlugin plugin) {
        if (null == plugin) {
            Logging.i(TAG, "isExist plugin is null");
            return false;
        }
        // Looks up by the id in the plugin's summary rather than getPluginId(). Returns false
        // without touching the map when info or summary is null; the lock is taken only inside
        // isExist(String).
        IPluginInfo info = plugin.getPluginInfo();
        if (null != info) {
            PluginSummary versionInfo = info.getPluginSummary();
            if (null != versionInfo) {
                return isExist(versionInfo.getId());
            }
        }
        return false;
    }

    /**
     * 检查缓存池
     * 
     * @return
     */
    private boolean checkArray() {
        // Returns false only when the plugin map is null; the methods that call this then return
        // their failure value: false, null or -1.
        if (null == mPluginMap) {
            return false;
        }
        return true;
    }

}
