/*
 * Implements ISettings over one private SharedPreferences file. Each setter writes through its own
 * editor with apply(), and each getter reads with a default. An object is Java-serialized,
 * Base64-encoded and then kept as an ordinary String setting under its key. createInstance makes
 * the process-wide instance named IflySetting once, and SettingsFactory builds instances for other
 * names through the package-private constructor.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.iflytek.mobileXCorebusiness.base.log.Logging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 设置项，保存在同名的SharedPreferences中。进程内的全局设置由createInstance创建，getInstance获取；
 * SettingsFactory用同一实现为每个名称创建设置对象。
 */
public class IflySetting implements ISettings {
    private static final String TAG = "IflySetting";
    private static final String SETTING_NAME = "IflySetting";

    /**
     * Written under the class lock in createInstance and read without it in getInstance.
     */
    private static IflySetting mInstance;
    private SharedPreferences mPreferences;

    IflySetting(Context context, String name) {
        // getSharedPreferences returns one object per name within the process, so instances with
        // the same name share the same cached values.
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the process-wide settings; later calls keep them.
     */
    public static synchronized void createInstance(Context context) {
        if (null == mInstance) {
            // Only the context of the first call is used; any context passed later is ignored.
            mInstance = new IflySetting(context, SETTING_NAME);
        }
    }

    /**
     * null until createInstance has run.
     */
    public static IflySetting getInstance() {
        return mInstance;
    }

    @Override
    public void setSetting(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        mPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public void setSetting(String key, float value) {
        mPreferences.edit().putFloat(key, value).apply();
    }

    @Override
    public void setSetting(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public void setSetting(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void setSetting(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    @Override
    public int getInt(String key) {
        return getInt(key, 0);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // Reading a key that was stored with another type makes SharedPreferences throw
        // ClassCastException; the default covers only a missing key.
        return mPreferences.getInt(key, defaultValue);
    }

    @Override
    public float getFloat(String key) {
        return getFloat(key, 0f);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public String getString(String key) {
        // The default is null, which readObject treats like an empty value.
        return getString(key, null);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    /**
     * The object is Java-serialized and kept as a Base64 string; one that is not Serializable is
     * logged and not saved.
     */
    @Override
    public void saveObject(String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the encoded text on one line, and readObject decodes it with the same
            // flag.
            setSetting(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }
    }

    @Override
    public Object readObject(String key) {
        String value = getString(key);
        // A missing key or an empty string returns null without trying to deserialize.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Bad Base64, a corrupt stream or an unknown class all land in the catch below and
            // give null, the same as a missing key.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }
        return null;
    }

    @Override
    public void clearObject(String key) {
        // A saved object is an ordinary String entry, so clearing it means removing the key, and
        // isSetted reports saved objects too.
        removeSetting(key);
    }

    @Override
    public boolean isSetted(String key) {
        return mPreferences.contains(key);
    }

    @Override
    public void removeSetting(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
