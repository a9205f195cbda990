/*
 * Plain holder for one plugin's stored record: string id, kind, path and package name, plus
 * integer version, state and minimum app version. It has no parceling or validation, and callers
 * set and read the fields directly.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginData;

/**Description：插件的数据库信息实体类，包括ID，版本号，状态，路径等
 */
public final class PluginSqlInfo implements IPluginData {

	private String mPluginId;
	/**
	 * Version and minimum app version are ints, so comparing them is numeric: version 10 ranks
	 * above version 9.
	 */
	private int mPluginVersion;
	private String mPluginPath;
	/**
	 * Defaults to 0 until set, like the other int fields; the string fields default to null.
	 */
	private int mPluginState;
	private int mPluginMinApp;
	private String mPluginKind;
	private String mPackageName;
	
	/**
	 * @return the mPluginKind
	 */
	public String getPluginKind() {
		return mPluginKind;
	}
	/**
	 * @param mPluginKind the mPluginKind to set
	 */
	public void setPluginKind(String mPluginKind) {
		this.mPluginKind = mPluginKind;
	}

	public String getPluginId() {
		return mPluginId;
	}
	public int getPluginVersion() {
		return mPluginVersion;
	}
	public String getPluginPath() {
		return mPluginPath;
	}
	public int getPluginState() {
		return mPluginState;
	}
	public int getPluginMinApp() {
		return mPluginMinApp;
	}
	public void setPluginId(String id) {
		this.mPluginId = id;
	}
	public void setPluginVersion(int version) {
		this.mPluginVersion = version;
	}
	public void setPluginPath(String path) {
		this.mPluginPath = path;
	}
	public void setPluginState(int state) {
		this.mPluginState = state;
	}
	public void setPluginMinApp(int appMinVer) {
		this.mPluginMinApp = appMinVer;
	}

	/**
	 * @return the mPackageName
	 */
	public String getPackageName() {
		return mPackageName;
	}
	/**
	 * @param mPackageName the mPackageName to set
	 */
	public void setPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}
}
