/*
 * Mutable row object for the MOBILE_APP table, keyed by id per the @Table annotation; it has only
 * fields with getters and setters and no logic.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

import com.iflytek.android.framework.annotation.Table;

/**
 * 应用信息，MOBILE_APP表的一行
 */
@Table(name = "MOBILE_APP", key = "id")
public class AppInfo {

	private String id;
	/**
	 * Separate from id, the table key.
	 */
	private String appId;
	/** NATIVE、URL、APK、HTML5 */
	private String appType;
	private String appPackage;
	/**
	 * Held as a String, not a boolean, like isInStore, so checks must compare the stored text.
	 */
	private String isInstall;
	private String isInStore;
	/**
	 * An int, so an unset sort reads as 0.
	 */
	private int sort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getIsInstall() {
		return isInstall;
	}

	public void setIsInstall(String isInstall) {
		this.isInstall = isInstall;
	}

	public String getIsInStore() {
		return isInStore;
	}

	public void setIsInStore(String isInStore) {
		this.isInStore = isInStore;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
