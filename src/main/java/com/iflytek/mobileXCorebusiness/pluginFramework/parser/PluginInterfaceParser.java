/*
 * Turns a plugin's Properties into a PluginInterface holding the plugin class path, the skin class
 * path and a list of ability class paths. Each key is set only when non-empty, and the ability
 * value is split into separate entries. Null or empty input, or any exception while parsing, gives
 * null instead of a partial entity.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.parser;

import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginConstants;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Description：Plugin插件接口信息解析器, 将properties中的接口信息生成对应的PluginInteface实体
 */

public final class PluginInterfaceParser implements IPluginParser<PluginInterface> {
    private static final String TAG = "PluginInterfaceParser";

    @Override
    public PluginInterface parseData(Properties parseData) {
        // A null or empty Properties set has nothing to read, so it is logged and rejected before
        // any entity is built.
        if (null == parseData || 0 == parseData.size()) {
            Logging.i(TAG, "parseData map is null or size 0");
            return null;
        }// if
        try {
            PluginInterface pluginInterface = new PluginInterface();
            String pluginClass = parseData.getProperty(PluginConstants.ATTRIBUTE_PLUGIN_CLASS);
            String skinClass = parseData.getProperty(PluginConstants.ATTRIBUTE_SKIN_CLASS);
            String abilityClass = parseData.getProperty(PluginConstants.ATTRIBUTE_ABILITY_CLASS);

            if (!TextUtils.isEmpty(pluginClass)) {
                pluginInterface.setBundleClassPath(pluginClass);
            }// if
            if (!TextUtils.isEmpty(skinClass)) {
                pluginInterface.setSkinClassPath(skinClass);
            }// if
            if (!TextUtils.isEmpty(abilityClass)) {
                // split treats SPLIT_ATTRIBUTE as a regular expression and drops trailing empty
                // pieces. A value ending in the separator therefore adds no blank entry, but a
                // doubled separator in the middle adds an empty string to the list.
                String[] tempStrings = abilityClass.split(PluginConstants.SPLIT_ATTRIBUTE);
                if (null != tempStrings && tempStrings.length > 0) {
                    ArrayList<String> abilityList = new ArrayList<String>();
                    for (int i = 0; i < tempStrings.length; i++) {
                        abilityList.add(tempStrings[i]);
                    }// for
                    pluginInterface.setPluginAbilityClassPaths(abilityList);
                }// if
            }// if

            return pluginInterface;
        } catch (Exception e) {
            Logging.e(TAG, "", e);
            return null;
        }// try-catch

    }

}
