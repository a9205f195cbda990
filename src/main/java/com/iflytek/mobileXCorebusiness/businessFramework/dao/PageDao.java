/*
 * Reads and writes page records through the application's shared DbHelper, creating the PageInfo
 * table first if needed. It saves or updates one page, looks up by id, lists all pages ordered by
 * sort, deletes by id, and counts rows in MOBILE_PAGE.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.dao;

import android.content.Context;
import android.database.Cursor;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.mobileXCorebusiness.base.application.BaseBusApplication;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.PageInfo;

import java.util.List;

public class PageDao {

	DbHelper db;
	private BaseBusApplication ap;
	public PageDao(Context context){
		ap = (BaseBusApplication) context.getApplicationContext();
		db = ap.db;
		db.checkOrCreateTable(PageInfo.class);  
	}
	// 保存与修改
		public String saveOrUpdateCard(PageInfo vo) {
			// The vo's pageId is passed to getPageByID. No match means insert, otherwise update,
			// and the pageId is returned.
			if (getPageByID(vo.getPageId()) == null) {
				db.save(vo);// 如果页面信息为空 执行保存语
			} else {
				db.update(vo);// 否则执行更新语
			}
			return vo.getPageId();
		}
	
		//根据id查询
	public PageInfo getPageByID(String id) {
		return (PageInfo) db.queryFrist(PageInfo.class,":id = ?", new Object[] { id });
	}
	
	public List<PageInfo> getPageList() {
		 return db.queryList(PageInfo.class, "1=1 order by sort", new Object[]{});
	}
	
	/**
	 * Returns false only when execSQL throws; deleting an id that does not exist still returns
	 * true.
	 */
	public boolean deletePageByID(String id) {
		Boolean result = false;
		try {
			db.getDb().execSQL(
					"delete from MOBILE_PAGE where id = ?", new Object[] { id });
			result = true;
		} catch (Exception e) {
			return result;
		}
		return result;

	}
	
	public int countNum(){
		 // Reads the single count row, defaulting to 0, and closes the cursor before returning.
		 Cursor c = db.getDb().rawQuery("select count(*) from MOBILE_PAGE ",null);
		 Integer count = 0;
		 if(c.moveToNext()){
			 count =  c.getInt(0);
		 }
		 c.close();
		 c = null;
		 return count;
	}
}
