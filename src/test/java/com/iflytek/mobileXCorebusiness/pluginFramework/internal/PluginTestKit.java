package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginEventCallback;
import com.iflytek.mobileXCorebusiness.pluginFramework.sdk.PluginRemoteService;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The host's part for the plugin tests (not a test): a plugin app, zips, waiting. */
public final class PluginTestKit {
    /** The plugin app that src/test/assets/plugin.ini describes. */
    public static final String PKG = "com.example.plugin", ID = "demo";

    /** Records each event as "event/errorCode". */
    public static final class Events implements PluginEventCallback {
        public final List<String> list = new CopyOnWriteArrayList<>();

        @Override
        public void onPluginEventChange(String pluginId, int event, int errorCode) {
            list.add(event + "/" + errorCode);
        }

        public void await(String... events) {
            PluginTestKit.await(() -> list.containsAll(List.of(events)));
        }
    }

    /** Runs the main looper until done holds, while the manager thread works. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The installed plugin app: its remote service, found by action and category, serves PluginRemoteService's binder. */
    public static IPluginManager plugInApp(Application app) {
        ComponentName service = new ComponentName(PKG, PluginRemoteService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        IntentFilter filter = new IntentFilter("com.iflytek.framework.action.remote");
        filter.addCategory(PKG);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, filter);
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(PluginRemoteService.class).create().get().onBind(null));
        PluginFactory.createInstance(app);
        return PluginFactory.getPluginManager();
    }

    /** The plugin app installed and its plugin started through the manager. */
    public static IPluginManager installApk(Application app, Events events) {
        IPluginManager manager = plugInApp(app);
        manager.installExistApkPlugin(PKG, ID, events);
        events.await("1000/32768", "1001/32768");
        return manager;
    }

    /** Writes a zip of name/content pairs. */
    public static File zip(File file, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes("UTF-8"));
            }
        }
        return file;
    }
}
