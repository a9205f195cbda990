/*
 * Mutable row object for the MOBILE_CARD table, keyed by cardId per the @Table annotation, with
 * getters and setters only.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

import com.iflytek.android.framework.annotation.Table;

/**
 * 卡片信息，MOBILE_CARD表的一行
 */
@Table(name = "MOBILE_CARD", key = "cardId")
public class CardInfo {

	private String cardId;
	/**
	 * A plain string, not a reference; nothing here checks it against a page.
	 */
	private String pageId;
	private String cardType;
	/**
	 * An int, so an unset order reads as 0.
	 */
	private int cardSort;
	/**
	 * Like isUserConfigure, a String rather than a boolean; compare against the stored text.
	 */
	private String isAdd;
	private String isUserConfigure;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public int getCardSort() {
		return cardSort;
	}

	public void setCardSort(int cardSort) {
		this.cardSort = cardSort;
	}

	public String getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(String isAdd) {
		this.isAdd = isAdd;
	}

	public String getIsUserConfigure() {
		return isUserConfigure;
	}

	public void setIsUserConfigure(String isUserConfigure) {
		this.isUserConfigure = isUserConfigure;
	}
}
