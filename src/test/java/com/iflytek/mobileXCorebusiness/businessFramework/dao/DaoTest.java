/*
 * Tests AppDao, CardDao and PageDao against the app's database. Each test saves rows, saves one id
 * again to check update-in-place, reads by id, runs filtered and ordered queries, and deletes. The
 * id helpers join result ids in list order, so every list assertion checks both membership and
 * order.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.mobileXCorebusiness.businessFramework.domain.AppInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.CardInfo;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.PageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/**
	 * appId is "app" followed by id and the package is "com.pkg" followed by id, so lookups by
	 * appId and the package check can be predicted.
	 */
	private static AppInfo app(String id, String type, String install, String inStore, int sort) {
		AppInfo vo = new AppInfo();
		vo.setId(id);
		vo.setAppId("app" + id);
		vo.setAppType(type);
		vo.setAppPackage("com.pkg" + id);
		vo.setIsInstall(install);
		vo.setIsInStore(inStore);
		vo.setSort(sort);
		return vo;
	}

	private static CardInfo card(String id, String page, String type, String add, String conf, int sort) {
		CardInfo vo = new CardInfo();
		vo.setCardId(id);
		vo.setPageId(page);
		vo.setCardType(type);
		vo.setIsAdd(add);
		vo.setIsUserConfigure(conf);
		vo.setCardSort(sort);
		return vo;
	}

	/**
	 * Keeps the list order, so the expected strings pin the query's ordering.
	 */
	private static String appIds(List<AppInfo> list) {
		List<String> ids = new ArrayList<String>();
		for (AppInfo vo : list) {
			ids.add(vo.getId());
		}
		return String.join(",", ids);
	}

	private static String cardIds(List<CardInfo> list) {
		List<String> ids = new ArrayList<String>();
		for (CardInfo vo : list) {
			ids.add(vo.getCardId());
		}
		return String.join(",", ids);
	}

	@Test
	public void appDao() {
		AppDao dao = new AppDao(RuntimeEnvironment.getApplication());
		dao.saveOrUpdateAppInfo(app("1", "HTML5", "1", "1", 10));
		dao.saveOrUpdateAppInfo(app("2", "NATIVE", "0", "1", 2));
		dao.saveOrUpdateAppInfo(app("3", "URL", "true", "1", 3));
		dao.saveOrUpdateAppInfo(app("4", "APK", "0", "1", 1));
		// Saving id 1 again updates the row and returns its id, so the count stays at 4.
		assertEquals("1", dao.saveOrUpdateAppInfo(app("1", "APK", "true", "1", 5)));
		assertEquals(4, dao.countNum());

		AppInfo vo = dao.getAppInfoByID("1");
		assertEquals("APK", vo.getAppType());
		assertEquals("true", vo.getIsInstall());
		assertEquals("com.pkg1", vo.getAppPackage());
		assertEquals(5, vo.getSort());
		assertEquals("4", dao.getAppInfoByAppID("app4").getId());
		assertNull(dao.getAppInfoByAppID("app9"));

		dao.saveOrUpdateAppInfo(app("5", "HTML5", "1", "1", 0));
		// By this data: "1" matches only app 5, since app 1's flag is now "true". "0" gives 4 and
		// 2 by sort 1, 2. "class" gives 3 and 1, the two with "true", by sort 3, 5. "" gives 5, 4,
		// 1 by sort 0, 1, 5, leaving out the NATIVE and URL apps.
		assertEquals("5", appIds(dao.getAppInfoList("1")));
		assertEquals("4,2", appIds(dao.getAppInfoList("0")));
		assertEquals("2", appIds(dao.getAppInfoList("NATIVE")));
		assertEquals("3,1", appIds(dao.getAppInfoList("class")));
		assertEquals("5,4,1", appIds(dao.getAppInfoList("")));

		assertTrue(dao.deleteAppInfoByID("1"));
		assertNull(dao.getAppInfoByID("1"));
		// Adding app 5 and deleting app 1 keeps the count at 4.
		assertEquals(4, dao.countNum());
	}

	@Test
	public void cardDao() {
		CardDao dao = new CardDao(RuntimeEnvironment.getApplication());
		dao.saveOrUpdateCard(card("a", "1", "0", "1", "1", 3));
		dao.saveOrUpdateCard(card("b", "1", "0", "0", "1", 1));
		dao.saveOrUpdateCard(card("c", "2", "1", "1", "1", 2));
		dao.saveOrUpdateCard(card("d", "1", "1", "1", "0", 4));
		// Re-saving card a updates it in place. Its sort drops from 3 to 0, so it comes first by
		// sort.
		assertEquals("a", dao.saveOrUpdateCard(card("a", "1", "0", "1", "1", 0)));
		assertEquals(4, dao.countNum());
		assertEquals(0, dao.getCardByID("a").getCardSort());
		assertNull(dao.getCardByID("z"));

		// All cards in ascending sort order: a 0, b 1, c 2, d 4.
		assertEquals("a,b,c,d", cardIds(dao.getCardList()));
		// Page 1 cards with isAdd "1": a and d, while b with "0" is left out.
		assertEquals("a,d", cardIds(dao.getHomeCardList("1")));
		assertEquals("c", cardIds(dao.getCardByPage("2")));
		assertEquals("a", cardIds(dao.getHomeCardList2()));
		assertEquals("b", cardIds(dao.getCardList("0")));
		assertEquals("a", cardIds(dao.getCardList("1", "1")));

		assertTrue(dao.updataCardByID());
		// After the no-argument update, card a matches ("0", "1") along with b.
		assertEquals("a,b", cardIds(dao.getCardList("0", "1")));
		assertTrue(dao.updataCardByID("b"));
		// Updating by id sets that card's isAdd to "1".
		assertEquals("1", dao.getCardByID("b").getIsAdd());

		assertTrue(dao.deleteCardByID("c"));
		assertNull(dao.getCardByID("c"));
		assertEquals(3, dao.countNum());
	}

	@Test
	public void pageDao() {
		PageDao dao = new PageDao(RuntimeEnvironment.getApplication());
		PageInfo page = new PageInfo();
		// One PageInfo object is reused and each save stores its current values, giving pages 1,
		// 2, 3 sorts 9, 8, 7.
		for (String id : new String[] { "1", "2", "3" }) {
			page.setPageId(id);
			page.setSort(10 - Integer.parseInt(id));
			dao.saveOrUpdateCard(page);
		}
		page.setPageId("2");
		page.setSort(20);
		// Re-saving page 2 with sort 20 updates it and returns its id, and the count stays 3.
		assertEquals("2", dao.saveOrUpdateCard(page));
		assertEquals(3, dao.countNum());
		assertEquals(20, dao.getPageByID("2").getSort());

		List<PageInfo> list = dao.getPageList();
		// Ordered by ascending sort: page 3 at 7, page 1 at 9, page 2 at 20.
		assertEquals("3", list.get(0).getPageId());
		assertEquals("2", list.get(2).getPageId());

		assertTrue(dao.deletePageByID("3"));
		assertNull(dao.getPageByID("3"));
		assertEquals(2, dao.countNum());
	}
}
