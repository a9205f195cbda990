/*
 * Reads and writes card records through the application's shared DbHelper, creating the CardInfo
 * table first if needed. Cards are filtered by page, type, added flag and user-configurable flag,
 * and are always ordered by cardSort. Cards are saved or updated by cardId. Raw SQL on MOBILE_CARD
 * deletes a card, counts cards, and sets the isAdd flag in bulk or for one card.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.dao;

import android.content.Context;
import android.database.Cursor;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.mobileXCorebusiness.base.application.BaseBusApplication;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.CardInfo;

import java.util.List;

public class CardDao {

	DbHelper db;
	private BaseBusApplication ap;
	public CardDao(Context context){
		ap = (BaseBusApplication) context.getApplicationContext();
		db = ap.db;
		db.checkOrCreateTable(CardInfo.class);  
	}
	// 保存与修改
		public String saveOrUpdateCard(CardInfo vo) {
			// Insert or update is chosen by whether a card with this cardId already exists; the
			// cardId is returned.
			if (getCardByID(vo.getCardId()) == null) {
				db.save(vo);// 如果卡片信息为空 执行保存语
			} else {
				db.update(vo);// 否则执行更新语
			}
			return vo.getCardId();
		}
	
		//根据id查询
	public CardInfo getCardByID(String id) {
		return (CardInfo) db.queryFrist(CardInfo.class,":cardId = ?", new Object[] { id });
	}
	
	public List<CardInfo> getCardList() {
		 return db.queryList(CardInfo.class, "1=1  order by cardSort ", new Object[]{});
	}
	/*
	 * 根据配置信息查询主页卡片
	 */
	public List<CardInfo> getHomeCardList(String isAdd) {
		 // Page '1' is the home page. isAdd is written into the SQL text as a quoted literal, so
		 // it should be a flag value such as '0' or '1'.
		 return db.queryList(CardInfo.class, "1=1  and isAdd = '"+isAdd+"' and pageId='1' order by cardSort ", new Object[]{});
	}
	/*
	 * 查询指定页面上的卡片
	 */
	public List<CardInfo> getCardByPage(String page) {
		 return db.queryList(CardInfo.class, "1=1  and pageId = '"+page+"'  order by cardSort ", new Object[]{});
	}
	/*
	 * 查询指定类型的卡片
	 */
	public List<CardInfo> getCardByType(String type) {
		 // The type is bound as a parameter rather than written into the SQL text.
		 return db.queryList(CardInfo.class, "1=1  and cardType = ?  order by cardSort ", new Object[]{ type });
	}
	//查询主页中用户已添加的可配置卡片
	public List<CardInfo> getHomeCardList2() {
		 // Home-page cards that users can configure and have added.
		 return db.queryList(CardInfo.class, "pageId='1'and isUserConfigure ='1' and isAdd = '1' order by cardSort ", new Object[]{});
	}
	
	public List<CardInfo> getCardList(String isAdd) {
		 // Limited to cardType '0' and the given added flag.
		 return db.queryList(CardInfo.class, "1=1 and cardType ='0' and isAdd = '"+isAdd+"' order by cardSort ", new Object[]{});
	}
	
	/*
	 * 根据是否添加和页面查询
	 */
	public List<CardInfo> getCardList(String isAdd,String page) {
		 // Both values are placed inside quoted literals in the SQL, e.g. ("1","2") matches pageId
		 // '2' with isAdd '1'.
		 return db.queryList(CardInfo.class, "1=1 and pageId ='"+page+"' and isUserConfigure ='1' and isAdd = '"+isAdd+"' order by cardSort ", new Object[]{});
	}
	
	
	public boolean deleteCardByID(String id) {
		Boolean result = false;
		try {
			db.getDb().execSQL(
					"delete from MOBILE_CARD where cardId = ?", new Object[] { id });
			result = true;
		} catch (Exception e) {
			return result;
		}
		return result;

	}
	
	/**
	 * Sets isAdd to '0' on every user-configurable home-page card. Calling updataCardByID(id)
	 * afterwards for each chosen card leaves only those cards marked added.
	 */
	public boolean updataCardByID() {
		Boolean result = false;
		try {
			db.getDb().execSQL(
					"UPDATE MOBILE_CARD SET isAdd='0' where   pageId ='1' and isUserConfigure ='1' ");
			result = true;
		} catch (Exception e) {
			return result;
		}
		return result;

	}
	
	/**
	 * Marks one card as added. It returns true even when no cardId matches, and false only if
	 * execSQL throws.
	 */
	public boolean updataCardByID(String id) {
		Boolean result = false;
		try {
			db.getDb().execSQL(
					"UPDATE MOBILE_CARD SET isAdd='1' where cardId = ?", new Object[] { id });
			result = true;
		} catch (Exception e) {
			return result;
		}
		return result;

	}
	
	public int countNum(){
		 // Returns the MOBILE_CARD row count, or 0 when the cursor is empty; the cursor is closed
		 // first.
		 Cursor c = db.getDb().rawQuery("select count(*) from MOBILE_CARD ",null);
		 Integer count = 0;
		 if(c.moveToNext()){
			 count =  c.getInt(0);
		 }
		 c.close();
		 c = null;
		 return count;
	}
}
