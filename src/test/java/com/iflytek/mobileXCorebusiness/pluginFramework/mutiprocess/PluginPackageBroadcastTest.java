package com.iflytek.mobileXCorebusiness.pluginFramework.mutiprocess;

import static com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginTestKit.ID;
import static com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginTestKit.PKG;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginTestKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginPackageBroadcastTest {

    @Test
    public void packageRemovedDropsLoadedApkPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        IPluginManager manager = PluginTestKit.installApk(app, new PluginTestKit.Events());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ProcessCommunicateService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ProcessCommunicateService.class, started).create().startCommand(0, 1);
        PluginTestKit.await(() -> null == manager.getPlugin(ID));
    }
}
