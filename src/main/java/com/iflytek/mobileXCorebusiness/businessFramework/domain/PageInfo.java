/*
 * Row object for MOBILE_PAGE whose accessors are named for pageId but read and write the id key
 * field.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

import com.iflytek.android.framework.annotation.Table;

/**
 * 页面信息，MOBILE_PAGE表的一行
 */
@Table(name = "MOBILE_PAGE", key = "id")
public class PageInfo {

	/** 页面ID，即id列 */
	private String id;
	/**
	 * Unset reads as 0.
	 */
	private int sort;

	public String getPageId() {
		return id;
	}

	public void setPageId(String pageId) {
		this.id = pageId;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
