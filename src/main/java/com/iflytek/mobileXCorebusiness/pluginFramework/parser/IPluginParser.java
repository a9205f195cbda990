package com.iflytek.mobileXCorebusiness.pluginFramework.parser;

import java.util.Properties;

/**
 * Description：Plugin插件ini信息段的解析器
 */

public interface IPluginParser<T> {

    /**
     * 将一段properties解析为对应的实体
     *
     * @param parseData
     * @return
     */
    T parseData(Properties parseData);

}
