/*
 * Holds one process-wide registry of plugin state observers, grouped by plugin type string, and
 * delivers enable and disable notices to the observers of a single type. Registration, removal and
 * notification all synchronize on the same lock, so each notice runs against a consistent list and
 * registration from another thread waits for it to finish. Callers in this package obtain the
 * single instance through getInstance and call the notify methods when a plugin changes state.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginRegistManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * IPluginRegistManager接口的实现
 * 
 */
final class PluginRegisterImpl implements IPluginRegistManager {
    private final static String TAG = "PluginRegisterImpl";

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        static PluginRegisterImpl mInstance = new PluginRegisterImpl();
    }

    protected static PluginRegisterImpl getInstance() {
        return SingletonHolder.mInstance;
    }

    // 插件状态监听容器
    private HashMap<String, ArrayList<PluginStateObserver>> mPluginStateArray;
    /**
     * Guards mPluginStateArray for registration, unregistration and both notify methods.
     */
    private Object mStateLockObj = new Object();

    private PluginRegisterImpl() {
        mPluginStateArray = new HashMap<String, ArrayList<PluginStateObserver>>();
    }

    /**
     * 根据插件类型进行注册监听器
     * 
     * @param type
     *            插件类型
     * @param listener
     *            监听类
     * @return
     */
    @Override
    public boolean registPluginStateObserver(String type,
            PluginStateObserver listener) {
        if (null == listener) {
            Logging.i(TAG, "registPluginStateObserver | listener is null");
            return false;
        }
        Logging.d(TAG, "registPluginStateObserver | type = " + type);

        synchronized (mStateLockObj) {
            ArrayList<PluginStateObserver> observeList = mPluginStateArray
                    .get(type);
            // A type's list is created on first registration and kept afterwards, even once
            // unregistration empties it; a null type is accepted as a HashMap key.
            if (observeList == null) {
                observeList = new ArrayList<PluginStateObserver>();
                mPluginStateArray.put(type, observeList);
            }
            // Duplicates are found with contains, which uses equals, so registering the same
            // listener twice for one type returns false the second time; the same listener may
            // still be registered under several types.
            if (!observeList.contains(listener)) {
                observeList.add(listener);
                return true;
            }
        }
        return false;
    }

    /**
     * 取消注册插件监听器
     * 
     * @param type
     *            插件类型
     * @param listener
     *            监听器
     * @return
     */
    @Override
    public boolean unRegistPluginStateObserver(String type,
            PluginStateObserver listener) {
        if (null == listener) {
            Logging.i(TAG, "unRegistPluginStateObserver | listener is null");
            return false;
        }
        Logging.d(TAG, "unRegistPluginStateObserver | type = " + type);

        synchronized (mStateLockObj) {
            ArrayList<PluginStateObserver> observeList = mPluginStateArray
                    .get(type);
            // Returns false when the type has no list or the listener is not in it; an emptied
            // list stays in the map.
            if (observeList != null) {
                if (observeList.contains(listener)) {
                    observeList.remove(listener);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 通知注册插件启用监听
     * 
     * @param type
     *            插件类型
     * @param plugin
     *            所要启用的插件
     * @param result
     *            状态
     */
    protected void notifyPluginEnableChanged(String type, IPlugin plugin,
            int result) {
        // Observers are called while holding mStateLockObj, so registration from other threads
        // waits until all callbacks finish. The lock is reentrant. The loop runs over a copy, so an
        // observer may register or unregister for the same type inside its callback; the change
        // holds from the next notice.
        synchronized (mStateLockObj) {
            if (mPluginStateArray.size() > 0) {
                ArrayList<PluginStateObserver> listenerArray = mPluginStateArray
                        .get(type);
                if (null != listenerArray && listenerArray.size() > 0) {
                    for (PluginStateObserver observer : new ArrayList<PluginStateObserver>(listenerArray)) {
                        observer.onPluginEnabled(plugin, result);
                    }
                }
            }
        }
    }

    /**
     * 通知注册插件禁用监听
     * 
     * @param type
     *            插件类型
     * @param plugin
     *            所要禁用的插件
     * @param result
     *            状态
     */
    protected void notifyPluginDisableChanged(String type, IPlugin plugin,
            int result) {
        // Follows the same locking and copy rules as notifyPluginEnableChanged, calling
        // onPluginDisabled instead.
        synchronized (mStateLockObj) {
            if (mPluginStateArray.size() > 0) {
                ArrayList<PluginStateObserver> listenerArray = mPluginStateArray
                        .get(type);
                if (null != listenerArray && listenerArray.size() > 0) {
                    for (PluginStateObserver observer : new ArrayList<PluginStateObserver>(listenerArray)) {
                        observer.onPluginDisabled(plugin, result);
                    }
                }
            }
        }
    }

}
