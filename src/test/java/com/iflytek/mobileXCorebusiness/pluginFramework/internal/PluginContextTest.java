/*
 * Checks what PluginContextImpl gives a plugin: a launcher that hosts a fragment in
 * PluginManagerActivity, per-plugin settings stores, environment facts, resource lookup and a
 * debug log file. Each test builds its own context on the Robolectric application, with null as
 * the second argument and "core" as the third.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.iflytek.mobileXCorebusiness.base.environment.IEnvironment;
import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.base.log.IDebugLog;
import com.iflytek.mobileXCorebusiness.pluginFramework.settings.ISettings;
import com.iflytek.mobileXCorebusiness.pluginFramework.ui.PluginManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginContextTest {

    @Test
    public void launcherShowsFragmentInPluginManagerActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Fragment fragment = new Fragment();
        // showInHome starts PluginManagerActivity; building that activity from the started intent
        // is what attaches and resumes the fragment inside a FrameLayout carrying the fragment's
        // id.
        new PluginContextImpl(app, null, "core").getLauncher().showInHome(app, fragment);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PluginManagerActivity.class.getName(), intent.getComponent().getClassName());
        // Masking with the flag checks only that the new-task flag is set, whatever other flags
        // come with it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        PluginManagerActivity activity = Robolectric.buildActivity(PluginManagerActivity.class, intent).setup().get();
        assertSame(activity, fragment.getActivity());
        assertTrue(fragment.isResumed());
        assertTrue(activity.findViewById(fragment.getId()) instanceof FrameLayout);
    }

    @Test
    public void settingsEnvironmentAndResources() {
        Application app = RuntimeEnvironment.getApplication();
        PluginContextImpl context = new PluginContextImpl(app, null, "core");

        // each plugin name has its own store, named after the plugin id
        ISettings asr = context.getSettings("asr");
        // Asking again for the same name gives back the same instance.
        assertSame(asr, context.getSettings("asr"));
        asr.setSetting("volume", 7);
        asr.setSetting("name", "mandarin");
        // The store's file name is the context's "core" followed by the plugin name: "core" plus
        // "asr" gives "coreasr".
        assertEquals(7, app.getSharedPreferences("coreasr", 0).getInt("volume", 0));
        assertEquals("mandarin", asr.getString("name"));
        // A missing key returns the supplied default, and the "tts" store is separate, so a value
        // set in "asr" does not show up there.
        assertEquals(3L, asr.getLong("missing", 3L));
        assertFalse(context.getSettings("tts").isSetted("volume"));
        List<String> words = new ArrayList<>(List.of("a", "b"));
        asr.saveObject("words", words);
        // The list read back through another getSettings call equals the one saved, and after
        // clearObject reading the key gives null.
        assertEquals(words, context.getSettings("asr").readObject("words"));
        asr.clearObject("words");
        assertNull(asr.readObject("words"));

        IEnvironment env = context.getEnviroment();
        assertEquals(app.getPackageName(), env.getMyPackageName());
        assertEquals(Build.VERSION.SDK_INT, env.getOSVersionCode());
        // The resolution string is the width, "*", then the height.
        assertEquals(env.getScreenWidth() + "*" + env.getScreenHeight(), env.getResolution());
        assertTrue(env.getScreenWidth() > 0);

        // name first, then type
        assertEquals("MobileX", app.getString(context.getResourceId("app_name", "string")));
        // With the arguments swapped nothing is found, and the lookup returns 0.
        assertEquals(0, context.getResourceId("string", "app_name"));
    }

    @Test
    public void debugLogSavesToThePluginsFile() {
        Application app = RuntimeEnvironment.getApplication();
        IDebugLog log = new PluginContextImpl(app, null, "core").getDebugLog();
        // The log file sits in DebugLog.DIR_EXT_VIAFLY and is named after "core"; deleting it
        // first keeps an earlier run's contents from passing the check.
        File file = new File(DebugLog.DIR_EXT_VIAFLY, "core.log");
        file.delete();
        log.saveLog("T", "from plugin");
        // Saving happens in the background, so the test polls until the file holds the tag and
        // message joined by "|"; checked I/O errors are rethrown as AssertionError because the
        // lambda cannot throw them.
        PluginTestKit.await(() -> {
            try {
                return file.exists() && new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("T|from plugin");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
