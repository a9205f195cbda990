/*
 * Opens the app database when the process starts. The name is read from the "dataBase" preference
 * with "mobilex" passed as the default, the schema version is fixed at 1, and the helper stays in
 * the public db field.
 */
package com.iflytek.mobileXCorebusiness.base.application;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.PreferencesUtils;

public class BaseBusApplication extends BaseApplication {

	private static final String DATABASE = "mobilex";
	private static final Integer DATABASEVERSION = 1; 
	/** 数据库处理 */
	public DbHelper db;
	
	@Override
	public void onCreate() {
		super.onCreate();
		db = new DbHelper(getApplicationContext());
		db.init(
				PreferencesUtils.getString(this, "dataBase", DATABASE),
				DATABASEVERSION);
	}
}
