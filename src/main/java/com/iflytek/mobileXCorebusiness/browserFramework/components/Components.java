package com.iflytek.mobileXCorebusiness.browserFramework.components;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

/**
 * 功能组件公共接口<BR>
 * 包括功能的初始化、资源释放、功能的执行操作
 * 通讯协议参见{@link ComponentsResult}
 */
public interface Components {

	/**
	 * 无返回结果
	 */
	public static final String NO_RESULT = "No result";
	
	public static final String OK = "OK";
	
	/**
	 * 类型找不到
	 */
	public static final String CLASS_NOT_FOUND_EXCEPTION = "Class not found";
	
	/**
	 * 非法访问
	 */
	public static final String ILLEGAL_ACCESS_EXCEPTION = "Illegal access";
	
	/**
	 * 实例化错误
	 */
	public static final String INSTANTIATION_EXCEPTION = "Instantiation error";
	
	/**
	 * 错误的URL
	 */
	public static final String MALFORMED_URL_EXCEPTION = "Malformed url";
	
	/**
	 * IO错误
	 */
	public static final String IO_EXCEPTION = "IO error";
	
	/**
	 * 无效的操作
	 */
	public static final String INVALID_ACTION = "Invalid action";
	
	/**
	 * JSON错误
	 */
	public static final String JSON_EXCEPTION = "JSON error";
	
	/**
	 * 错误
	 */
	public static final String ERROR = "Error";
	
	/**
	 * 初始化功能
	 * 
	 * @param context 上下文
	 * @param view 浏览器内核
	 */
	public void init (final Context context, final BrowserCore view);	

	/**
	 * 调用功能操作入口
	 * 
	 * @param action
	 * @param callbackId
	 * @param jsonArgs
	 */
	public ComponentsResult exec (final String action, final String callbackId, final String jsonArgs);

	/**
	 * 功能资源释放时调用，只可在客户端调用
	 */
	public void onDestroy ();
}
