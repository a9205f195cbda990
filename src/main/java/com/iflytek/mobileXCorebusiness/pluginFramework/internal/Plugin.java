/*
 * Keeps a plugin's bundle, info, abilities, class loader and creation time as plain references set
 * from outside. Id, package name, version, kind and APK type are all read through
 * mPluginInfo.getPluginSummary(), each with its own fallback when the info or the summary is null,
 * while the run state comes from the bundle. finalizePlugin releases the bundle, info and
 * abilities only once the bundle reports the uninstalled state.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginConstants;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginLifeState;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.AbsPluginBundle;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

import java.util.List;

/*
 * 插件的默认实现
 */
public final class Plugin implements IPlugin {
    
    /**
     * Source of the run state; getPluginState and finalizePlugin depend on it.
     */
    private AbsPluginBundle mPluginBundle;
    /**
     * Source of the summary read by the id, package, version, kind and APK getters.
     */
    private IPluginInfo mPluginInfo;
    private List<IPluginAbility> mPluginAbilities;
    /**
     * Reachable only through the protected accessors, not through IPlugin, and never cleared by
     * finalizePlugin.
     */
    private ClassLoader mPluginClassLoader;
    
    /**
     * Set once by the constructor; there is no setter, and finalizePlugin keeps it.
     */
    private long mCreateTimeStamp;
    
    public Plugin(long createTime) {
        mCreateTimeStamp = createTime;
    }
    

    @Override
    public AbsPluginBundle getPluginBundle() {
        return mPluginBundle;
    }

    @Override
    public List<IPluginAbility> getPluginAbilities() {
        return mPluginAbilities;
    }

    @Override
    public IPluginInfo getPluginInfo() {
        return mPluginInfo;
    }
    
    
    /**
     * @return 插件类加载器
     */
    protected ClassLoader getPluginLoader() {
        return mPluginClassLoader;
    }
    
    /**
     * @param pluginClassLoader 插件的类加载器
     */
    protected void setPluginLoader(ClassLoader pluginClassLoader) {
        mPluginClassLoader = pluginClassLoader;
    }


    @Override
    public String getPluginId() {
        // Falls back to an empty string, not null, when info or summary is missing.
        String id = "";
        if(null != mPluginInfo) {
            PluginSummary summary = mPluginInfo.getPluginSummary();
            if(null != summary) {
                id = summary.getId();
            }
        }
        return id;
    }

    @Override
    public boolean getIsAPkPlugin() {
        boolean isApkPlugin = false;
        if(null != mPluginInfo) {
            PluginSummary summary = mPluginInfo.getPluginSummary();
            if(null != summary) {
                // True only when the summary's APK value equals PLUGIN_TYPE_APK; every other value
                // counts as a JAR plugin.
                isApkPlugin = summary.getIsApk() == PluginConstants.PLUGIN_TYPE_APK;
            }
        }
        return isApkPlugin;
    }
    
    
    @Override
    public int getPluginState() {
        // -1 means no bundle has been set.
        int state = -1;
        if(null != mPluginBundle) {
            state = mPluginBundle.getPluginState();
        }
        return state;
    }

    @Override
    public void setPluginBundle(AbsPluginBundle bundle) {
        mPluginBundle = bundle;
    }

    @Override
    public void setPluginInfo(IPluginInfo info) {
        mPluginInfo = info;
    }

    @Override
    public void setPluginAbilities(List<IPluginAbility> abilities) {
        mPluginAbilities = abilities;
    }

    @Override
    public void finalizePlugin() {
        // In any other state the references are kept, so a plugin that is installed but stopped
        // keeps its data.
        if(getPluginState() == PluginLifeState.PLUGIN_UNINSTALLED) {
            mPluginBundle = null;
            mPluginInfo = null;
            mPluginAbilities = null;
        }
    }

    @Override
    public String getPluginPackageName() {
        // Unlike getPluginId, this falls back to null rather than an empty string.
        String name = null;
        if(null != mPluginInfo) {
            PluginSummary summary = mPluginInfo.getPluginSummary();
            if(null != summary) {
                name = summary.getPackageName();
            }
        }
        return name;
    }


    @Override
    public long getPluginCreateTime() {
        return mCreateTimeStamp;
    }


    @Override
    public int getPluginVersion() {
        // Version 0 is returned when info or summary is missing.
        int version = 0;
        if(null != mPluginInfo) {
            PluginSummary summary = mPluginInfo.getPluginSummary();
            if(null != summary) {
                version = summary.getVersion();
            }
        }
        return version;
    }
    
    @Override
    public String getPluginKind(){
    	// Null when info or summary is missing.
    	String kind = null;
        if(null != mPluginInfo) {
            PluginSummary summary = mPluginInfo.getPluginSummary();
            if(null != summary) {
            	kind = summary.getKind();
            }
        }
        return kind;
    }
}
