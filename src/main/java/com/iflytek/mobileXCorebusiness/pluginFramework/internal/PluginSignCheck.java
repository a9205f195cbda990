package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.base.log.Logging;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 插件包签名校验
 */
final class PluginSignCheck {
    private static final String TAG = "PluginSignCheck";

    /**
     * True when every entry outside META-INF verifies as signed. An entry's signers are known
     * only after it has been read to its end; a tampered entry throws while being read, which
     * gives false like an unsigned one.
     */
    protected static boolean checkJarSign(Context context, String path) {
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(path, true);
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                InputStream inputStream = jarFile.getInputStream(entry);
                try {
                    while (inputStream.read(buffer) != -1) {
                    }
                } finally {
                    inputStream.close();
                }
                if (null == entry.getCodeSigners()) {
                    Logging.i(TAG, "checkJarSign unsigned entry " + entry.getName());
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Logging.e(TAG, "", e);
            return false;
        } finally {
            try {
                if (null != jarFile) {
                    jarFile.close();
                }
            } catch (Exception e) {
                Logging.e(TAG, "", e);
            }
        }
    }
}
