/*
 * Drives one APK plugin through its lifecycle on the manager from PluginTestKit.plugInApp: loading
 * a cached record, uninstalling, package removed and added events, installing an existing package,
 * entering, stopping, and a failed install. The manager reports asynchronously, so each step waits
 * with PluginTestKit.await or events.await for the expected "event/code" strings before it
 * asserts. The steps share one manager and one plugin id, so the order matters: each step starts
 * from the state the previous one left.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import static com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginTestKit.ID;
import static com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginTestKit.PKG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver;
import com.iflytek.mobileXCorebusiness.pluginFramework.sdk.PluginCommunication;
import com.iflytek.mobileXCorebusiness.pluginFramework.sdk.ViaFlyPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PluginApkTest {

    @Test
    public void apkPluginLifecycle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The communication is registered before the manager is created; its enter intent action
        // is what the enter steps check for later.
        ViaFlyPlugin.getInstance().registCommunication(new PluginCommunication() {
            public Intent getEnterPluginIntent() {
                return new Intent("com.example.plugin.ENTER");
            }

            public void onPluginVersionCheck(boolean pluginCheckResult) {
            }
        });
        IPluginManager manager = PluginTestKit.plugInApp(app);
        PluginTestKit.Events events = new PluginTestKit.Events();

        // a record of the apk plugin in the database is loaded from the installed app
        try (SQLiteDatabase db = app.openOrCreateDatabase("plugin.db", 0, null)) {
            // The row goes straight into the plugincache table of plugin.db before loadAllPlugins
            // runs, so the load finds it; the state 4 written here is what getPluginState reports
            // afterwards.
            db.execSQL("INSERT INTO plugincache (plugin_id, plugin_state, plugin_version, package_name,"
                    + " require_min_app) VALUES (?, ?, ?, ?, ?)", new Object[] {ID, 4, 2, PKG, 0});
        }
        assertFalse(manager.isLoadFinish());
        manager.loadAllPlugins(events);
        PluginTestKit.await(() -> null != manager.getPlugin(ID));
        events.await("1004/32768");
        assertTrue(manager.isLoadFinish());
        assertEquals(4, manager.getPluginState(ID));
        // syncLoadPlugin answers with a code rather than a plugin, and an unknown id gives a
        // different code from the loaded one.
        assertEquals(32793, manager.syncLoadPlugin(ID));
        assertEquals(32784, manager.syncLoadPlugin("none"));

        // uninstall starts the system uninstaller; the package-removed event drops the plugin
        manager.uninstallPlugin(ID, events);
        PluginTestKit.await(() -> null != shadowOf(app).peekNextStartedActivity());
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + PKG, uninstall.getDataString());
        // uninstallPlugin does not drop the plugin by itself; it goes only once the
        // package-removed event is passed to handleAppChanged, as the system would deliver it
        // after uninstalling.
        manager.handleAppChanged(2, PKG);
        events.await("1003/32768");
        assertNull(manager.getPlugin(ID));

        // install of the app that is there: installed, then started, and the observer told, also
        // when an observer before or after it unregisters itself inside its callback
        PluginStateObserver once = new PluginStateObserver() {
            public void onPluginEnabled(IPlugin plugin, int entry) {
                manager.unRegistPluginStateObserver(ID, this);
            }

            public void onPluginDisabled(IPlugin plugin, int entry) {
                manager.unRegistPluginStateObserver(ID, this);
            }
        };
        manager.registPluginStateObserver(ID, once);
        // A CopyOnWriteArrayList lets the callback thread add entries while the test thread reads
        // them.
        final List<String> observed = new CopyOnWriteArrayList<>();
        manager.registPluginStateObserver(ID, new PluginStateObserver() {
            public void onPluginEnabled(IPlugin plugin, int entry) {
                observed.add("enabled " + plugin.getPluginId() + " " + entry);
            }

            public void onPluginDisabled(IPlugin plugin, int entry) {
                observed.add("disabled " + plugin.getPluginId() + " " + entry);
            }
        });
        // Clearing first lets the equality check see only the install events, in the order 1000
        // then 1001.
        events.list.clear();
        manager.installExistApkPlugin(PKG, ID, events);
        events.await("1000/32768", "1001/32768");
        assertEquals(List.of("1000/32768", "1001/32768"), events.list);
        PluginTestKit.await(() -> observed.contains("enabled demo 1001"));
        assertTrue(manager.checkApkPluginExist(PKG));
        assertFalse(manager.checkApkPluginExist("com.example.other"));

        // enter: the plugin's own intent, with the caller's param
        assertEquals(0, manager.enterPlugin(ID, "from host"));
        PluginTestKit.await(() -> null != shadowOf(app).peekNextStartedActivity());
        Intent enter = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.plugin.ENTER", enter.getAction());
        assertEquals("from host", enter.getStringExtra("accessoryInfo"));

        // two enter requests before either connects: both are entered and both bindings released
        manager.enterPlugin(ID, "a");
        manager.enterPlugin(ID, "b");
        final List<String> entered = new CopyOnWriteArrayList<>();
        PluginTestKit.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (null != next) {
                entered.add(next.getStringExtra("accessoryInfo"));
            }
            return entered.size() == 2;
        });
        assertTrue(entered.containsAll(List.of("a", "b")));
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        // Registered again, this time after the recording observer, which covers the case where an
        // observer after it unregisters itself.
        manager.registPluginStateObserver(ID, once);
        manager.stopPlugin(ID, events);
        events.await("1002/32768");
        PluginTestKit.await(() -> observed.contains("disabled demo 1002"));
        // After stopping, the state is back to the 4 seen after loading.
        assertEquals(4, manager.getPluginState(ID));

        // the package-removed event drops it; the package-added event installs it again
        manager.handleAppChanged(2, PKG);
        PluginTestKit.await(() -> null == manager.getPlugin(ID));
        manager.handleAppChanged(1, PKG);
        PluginTestKit.await(() -> null != manager.getPlugin(ID));

        // uninstall with no callback starts the uninstaller too
        manager.uninstallPlugin(ID, null);
        PluginTestKit.await(() -> null != shadowOf(app).peekNextStartedActivity());
        assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());

        // a downloaded apk plugin whose installer cannot start (no activity takes its intent) is
        // reported as not installed
        File zip = PluginTestKit.zip(new File(app.getCacheDir(), "absent.zip"), "plugin.ini",
                "[SUMMARY]\nid=absent\nversion=1\npackagename=com.example.absent", "a.txt", "a");
        // With activity checking on, starting an activity that nothing resolves fails, so the
        // installer for com.example.absent from the zip's plugin.ini cannot start and the install
        // reports a different code.
        shadowOf(app).checkActivities(true);
        events.list.clear();
        manager.installPlugin(zip.getPath(), "absent", events);
        events.await("1000/32791");
    }
}
