package com.iflytek.mobileXCorebusiness.pluginFramework.parser;

import com.iflytek.mobileXCorebusiness.base.log.Logging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Description：ini文件解析器, 将[SECTION]段及其key=value行读为以段名为键的properties
 */

public final class IniParser {
    private static final String TAG = "IniParser";

    /**
     * Reads the stream as UTF-8. Section names are kept as written; keys and values are trimmed,
     * and a value may hold '='. Lines outside a section or without '=' are skipped. The stream is
     * left open for the caller. Returns null when the stream cannot be read.
     */
    public static Map<String, Properties> readFile(InputStream inputStream) {
        if (null == inputStream) {
            Logging.i(TAG, "readFile inputStream is null");
            return null;
        }// if
        Map<String, Properties> sections = new LinkedHashMap<String, Properties>();
        Properties current = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while (null != (line = reader.readLine())) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    String name = line.substring(1, line.length() - 1).trim();
                    current = sections.get(name);
                    if (null == current) {
                        current = new Properties();
                        sections.put(name, current);
                    }// if
                    continue;
                }// if
                int index = line.indexOf('=');
                if (null != current && index > 0) {
                    current.setProperty(line.substring(0, index).trim(), line.substring(index + 1).trim());
                }// if
            }// while
        } catch (IOException e) {
            Logging.e(TAG, "", e);
            return null;
        }// try-catch
        return sections;
    }
}
