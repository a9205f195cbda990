/*
 * Checks that a failed in-process plugin install is fully rolled back. The callback gets exactly
 * one event, the manager holds no plugin, and both the downloaded zip and the unpacked install
 * folder are gone. The package's plugin.ini names the host's own package, which the summary parser
 * treats as a local plugin, and it adds a plugin class in an [INTERFACE] section.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Environment;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginJarTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * An in-process plugin is unpacked under /data/data/<host>/plugins (writable when the tests
     * run as root, as CI does); DexClassLoader cannot create it on the JVM, so both attempts end
     * in ERROR_CREATE_PLUGIN and the files are removed.
     */
    @Test
    public void jarPluginInstallEndsAtCreation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives StatFs queries on /data a nonzero size, so that a free-space check on that volume
        // finds room.
        ShadowStatFs.registerStats("/data", 100000, 100000, 100000);
        PluginFactory.createInstance(app);
        IPluginManager manager = PluginFactory.getPluginManager();
        PluginTestKit.Events events = new PluginTestKit.Events();

        File zip = PluginTestKit.zip(tmp.newFile("jar.zip"), "plugin.ini", "[SUMMARY]\nid=jar\nversion=1\npackagename="
                + app.getPackageName() + "\n[INTERFACE]\nplugin_class=com.example.jar.Bundle", "src/plugin.jar", "jar");
        manager.installPlugin(zip.getPath(), "jar", events);
        events.await("1000/32789");
        // The whole list is compared, so any second event, such as a later one from the retry,
        // fails the test.
        assertEquals(List.of("1000/32789"), events.list);
        assertNull(manager.getPlugin("jar"));
        assertFalse(zip.exists());
        assertFalse(new File(PluginFileHelper.getInstallPath("jar")).exists());
    }
}
