package com.iflytek.mobileXCorebusiness.pluginFramework.settings;

import android.content.Context;

/**
 * 设置对象工厂
 */
public final class SettingsFactory {

    /**
     * Each call gives a new object over the SharedPreferences file of that name, so two objects
     * with one name see the same values.
     */
    public static ISettings newInstance(Context context, String name) {
        return new IflySetting(context, name);
    }
}
