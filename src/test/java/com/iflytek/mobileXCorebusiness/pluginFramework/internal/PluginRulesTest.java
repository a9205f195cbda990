/*
 * Checks the parsing and rule helpers beneath the manager without installing anything. It covers
 * IniParser's sections, PluginSummaryParser's reading of a [SUMMARY] section, PluginLoader's
 * version check and PluginDatabase's records. The helpers ini, summary and info build their inputs
 * from literal text, so each assertion maps one ini snippet to one result.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.CustomConstant;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSqlInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.parser.IniParser;
import com.iflytek.mobileXCorebusiness.pluginFramework.parser.PluginSummaryParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class PluginRulesTest {

    /**
     * Encodes the text as UTF-8 so that non-ASCII values such as the Chinese name come through
     * intact.
     */
    private static Map<String, Properties> ini(String text) {
        return IniParser.readFile(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static PluginSummary summary(String lines) {
        return new PluginSummaryParser().parseData(ini("[SUMMARY]\n" + lines).get("SUMMARY"));
    }

    private static PluginInfo info(String lines) {
        PluginInfo info = new PluginInfo();
        info.setPluginSummary(summary(lines));
        return info;
    }

    @Test
    public void iniAndSummaryParsing() {
        // Traced: before=1 comes before any header and is dropped. " name = 插件 " is trimmed on
        // both sides of '='. url=a=b splits at the first '=' only. noise has no '=' and is
        // skipped, which leaves two SUMMARY entries. Sections keep their file order.
        Map<String, Properties> sections = ini("before=1\n[SUMMARY]\n name = 插件 \nurl=a=b\nnoise\n[RESOURCE]\nlib_path=/lib\n");
        assertEquals(List.of("SUMMARY", "RESOURCE"), List.copyOf(sections.keySet()));
        assertEquals(2, sections.get("SUMMARY").size());
        assertEquals("插件", sections.get("SUMMARY").getProperty("name"));
        assertEquals("a=b", sections.get("SUMMARY").getProperty("url"));

        // the package name tells local, html and apk plugins apart
        CustomConstant.PACKAGE_NAME = "com.host";
        PluginSummary local = summary("id=l\npackagename=com.host");
        assertEquals(0, local.getIsApk());
        assertEquals("/data/data/com.host/plugins/l/", local.getInstallPath());
        PluginSummary html = summary("id=h\npackagename=com.iflytek.html\nvisibility=0");
        assertEquals(2, html.getIsApk());
        assertEquals(PluginFileHelper.getHtmlInstallPath("h"), html.getInstallPath());
        assertEquals(0, html.getVisibility());
        // require_plugininfo is split on ';' into id:version pairs; y has no version and is left
        // out of the map. Visibility is 1 when not given.
        PluginSummary apk = summary("id=a\npackagename=com.other\nrequire_plugininfo=x:1;y;z:2");
        assertEquals(1, apk.getIsApk());
        assertNull(apk.getInstallPath());
        assertEquals(Map.of("x", "1", "z", "2"), apk.getRequirePluginMap());
        assertEquals(1, apk.getVisibility());
        // A version that is not an integer makes the whole summary null.
        assertNull(summary("id=v\nversion=two"));
    }

    @Test
    public void versionCheck() {
        // Expected rule: the version must be at least 1, and api_minversion, when given, must not
        // exceed the running SDK level. An info with no summary passes.
        PluginLoader loader = new PluginLoader(RuntimeEnvironment.getApplication(), new PluginPool());
        assertTrue(loader.checkPluginVersion(info("version=1")));
        assertFalse(loader.checkPluginVersion(info("version=0")));
        assertTrue(loader.checkPluginVersion(info("version=1\napi_minversion=" + Build.VERSION.SDK_INT)));
        assertFalse(loader.checkPluginVersion(info("version=1\napi_minversion=" + (Build.VERSION.SDK_INT + 1))));
        assertTrue(loader.checkPluginVersion(new PluginInfo()));
    }

    @Test
    public void databaseRoundTrip() {
        PluginDatabase db = new PluginDatabase(RuntimeEnvironment.getApplication());
        PluginInfo info = info("id=d\nversion=2\npackagename=com.other");
        ApkPluginBundle bundle = new ApkPluginBundle();
        bundle.setPluginState(3);
        // The bundle supplies the state column; the info supplies id, version and package name.
        Plugin plugin = new Plugin(0);
        plugin.setPluginInfo(info);
        plugin.setPluginBundle(bundle);
        assertFalse(db.contains(plugin));
        db.insert(plugin);
        assertTrue(db.contains(plugin));
        PluginSqlInfo row = db.queryPluginById("d").get(0);
        assertEquals(3, row.getPluginState());
        assertEquals(2, row.getPluginVersion());
        assertEquals("com.other", row.getPackageName());

        // a record matches the package info on id, version and minimum app version
        assertTrue(db.checkSqlData(info, row));
        assertFalse(db.checkSqlData(info("id=d\nversion=3\npackagename=com.other"), row));
        assertFalse(db.checkSqlData(info("id=e\nversion=2\npackagename=com.other"), row));
        // A null info gives false rather than throwing.
        assertFalse(db.checkSqlData(null, row));

        bundle.setPluginState(4);
        db.update(plugin);
        assertEquals(4, db.queryAllPlugins().get(0).getPluginState());
        db.delete("d");
        // Once the last row is deleted, queryAllPlugins returns null rather than an empty list.
        assertNull(db.queryAllPlugins());
    }
}
