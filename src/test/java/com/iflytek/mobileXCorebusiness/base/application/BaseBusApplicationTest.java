/*
 * Checks that the application Robolectric creates opens a database file named "mobilex" and
 * registers itself as the framework's shared context. It then sets the "dataBase" preference and
 * runs onCreate again, and checks that the database is reopened under that name at version 1.
 */
package com.iflytek.mobileXCorebusiness.base.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;

import com.iflytek.android.framework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BaseBusApplicationTest {

	@Test
	public void opensDatabaseNamedByPreference() {
		BaseBusApplication app = (BaseBusApplication) RuntimeEnvironment.getApplication();
		assertEquals("mobilex", new File(app.db.getDb().getPath()).getName());
		assertSame(app, BaseApplication.iafContext);

		// commit writes the preference at once, before onCreate reads it again; apply could still
		// be pending.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("dataBase", "hostdb").commit();
		app.onCreate();
		assertEquals("hostdb", new File(app.db.getDb().getPath()).getName());
		assertEquals(1, app.db.getDb().getVersion());
	}
}
