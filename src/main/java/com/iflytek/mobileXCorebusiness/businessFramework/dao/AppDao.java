/*
 * Reads and writes app records through the shared DbHelper held by the application object. The
 * constructor makes sure the AppInfo table exists before any query runs. Methods save or update by
 * id, look up by id or appId, list by a type filter, delete, and count. The raw SQL works on the
 * MOBILE_APP table.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.dao;

import android.content.Context;
import android.database.Cursor;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.mobileXCorebusiness.base.application.BaseBusApplication;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.AppInfo;

import java.util.List;

public class AppDao {

	DbHelper db;
	private BaseBusApplication ap;
	public AppDao(Context context){
		// The application context must be a BaseBusApplication, or this cast throws
		// ClassCastException.
		ap = (BaseBusApplication) context.getApplicationContext();
		db = ap.db;
		//先创建表结构  
		db.checkOrCreateTable(AppInfo.class);  
	}
	
	// 保存与修改
		public String saveOrUpdateAppInfo(AppInfo vo) {
			// A lookup by id decides the path: no row means insert, otherwise update. The id is
			// returned either way.
			if (getAppInfoByID(vo.getId()) == null) {
				db.save(vo);// 如果App信息为空 执行保存语
			} else {
				db.update(vo);// 否则执行更新语
			}
			return vo.getId();
		}
	
		//根据id查询
	public AppInfo getAppInfoByID(String id) {
		return (AppInfo) db.queryFrist(AppInfo.class,
				":id = ?", new Object[] { id });
	}
	
	public AppInfo getAppInfoByAppID(String id) {
		return (AppInfo) db.queryFrist(AppInfo.class,
				":appId = ?", new Object[] { id });
	}
	
	public List<AppInfo> getAppInfoList(String type) {
		 String sql = "";
		// "1" gives installed apps and "0" uninstalled ones. "NATIVE" gives native apps. "class"
		// gives non-native apps whose isInstall is the text 'true', not '1'. Any other value, null
		// included, gives store apps that are neither NATIVE nor URL. All results are ordered by
		// sort.
		if("1".equals(type))
		     sql = "isInstall ='1' order by sort";
		  else if("0".equals(type))
		    sql = "isInstall ='0' order by sort";
		  else if("NATIVE".equals(type))
		    sql="appType='NATIVE' order by sort";
		  else if("class".equals(type))
		    sql="appType<>'NATIVE' and isInstall='true' order by sort";
		  else
		    sql = "1=1 and isInStore = '1' and appType<>'NATIVE' and  appType<>'URL' order by sort";
		  
		   return db.queryList(AppInfo.class, sql, new Object[]{});
	}
	
	/**
	 * Returns false only when execSQL throws; it returns true even when no row matched.
	 */
	public boolean deleteAppInfoByID(String id) {
		Boolean result = false;
		try {
			db.getDb().execSQL(
					"delete from MOBILE_APP where id = ?", new Object[] { id });
			result = true;
		} catch (Exception e) {
			return result;
		}
		return result;

	}
	
	public int countNum(){
		 // The first cursor row holds the count, 0 if no row is returned; the cursor is closed
		 // before returning.
		 Cursor c = db.getDb().rawQuery("select count(*) from MOBILE_APP ",null);
		 Integer count = 0;
		 if(c.moveToNext()){
			 count =  c.getInt(0);
		 }
		 c.close();
		 c = null;
		 return count;
	}
	
	
}
