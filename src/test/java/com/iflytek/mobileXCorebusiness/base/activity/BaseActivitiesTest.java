/*
 * Robolectric tests of the base activities. The first reads the analytics lines logged under tag
 * IFlyClickAgent across a full lifecycle, and expects a subclass whose recordPageLog returns false
 * to log only onResume and onPause. The second checks that BaseFragmentActivity appears once in
 * ActivityTack's list, even when it was added before create.
 */
package com.iflytek.mobileXCorebusiness.base.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.iflytek.android.framework.activity.ActivityTack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

	/**
	 * Page logging is switched off here, so only the resume and pause lines are expected.
	 */
	public static class SilentActivity extends BaseActivity {
		@Override
		protected boolean recordPageLog() {
			return false;
		}
	}

	private static List<String> analytics() {
		List<String> list = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IFlyClickAgent")) {
			list.add(item.msg);
		}
		// Clearing after the read means the next lifecycle() call sees only its own entries.
		ShadowLog.clear();
		return list;
	}

	private static List<String> lifecycle(Class<? extends Activity> clazz) {
		ShadowLog.clear();
		// setup() drives create, start and resume; pause, stop and destroy then finish the
		// lifecycle so both page-end lines are logged.
		Robolectric.buildActivity(clazz).setup().pause().stop().destroy();
		return analytics();
	}

	@Test
	public void recordsPageStartAndEnd() {
		for (Class<? extends Activity> clazz : new Class[] { BaseActivity.class, BaseFragmentActivity.class }) {
			String name = clazz.getName();
			assertEquals(List.of("onPageStart " + name, "onResume", "onPause", "onPageEnd " + name), lifecycle(clazz));
		}
		assertEquals(List.of("onResume", "onPause"), lifecycle(SilentActivity.class));
	}

	@Test
	public void fragmentActivityJoinsActivityTackOnce() throws Exception {
		// Reflection reads the private activityList so the test can count entries.
		Field field = ActivityTack.class.getDeclaredField("activityList");
		field.setAccessible(true);
		List<?> tack = (List<?>) field.get(ActivityTack.getInstanse());

		BaseFragmentActivity fresh = Robolectric.buildActivity(BaseFragmentActivity.class).create().get();
		assertEquals(1, Collections.frequency(tack, fresh));

		ActivityController<BaseFragmentActivity> controller = Robolectric.buildActivity(BaseFragmentActivity.class);
		// Registering before create stands for an earlier add; the assertion shows create does not
		// add the activity a second time.
		ActivityTack.getInstanse().addActivity(controller.get());
		controller.create();
		assertEquals(1, Collections.frequency(tack, controller.get()));
	}
}
