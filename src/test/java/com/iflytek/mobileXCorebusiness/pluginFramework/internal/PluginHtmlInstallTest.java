/*
 * Runs a plugin package through install and uninstall on the manager that PluginFactory builds,
 * with external storage reported as mounted. The zip that PluginTestKit writes carries a
 * plugin.ini whose package name the summary parser treats as html (see PluginRulesTest). Its files
 * therefore land under the html install path. Each step first waits for its event string on the
 * callback, because the manager reports results while its own thread works, and only then asserts.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PluginHtmlInstallTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void installAndUninstallHtmlPlugin() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PluginFactory.createInstance(RuntimeEnvironment.getApplication());
        IPluginManager manager = PluginFactory.getPluginManager();
        PluginTestKit.Events events = new PluginTestKit.Events();

        File zip = PluginTestKit.zip(tmp.newFile("h5.zip"), "plugin.ini",
                "[SUMMARY]\nid=h5\nversion=1\npackagename=com.iflytek.html", "index.html", "<p>h5</p>");
        manager.installPlugin(zip.getPath(), "h5", events);
        events.await("1000/32768");
        String path = manager.getHtmlLoadPath("h5");
        assertEquals(PluginFileHelper.getHtmlInstallPath("h5"), path);
        assertTrue(new File(path, "index.html").exists());

        manager.uninstallPlugin("h5", events);
        events.await("1003/32768");
        // After uninstall the load path comes back as an empty string, not null.
        assertEquals("", manager.getHtmlLoadPath("h5"));
        assertFalse(new File(path).exists());

        // a package without plugin.ini is refused and its file deleted
        File bad = PluginTestKit.zip(tmp.newFile("bad.zip"), "index.html", "x", "a.js", "y");
        manager.installPlugin(bad.getPath(), "bad", events);
        events.await("1000/32771");
        assertFalse(bad.exists());
    }
}
