/*
 * Tests UserInfoLoader against the service the manifest resolves for the loader's action.
 * sharedLogin walks the states in order. Before the bind completes, both calls report
 * MAIN_APP_NOT_OPEN. Once bound but not logged in, getUserInfo starts the host's login screen.
 * After the host reports success, the stored JSON comes back and perferUserInfo also opens the
 * user-info screen. quitLogin then returns to not logged in. hostNotInstalled removes the service
 * first.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import com.iflytek.mobileXCorebusiness.businessFramework.manager.AppCommunication;
import com.iflytek.mobileXCorebusiness.businessFramework.manager.AppInfoObtain;
import com.iflytek.mobilex_coreframework.IRemoteLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoLoaderTest {

	private static final String HOST = "com.host";

	/**
	 * Checks the activity the loader last started: it must be the host's component, with extras
	 * that mark the start as from the SDK and name the caller's package and activity. The intent
	 * is returned for further checks.
	 */
	private static Intent started(Activity ac, String activityName) {
		Intent intent = shadowOf(ac).getNextStartedActivity();
		assertEquals(new ComponentName(HOST, activityName), intent.getComponent());
		assertTrue(intent.getBooleanExtra("ISFROMSDK", false));
		assertEquals(ac.getPackageName(), intent.getStringExtra("PACKAGENAME"));
		assertEquals(ac.getLocalClassName(), intent.getStringExtra("ACTIVITYNAME"));
		return intent;
	}

	@Test
	public void sharedLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registers the host's names with the AppInfoObtain singleton; started expects each launch
		// to use these names.
		AppInfoObtain.getInstance().registCommunication(new AppCommunication() {
			public String getAppPackName() {
				return HOST;
			}

			public String getLoginActivityName() {
				return HOST + ".Login";
			}

			public String getUserInfoActivityName() {
				return HOST + ".UserInfo";
			}
		});
		// the host's service, as the manifest resolves the loader's action
		Intent action = new Intent("com.remote.service.remote.login");
		ServiceInfo info = app.getPackageManager().queryIntentServices(action, 0).get(0).serviceInfo;
		// One service instance serves both binds, so a login reported through the host's binder
		// below is seen by the loader.
		Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(info.packageName, info.name),
				service.onBind(action));

		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] connected = new boolean[1];
		UserInfoLoader loader = new UserInfoLoader(app, "cp1") {
			public void connected() {
				connected[0] = true;
			}

			public void disConnected() {
			}
		};
		// The bind completes only when the main looper runs, so both calls here come before the
		// connection.
		assertEquals(ResultInfo.MAIN_APP_NOT_OPEN, loader.getUserInfo(ac).getResultStr());
		assertEquals(ResultInfo.MAIN_APP_NOT_OPEN, loader.perferUserInfo(ac, "h").getResultStr());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(connected[0]);

		ResultInfo result = loader.getUserInfo(ac);
		assertFalse(result.isResCode());
		assertEquals(ResultInfo.MAIN_APP_NOT_LOGIN, result.getResultStr());
		started(ac, HOST + ".Login");
		// Not logged in, so getUserInfo starts the login screen and also finishes the calling
		// activity.
		assertTrue(ac.isFinishing());

		// the host logs in through its own bind of the same service
		IRemoteLogin host = IRemoteLogin.Stub.asInterface(service.onBind(action));
		host.loginSuccess(true, "{\"name\":\"u\"}");
		result = loader.getUserInfo(ac);
		assertTrue(result.isResCode());
		assertEquals("{\"name\":\"u\"}", result.getResultStr());
		// When logged in, getUserInfo starts no activity.
		assertNull(shadowOf(ac).getNextStartedActivity());

		result = loader.perferUserInfo(ac, "hint", UserInfoCode.USER_NAME, UserInfoCode.USER_EMAIL);
		assertTrue(result.isResCode());
		assertEquals("{\"name\":\"u\"}", result.getResultStr());
		Intent intent = started(ac, HOST + ".UserInfo");
		// The requested codes and the hint reach the user-info screen as extras.
		assertArrayEquals(new int[] { UserInfoCode.USER_NAME, UserInfoCode.USER_EMAIL }, intent.getIntArrayExtra("ICODE"));
		assertEquals("hint", intent.getStringExtra("HINT"));

		host.quitLogin();
		assertEquals(ResultInfo.MAIN_APP_NOT_LOGIN, loader.getUserInfo(ac).getResultStr());
	}

	@Test
	public void hostNotInstalled() {
		Application app = RuntimeEnvironment.getApplication();
		Intent action = new Intent("com.remote.service.remote.login");
		ServiceInfo info = app.getPackageManager().queryIntentServices(action, 0).get(0).serviceInfo;
		shadowOf(app.getPackageManager()).removeService(new ComponentName(info.packageName, info.name));
		UserInfoLoader loader = new UserInfoLoader(app, "cp1") {
			public void connected() {
			}

			public void disConnected() {
			}
		};
		// Idling lets the bind attempt finish; with the service removed, the loader still reports
		// the host as not open.
		shadowOf(Looper.getMainLooper()).idle();
		Activity ac = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(ResultInfo.MAIN_APP_NOT_OPEN, loader.getUserInfo(ac).getResultStr());
	}
}
