/*
 * Typed key-value settings: one setSetting overload per value type, with getters in pairs where
 * the one-argument form leaves the fallback to the implementation. saveObject, readObject and
 * clearObject store a whole object under a key.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.settings;

/**
 * 设置项的读写接口
 */
public interface ISettings {

    public void setSetting(String key, int value);

    public void setSetting(String key, float value);

    public void setSetting(String key, long value);

    public void setSetting(String key, boolean value);

    public void setSetting(String key, String value);

    /**
     * IflySetting's one-argument getters fall back to 0, 0f, 0L, false and null.
     */
    public int getInt(String key);

    public int getInt(String key, int defaultValue);

    public float getFloat(String key);

    public float getFloat(String key, float defaultValue);

    public long getLong(String key);

    public long getLong(String key, long defaultValue);

    public boolean getBoolean(String key);

    public boolean getBoolean(String key, boolean defaultValue);

    public String getString(String key);

    public String getString(String key, String defaultValue);

    /**
     * 保存一个可序列化(Serializable)的对象
     */
    public void saveObject(String key, Object object);

    /**
     * 读取saveObject保存的对象，没有时返回null
     */
    public Object readObject(String key);

    /**
     * In IflySetting this removes the key exactly as removeSetting does.
     */
    public void clearObject(String key);

    /**
     * 是否已设置该项
     */
    public boolean isSetted(String key);

    public void removeSetting(String key);

}
