/*
 * Checks the read-only queries of the plugin manager after PluginTestKit has installed and started
 * the demo apk plugin. These cover lookup by id, lists, state, entry type, skin class, reading a
 * package's plugin.ini without installing it, and the update decision in PluginManagerImpl.
 * Depending on the query, an unknown id gives null, -1 or 0, and the asserts pin each of these
 * down.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import static com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginTestKit.ID;
import static com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginTestKit.PKG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PluginQueryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds the remote-side description that checkNeedUpdatePlugin compares with the local
     * package; only id and version are set.
     */
    private static NetPlugin net(String id, String version) {
        NetPlugin net = new NetPlugin();
        net.setPluginId(id);
        net.setVersion(version);
        return net;
    }

    /** Whether this process has the file open (Linux). */
    private static boolean held(File file) throws Exception {
        // Each entry in /proc/self/fd links to a file this process has open, and canonical paths
        // resolve the link, so a match means the file is still held open.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (fd.getCanonicalPath().equals(file.getCanonicalPath())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void queries() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IPluginManager manager = PluginTestKit.installApk(app, new PluginTestKit.Events());

        assertEquals(PKG, manager.getPlugin(ID).getPluginPackageName());
        assertNull(manager.getPlugin("none"));
        assertEquals(1, manager.getPlugins(3).size());
        assertTrue(manager.getPlugins(4).isEmpty());
        assertEquals(3, manager.getPluginState(ID));
        assertEquals(-1, manager.getPluginState("none"));
        assertEquals(2, manager.getPluginEntryType(ID));
        assertEquals(0, manager.getPluginEntryType("none"));
        assertEquals("com.example.plugin.Skin", manager.getPluginSkinClass(ID));
        assertNull(manager.getPluginSkinClass("none"));
        assertFalse(manager.isLoadFinish());

        // a downloaded package is read without installing it
        String zip = PluginTestKit.zip(tmp.newFile("p.zip"), "plugin.ini",
                "[SUMMARY]\nid=demo\nversion=2\npackagename=" + PKG, "a.txt", "a").getPath();
        assertEquals("demo", manager.getLocalPluginInfo(zip).getPluginSummary().getId());
        // Reading the package must not leave the zip open; held looks for it among this process's
        // open files.
        assertFalse(held(new File(zip)));
        assertNull(manager.getLocalPluginInfo(""));
        assertNull(manager.getLocalPluginInfo(new File(tmp.getRoot(), "missing.zip").getPath()));

        // an update is needed only for a strictly newer integer version of the same id
        PluginManagerImpl impl = (PluginManagerImpl) manager;
        // The zip holds version 2 of id demo (ID), so 3 is newer and 2 is not; "3a" is not an
        // integer and gives false.
        assertTrue(impl.checkNeedUpdatePlugin(net(ID, "3"), zip));
        assertFalse(impl.checkNeedUpdatePlugin(net(ID, "2"), zip));
        assertFalse(impl.checkNeedUpdatePlugin(net("other", "3"), zip));
        assertFalse(impl.checkNeedUpdatePlugin(net(ID, "3a"), zip));
        assertFalse(impl.checkNeedUpdatePlugin(null, zip));
        // With no readable local package, whether from an empty path or a missing file, remote
        // version 3 still counts as an update.
        assertTrue(impl.checkNeedUpdatePlugin(net(ID, "3"), ""));
        assertTrue(impl.checkNeedUpdatePlugin(net(ID, "3"), new File(tmp.getRoot(), "missing.zip").getPath()));
    }
}
