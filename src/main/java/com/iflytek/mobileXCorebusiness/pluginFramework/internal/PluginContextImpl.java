/*
 * Gives one plugin, named by mPluginId, its view of the host app: the host Context, device and app
 * environment data, logging, named settings stores, resource lookup, a launcher that shows a
 * Fragment inside PluginManagerActivity, and access to other plugins' abilities through the
 * PluginLoader. Observer registration forwards to the PluginRegisterImpl singleton, so every
 * context shares one observer registry. The environment adapter, log adapter and launcher are
 * built on first request and cached in fields, so later calls return the same object. Settings
 * stores are cached per requested name, and the underlying store name carries this plugin's id as
 * a prefix.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.iflytek.mobileXCorebusiness.base.environment.AppConfig;
import com.iflytek.mobileXCorebusiness.base.environment.Environment;
import com.iflytek.mobileXCorebusiness.base.environment.IEnvironment;
import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.base.log.IDebugLog;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginRegistManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.ILauncher;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginContext;
import com.iflytek.mobileXCorebusiness.pluginFramework.settings.ISettings;
import com.iflytek.mobileXCorebusiness.pluginFramework.settings.SettingsFactory;
import com.iflytek.mobileXCorebusiness.pluginFramework.ui.PluginManagerActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件上下文对象
 */
final class PluginContextImpl implements IPluginContext,IPluginRegistManager {

    /**
     * Host context given at construction; it backs resource lookups, the environment adapter,
     * settings stores and saved log files.
     */
    private Context mContext;
    private ILauncher mLauncher;
    private IEnvironment mEnvironment;
    private IDebugLog mDebugLog;
    /**
     * Filled from PluginRegisterImpl.getInstance() in the constructor, so all contexts register
     * observers with the same shared object.
     */
    private PluginRegisterImpl mPluginRegister;
    /**
     * When this is null, getPluginAbility returns null instead of asking a loader.
     */
    private PluginLoader mPluginLoader;
    /**
     * Keyed by the name the caller passes to getSettings, not by the prefixed store name built
     * from it.
     */
    private Map<String, ISettings> mSettings = new HashMap<>();
    /**
     * Prefixes every settings store name and names this plugin's log file, so it is what keeps
     * those apart from other plugins' ones.
     */
    private String mPluginId;

    protected PluginContextImpl(Context context, PluginLoader pluginLoader, String pluginId){
        mContext = context;
        mPluginRegister = PluginRegisterImpl.getInstance();
        mPluginLoader = pluginLoader;
        mPluginId = pluginId;
    }

    @Override
    public boolean registPluginStateObserver(String pluginId, PluginStateObserver pluginStateObserver) {
        if(null != mPluginRegister){
            return mPluginRegister.registPluginStateObserver(pluginId, pluginStateObserver);
        }
        return false;
    }

    @Override
    public boolean unRegistPluginStateObserver(String pluginId, PluginStateObserver pluginStateObserver) {
        if(null != mPluginRegister){
            return mPluginRegister.unRegistPluginStateObserver(pluginId, pluginStateObserver);
        }
        return false;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public IEnvironment getEnviroment() {
        if (mEnvironment == null) {
            mEnvironment = new EnvironmentAdapter(mContext);
        }
        return mEnvironment;
    }

    @Override
    public IDebugLog getDebugLog() {
        if (mDebugLog == null) {
            mDebugLog = new DebugLogAdapter();
        }
        return mDebugLog;
    }

    /**
     * Forwards every call to the DebugLog static of the same name. saveLog appends to this
     * plugin's own file, mPluginId + ".log".
     */
    private final class DebugLogAdapter implements IDebugLog {

        @Override
        public int v(String tag, String msg) {
            return DebugLog.v(tag, msg);
        }

        @Override
        public int v(String tag, String msg, Throwable tr) {
            return DebugLog.v(tag, msg, tr);
        }

        @Override
        public int d(String tag, String msg) {
            return DebugLog.d(tag, msg);
        }

        @Override
        public int d(String tag, String msg, Throwable tr) {
            return DebugLog.d(tag, msg, tr);
        }

        @Override
        public int i(String tag, String msg) {
            return DebugLog.i(tag, msg);
        }

        @Override
        public int i(String tag, String msg, Throwable tr) {
            return DebugLog.i(tag, msg, tr);
        }

        @Override
        public int w(String tag, String msg) {
            return DebugLog.w(tag, msg);
        }

        @Override
        public int w(String tag, String msg, Throwable tr) {
            return DebugLog.w(tag, msg, tr);
        }

        @Override
        public int w(String tag, Throwable tr) {
            return DebugLog.w(tag, tr);
        }

        @Override
        public int e(String tag, String msg) {
            return DebugLog.e(tag, msg);
        }

        @Override
        public int e(String tag, String msg, Throwable tr) {
            return DebugLog.e(tag, msg, tr);
        }

        @Override
        public int getElapsedRealtime(String tag, String msg) {
            return DebugLog.getElapsedRealtime(tag, msg);
        }

        @Override
        public int getSystemCurrentTime(String tag, String msg) {
            return DebugLog.getSystemCurrentTime(tag, msg);
        }

        @Override
        public String getExceptionTrace(Throwable e) {
            return DebugLog.getExceptionTrace(e);
        }

        @Override
        public void saveLog(String tag, String logContent) {
            DebugLog.saveLog(mContext, mPluginId + ".log", tag, logContent);
        }

        @Override
        public boolean isEnabled() {
            return DebugLog.isEnabled();
        }
    }

    @Override
    public ISettings getSettings(final String plugin) {
        if (mSettings.containsKey(plugin)) {
            return mSettings.get(plugin);
        } else {
            ISettings setting = new SettingAdapter(mContext, mPluginId + plugin);
            mSettings.put(plugin, setting);
            return setting;
        }
    }

    /**
     * Wraps one store from SettingsFactory, created once when the adapter is built; every method
     * passes its arguments through unchanged and returns the store's result.
     */
    private class SettingAdapter implements ISettings {
        private ISettings mSettings;

        public SettingAdapter(Context context, String spName) {
            mSettings = SettingsFactory.newInstance(context, spName);
        }

        @Override
        public void setSetting(String key, int value) {
            mSettings.setSetting(key, value);
        }

        @Override
        public void setSetting(String key, float value) {
            mSettings.setSetting(key, value);
        }

        @Override
        public void setSetting(String key, long value) {
            mSettings.setSetting(key, value);
        }

        @Override
        public void setSetting(String key, boolean value) {
            mSettings.setSetting(key, value);
        }

        @Override
        public void setSetting(String key, String value) {
            mSettings.setSetting(key, value);
        }

        @Override
        public int getInt(String key) {
            return mSettings.getInt(key);
        }

        @Override
        public int getInt(String key, int defaultValue) {
            return mSettings.getInt(key, defaultValue);
        }

        @Override
        public float getFloat(String key) {
            return mSettings.getFloat(key);
        }

        @Override
        public float getFloat(String key, float defaultValue) {
            return mSettings.getFloat(key, defaultValue);
        }

        @Override
        public long getLong(String key) {
            return mSettings.getLong(key);
        }

        @Override
        public long getLong(String key, long defaultValue) {
            return mSettings.getLong(key, defaultValue);
        }

        @Override
        public boolean getBoolean(String key) {
            return mSettings.getBoolean(key);
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            return mSettings.getBoolean(key, defaultValue);
        }

        @Override
        public String getString(String key) {
            return mSettings.getString(key);
        }

        @Override
        public String getString(String key, String defaultValue) {
            return mSettings.getString(key, defaultValue);
        }

        @Override
        public void saveObject(String key, Object object) {
            mSettings.saveObject(key, object);
        }

        @Override
        public Object readObject(String key) {
            return mSettings.readObject(key);
        }

        @Override
        public void clearObject(String key) {
            mSettings.clearObject(key);
        }

        @Override
        public boolean isSetted(String key) {
            return mSettings.isSetted(key);
        }

        @Override
        public void removeSetting(String key) {
            mSettings.removeSetting(key);
        }

    }

    @Override
    public int getResourceId(String resourceName, String type) {
        // The lookup runs in the host package, and Android returns 0 when nothing matches.
        return mContext.getResources().getIdentifier(resourceName, type, mContext.getPackageName());
    }

    @Override
    public ILauncher getLauncher() {
        if(mLauncher == null){
            mLauncher = new LauncherImpl();
        }
        return mLauncher;
    }
    /**
     * 获取插件能力
     */
    @Override
    public IPluginAbility getPluginAbility(String pluginId, Class abilityIdentityClass) {
        if(null != mPluginLoader){
            return mPluginLoader.getPluginAbility(pluginId, abilityIdentityClass);
        }
        return null;
    }

    /**
     * Reads each value fresh on every call, either from Environment static helpers or from the
     * Environment singleton's AppConfig, so nothing is cached here.
     */
    private final class EnvironmentAdapter implements IEnvironment {

        /**
         * Shadows the outer mContext; getEnviroment passes in that same outer value.
         */
        private Context mContext;

        public EnvironmentAdapter(Context context) {
            mContext = context;
        }

        @Override
        public String getOSName() {
            return Environment.getInstance(mContext).getAppConfig().getOSID();
        }

        @Override
        public int getOSVersionCode() {
            return Environment.getOSVersionCode();
        }

        @Override
        public String getOSVersionName() {
            return Environment.getOSVersionName();
        }

        @Override
        public String getAppId() {
            return Environment.getInstance(mContext).getAppConfig().getBlcAid();
        }

        @Override
        public String getMyPackageName() {
            return mContext.getPackageName();
        }

        @Override
        public int getMyVersionCode() {
            return Environment.getMyVersionCode(mContext);
        }

        @Override
        public String getMyVersionName() {
            return Environment.getMyVersionName(mContext);
        }

        @Override
        public String getPhoneModel() {
            return Environment.getPhoneModel();
        }

        @Override
        public String getResolution() {
            // Example: a width of 1080 and a height of 1920 produce "1080*1920".
            return "" + getScreenWidth() + "*" + getScreenHeight();
        }

        @Override
        public int getScreenWidth() {
            return Environment.getScreenWidth(mContext);
        }

        @Override
        public int getScreenHeight() {
            return Environment.getScreenHeight(mContext);
        }

        @Override
        public float getDensity() {
            return mContext.getResources().getDisplayMetrics().density;
        }

        @Override
        public boolean isExternalStorageAvailable() {
            return Environment.isExternalStorageAvailable();
        }

        @Override
        public long getRomAvailableSize() {
            return Environment.getRomAvailableSize();
        }

        @Override
        public boolean isNetworkAvailable() {
            return Environment.getInstance(mContext).isNetworkAvailable();
        }

        @Override
        public boolean isWifi() {
            return Environment.isWifi(mContext);
        }

        @Override
        public String getAPN() {
            return Environment.getInstance(mContext).getAppConfig().getApnType();
        }

        @Override
        public String getNetworkTypeName() {

            return Environment.getNetworkTypeName(mContext);
        }

        @Override
        public String getGrayControl(String key) {
            return "";
        }

        @Override
        public String getAuthToken() {

            return null;
        }

        @Override
        public String getIMEI() {
            return Environment.getInstance(mContext).getAppConfig().getIMEI();
        }

        @Override
        public String getIMSI() {
            return Environment.getInstance(mContext).getAppConfig().getIMSI();
        }

        @Override
        public String getUserAgent() {
            return Environment.getInstance(mContext).getAppConfig().getUserAgent();
        }

        @Override
        public String getDownloadChannelId() {
            return Environment.getInstance(mContext).getAppConfig().getDownloadFromId();
        }

        @Override
        public String getDownloadChannelName() {
            // Reads the channel name through AppConfig.CHANNEL_FILE and maps a null result to an
            // empty string, so this method never returns null.
            String name = Environment.getInstance(mContext).getChannelName(mContext, AppConfig.CHANNEL_FILE);
            return null != name ? name : "";
        }

        @Override
        public String getUID() {
            return Environment.getInstance(mContext).getAppConfig().getUid();
        }
    }

    /**
     * Opens PluginManagerActivity with the Fragment a plugin wants shown.
     */
    private final class LauncherImpl implements ILauncher {

        @Override
        public void showInHome(Context context, Fragment fragment) {
            // Locking on the class object makes the static attachFragment and the activity start
            // one step against every other showInHome call, from any context.
            synchronized (LauncherImpl.class) {
                PluginManagerActivity.attachFragment(fragment);
                Intent intent = new Intent(context, PluginManagerActivity.class);
                intent.putExtra("from_where", 25);
                // NEW_TASK lets a non-Activity context start the activity; SINGLE_TOP with
                // CLEAR_TOP removes activities above an existing PluginManagerActivity and gives
                // it the intent instead of creating a second one.
                int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP;
                intent.addFlags(flags);
                context.startActivity(intent);
            }
        }
    }
}
