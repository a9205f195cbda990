/*
 * Exercises BusinessManager under Robolectric on a fixed 360x640 dp mdpi screen. Each test
 * initializes the manager on the Robolectric application through start, seeds app, card and page
 * rows through the manager's own DAOs, and checks what the manager derives from them. Shadowed
 * package manager, telephony, wifi and external-storage state supply the device facts the manager
 * reads. The app helper gives each row the appId "app" plus its id, so the tests seed by id and
 * query by appId.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.iflytek.mobileXCorebusiness.businessFramework.dao.PageDao;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.AppInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.CardInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.DeviceInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.PageInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.download.DownloadService;
import com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginFactory;
import com.iflytek.mobileXCorebusiness.pluginFramework.mutiprocess.ProcessCommunicateService;
import com.iflytek.mobileXCorebusiness.pluginFramework.mutiprocess.ProcessConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class BusinessManagerTest {

	/**
	 * Builds an app row whose appId is "app" followed by the id, so app("1", ...) is found later
	 * as "app1"; install is kept as the string "true" or "false", and isInStore is always "1".
	 */
	private static AppInfo app(String id, String type, String pkg, String install, int sort) {
		AppInfo vo = new AppInfo();
		vo.setId(id);
		vo.setAppId("app" + id);
		vo.setAppType(type);
		vo.setAppPackage(pkg);
		vo.setIsInstall(install);
		vo.setIsInStore("1");
		vo.setSort(sort);
		return vo;
	}

	/**
	 * Joins the card ids in list order, so an ordering check compares one string such as "b,a".
	 */
	private static String cardIds(List<CardInfo> list) {
		List<String> ids = new ArrayList<String>();
		for (CardInfo vo : list) {
			ids.add(vo.getCardId());
		}
		return String.join(",", ids);
	}

	/**
	 * Passes the context to initBusinessManager before asking for the singleton; every test here
	 * gets its manager this way.
	 */
	private static BusinessManager start(Application context) {
		BusinessManager.initBusinessManager(context);
		return BusinessManager.getInstance();
	}

	@Test
	public void checksInstallInfoBothWays() {
		Application context = RuntimeEnvironment.getApplication();
		ComponentName remote = new ComponentName("com.plugin.a", "com.plugin.a.Remote");
		// Gives com.plugin.a a service answering the remote action, which is what lets
		// isApkPluginInstalled report com.plugin.a as installed while com.plugin.b, which has no
		// such service, is not.
		shadowOf(context.getPackageManager()).addServiceIfNotPresent(remote);
		shadowOf(context.getPackageManager()).addIntentFilterForService(remote,
				new IntentFilter("com.iflytek.framework.action.remote"));

		BusinessManager manager = start(context);
		assertSame(PluginFactory.getPluginManager(), manager.getPluginManager());
		assertSame(DownloadService.getDownloadManager(context), manager.getDownloadManager());
		assertTrue(manager.isApkPluginInstalled("com.plugin.a"));
		assertFalse(manager.isApkPluginInstalled("com.plugin.b"));

		// Both rows disagree with the device on purpose: app 1's package is present but it is
		// stored as not installed, and app 2 is an HTML plugin stored as installed although it has
		// no files.
		manager.getAppDao().saveOrUpdateAppInfo(app("1", BusinessManager.APK_PLUGIN, "com.plugin.a", "false", 1));
		manager.getAppDao().saveOrUpdateAppInfo(app("2", BusinessManager.HTML_PLUGIN, "", "true", 2));
		// getPluginType looks the row up by appId, so "app1" finds row 1 and reports its APK type.
		assertEquals("APK", manager.getPluginType("app1"));

		// installed from outside: marked installed and a package-added event goes to the service
		assertTrue(manager.checkAndUpdateInstallInfo());
		assertEquals("true", manager.getAppDao().getAppInfoByID("1").getIsInstall());
		// The package-added event reaches ProcessCommunicateService as a started-service intent,
		// and the package name extra carries a "package:" prefix in front of the name.
		Intent event = shadowOf(context).getNextStartedService();
		assertEquals(new ComponentName(context, ProcessCommunicateService.class), event.getComponent());
		assertEquals(ProcessConstant.ACTION_PACKAGE, event.getAction());
		assertEquals("package:com.plugin.a", event.getStringExtra(ProcessConstant.KEY_PACKAGE_NAME));
		assertEquals(ProcessConstant.PACKAGE_ADD, event.getIntExtra(ProcessConstant.KEY_PACKAGE_EVENT, -1));

		// the html app's files are gone
		assertTrue(manager.checkAndUpdateInstallInfo());
		assertEquals("false", manager.getAppDao().getAppInfoByID("2").getIsInstall());
		// Once both rows match the device, a further check finds nothing to change and returns
		// false.
		assertFalse(manager.checkAndUpdateInstallInfo());
	}

	@Test
	public void deviceAndPaths() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		// The phone-state permission is granted before anything reads the device id; the IMEI and
		// MAC put on the shadows are the values DeviceInfo is expected to report back.
		shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		BusinessManager manager = start(context);

		DeviceInfo device = manager.getDeviceInfo();
		assertEquals("A", device.getOS());
		assertEquals("", device.getCPU());
		assertEquals(Build.PRODUCT, device.getDeviceModelNo());
		assertEquals("861234567890123", device.getIMEI());
		assertEquals(Build.VERSION.RELEASE, device.getOSVersion());
		// The sizes follow from the qualifiers: 360x640 dp at mdpi (one pixel per dp) gives 360 by
		// 640 pixels, reported as the strings "360" for width and "640" for height.
		assertEquals("640", device.getScreenHeight());
		assertEquals("360", device.getScreenWidth());
		assertEquals("aa:bb:cc:dd:ee:ff", device.getMAC());
		assertEquals("a1c2324f30ea496da7f7049a244f8aa6", device.getUUID());

		PackageInfo info = new PackageInfo();
		info.packageName = "com.other.app";
		shadowOf(context.getPackageManager()).installPackage(info);
		assertTrue(manager.isApplicationInstalled(context, "com.other.app"));
		assertFalse(manager.isApplicationInstalled(context, "com.missing.app"));
		// An empty package name and a null context both give false rather than an exception.
		assertFalse(manager.isApplicationInstalled(context, ""));
		assertFalse(manager.isApplicationInstalled(null, "com.other.app"));

		// getDownLoadPath depends on the storage state: mounted gives the storage root plus
		// "/iflytek/download/", and unmounted (checked at the end) gives "".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String sd = Environment.getExternalStorageDirectory().toString();
		assertEquals(sd + "/iflytek/download/", manager.getDownLoadPath());
		manager.getAppDao().saveOrUpdateAppInfo(app("1", BusinessManager.APK_PLUGIN, "com.plugin.a", "true", 1));
		manager.getAppDao().saveOrUpdateAppInfo(app("2", BusinessManager.HTML_PLUGIN, "", "true", 2));
		// getFilePath uses a different folder, DownLoad under the storage root, and picks the
		// extension from the app type: the APK row gets ".apk", the HTML row ".zip".
		assertEquals(sd + "/DownLoad/app1.apk", manager.getFilePath("app1"));
		assertEquals(sd + "/DownLoad/app2.zip", manager.getFilePath("app2"));
		assertFalse(manager.isPluginFileExist("app1"));
		File file = new File(manager.getFilePath("app1"));
		// Creating the folder and an empty file is enough for isPluginFileExist to turn true; the
		// file's size plays no part.
		assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
		assertTrue(manager.isPluginFileExist("app1"));
		// a plugin with no app row has no file
		assertFalse(manager.isPluginFileExist("app9"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("", manager.getDownLoadPath());
	}

	@Test
	public void dataCallsReachTheDaos() {
		Application context = RuntimeEnvironment.getApplication();
		BusinessManager manager = start(context);
		manager.getAppDao().saveOrUpdateAppInfo(app("1", BusinessManager.HTML_PLUGIN, "", "true", 2));
		manager.getAppDao().saveOrUpdateAppInfo(app("2", BusinessManager.APK_PLUGIN, "com.plugin.a", "true", 1));
		// getAppInfo orders rows by sort ascending, so row 2 (sort 1) comes before row 1 (sort 2).
		assertEquals("2", manager.getAppInfo().get(0).getId());
		assertEquals(2, manager.getAppInfo().size());

		// Each row holds cardId, pageId, cardType and cardSort.
		String[][] cards = { { "a", "p1", "T", "2" }, { "b", "p1", "U", "1" }, { "c", "p2", "T", "0" } };
		for (String[] row : cards) {
			CardInfo card = new CardInfo();
			card.setCardId(row[0]);
			card.setPageId(row[1]);
			card.setCardType(row[2]);
			card.setCardSort(Integer.parseInt(row[3]));
			manager.getCardDao().saveOrUpdateCard(card);
		}
		// Both queries sort by cardSort ascending: page p1 holds b (1) and a (2), giving "b,a";
		// type T holds a (2) and c (0), giving "c,a".
		assertEquals("b,a", cardIds(manager.getCardInfo("p1")));
		assertEquals("c,a", cardIds(manager.getCardInfoByType("T")));
		PageInfo page = new PageInfo();
		page.setPageId("p1");
		page.setSort(7);
		// PageDao stores the page through a method named saveOrUpdateCard, and the manager reads
		// the page back by its id.
		new PageDao(context).saveOrUpdateCard(page);
		assertEquals(7, manager.getPageInfo("p1").getSort());

		// updateAppData takes a JSON array of apps: id 1 is updated in place (appId becomes h5,
		// isInstall becomes false) and id 3 is added, so the count goes from 2 to 3.
		assertTrue(manager.updateAppData("[{\"id\":\"1\",\"appId\":\"h5\",\"appType\":\"HTML5\",\"isInstall\":\"false\"},"
				+ "{\"id\":\"3\",\"appId\":\"app3\",\"appType\":\"APK\",\"appPackage\":\"com.plugin.c\",\"sort\":4}]"));
		assertEquals("false", manager.getAppDao().getAppInfoByAppID("h5").getIsInstall());
		assertEquals("com.plugin.c", manager.getAppDao().getAppInfoByID("3").getAppPackage());
		assertEquals(4, manager.getAppDao().getAppInfoByID("3").getSort());
		assertEquals(3, manager.getAppDao().countNum());
		// Text that does not parse returns false, and so does an array with a non-object element;
		// the unchanged count of 3 shows that no row for id 4 is left behind.
		assertFalse(manager.updateAppData("not json"));
		assertFalse(manager.updateAppData("[{\"id\":\"4\"}, 5]"));
		assertEquals(3, manager.getAppDao().countNum());
	}
}
