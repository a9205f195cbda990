/*
 * Plain holder for device details with no @Table annotation, so unlike the other domain classes it
 * is not mapped to a table; every field, screen size included, is a String.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.domain;

/**
 * 设备信息
 */
public class DeviceInfo {

	private String OS;
	private String CPU;
	private String deviceModelNo;
	private String IMEI;
	private String OSVersion;
	/**
	 * Numbers are kept as text: a height of 1920 is set as "1920".
	 */
	private String screenHeight;
	private String screenWidth;
	/**
	 * Set by the caller; nothing here generates a value.
	 */
	private String UUID;
	/**
	 * No format is enforced; the string is stored as given.
	 */
	private String MAC;

	public String getOS() {
		return OS;
	}

	public void setOS(String OS) {
		this.OS = OS;
	}

	public String getCPU() {
		return CPU;
	}

	public void setCPU(String CPU) {
		this.CPU = CPU;
	}

	public String getDeviceModelNo() {
		return deviceModelNo;
	}

	public void setDeviceModelNo(String deviceModelNo) {
		this.deviceModelNo = deviceModelNo;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public void setOSVersion(String OSVersion) {
		this.OSVersion = OSVersion;
	}

	public String getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(String screenWidth) {
		this.screenWidth = screenWidth;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String UUID) {
		this.UUID = UUID;
	}

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String MAC) {
		this.MAC = MAC;
	}
}
