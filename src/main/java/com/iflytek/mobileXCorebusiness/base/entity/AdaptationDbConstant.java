/*
 * Names the three device-adaptation database tables (messages and calls, gray control,
 * permissions) and the column names used with them.
 */
package com.iflytek.mobileXCorebusiness.base.entity;

public class AdaptationDbConstant {

	// 适配接口名称数据库表
	public static final String MMS_AND_CALL = "mms_call_adaptation";
	public static final String GRAY_CONTROL = "gray_control_adaptation";
	public static final String PERMISSION = "permission_adaptation";
	/**
	 * Column names, not tied here to any one of the three tables.
	 */
	public static final String COLUMN_ID = "id";
	public static final String COLUMN_CPUINFO = "cpuInfo";
	public static final String COLUMN_MODELINFO = "modelInfo";
	public static final String COLUMN_SIMINFO = "simInfo";
	public static final String COLUMN_CALL = "call";
	public static final String COLUMN_MMS = "mms";
}
