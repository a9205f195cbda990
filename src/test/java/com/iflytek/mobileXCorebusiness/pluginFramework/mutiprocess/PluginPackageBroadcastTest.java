/*
 * Checks that removing the plugin app's package unloads its apk plugin in the host. After
 * PluginTestKit installs and starts the demo plugin, the test hands a package-removed intent to
 * the receiver the manifest declares. It then runs the ProcessCommunicateService start that the
 * receiver triggers and waits until the manager no longer returns the plugin. Along the way the
 * receiver must start that service, and the observer registered under the plugin's id must see
 * event 1002.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.mutiprocess;

import static com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginTestKit.ID;
import static com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginTestKit.PKG;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.ResolveInfo;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver;
import com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginTestKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PluginPackageBroadcastTest {

    @Test
    public void packageRemovedDropsLoadedApkPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IPluginManager manager = PluginTestKit.installApk(app, new PluginTestKit.Events());
        final List<Integer> disabled = new CopyOnWriteArrayList<>();
        manager.registPluginStateObserver(ID, new PluginStateObserver() {
            public void onPluginEnabled(IPlugin plugin, int entry) {
            }

            public void onPluginDisabled(IPlugin plugin, int entry) {
                disabled.add(entry);
            }
        });

        // Drops the services started during install, so getNextStartedService returns the one the
        // receiver starts.
        shadowOf(app).clearStartedServices();
        // the manifest's receiver for the broadcast; Robolectric registers its filter without the
        // data scheme, so sendBroadcast would not reach it and the test delivers it
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(removed, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor()
                .newInstance()).onReceive(app, removed);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ProcessCommunicateService.class.getName(), started.getComponent().getClassName());
        // startCommand runs onStartCommand with the receiver's intent, which is the step that
        // carries the removal on to the manager.
        Robolectric.buildService(ProcessCommunicateService.class, started).create().startCommand(0, 1);
        PluginTestKit.await(() -> null == manager.getPlugin(ID));
        // the plugin's observer is told of the disable, under the plugin's id
        PluginTestKit.await(() -> disabled.contains(1002));
    }
}
