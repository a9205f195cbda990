/*
 * Serializes a code and a message as a two-key JSON object; the no-argument form uses
 * Components.OK with an empty message.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.components;

import com.iflytek.mobileXCorebusiness.base.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能操作结果，以 {code, message} 的JSON返回给页面
 */
public class ComponentsResult {

	private static final String TAG = "Business_ComponentsResult";

	private String code;
	private String message;

	/**
	 * 成功，消息为空
	 */
	public ComponentsResult() {
		this(Components.OK, "");
	}

	public ComponentsResult(String code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * 返回给页面的JSON串
	 */
	public String getJSONString() {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			// Keys and values are strings, so put does not throw here; a null message leaves its
			// key out, e.g. {"code":"1"}.
			json.put("message", message);
		} catch (JSONException e) {
			DebugLog.e(TAG, "getJSONString error", e);
		}
		return json.toString();
	}
}
