/*
 * Routes bridge calls to components by class name. exec looks for a cached instance first. On
 * first use it loads the class, checks that it implements Components, creates it with its
 * no-argument constructor, calls init with the stored context and browser core, and caches it.
 * Results come back as JSON text only when no callback id is given. Components can also be added
 * or removed by hand, and onDestroy forwards to each cached one.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.components;

import android.content.Context;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentsManager{
	private static final String tag = ComponentsManager.class.getSimpleName();
	
	/**
	 * 章鱼-客户端通信组件缓存。
	 */
	private ConcurrentHashMap<String,Components> componentsMap = new ConcurrentHashMap<String,Components>();
	private Context context;
	private BrowserCore browserCore;
	
	/**
	 * 保存上下文与浏览器内核
	 */
	public ComponentsManager(Context context, BrowserCore browserCore) {
		this.context = context;
		this.browserCore = browserCore;
	}	
	
	/**
	 * 通讯入口
	 * @param serviceName 组件Class名称
	 * @param action 组件接口方法
	 * @param callbackId 回调js
	 * @param argsJson 参数jsonString
	 */
	public String exec(String serviceName, String action, String callbackId, String argsJson){
		DebugLog.i(tag, "exec begin, serviceName and aciton is " + serviceName + " , " + action + " , args is " + argsJson);
		// The key is the fully qualified class name exactly as passed in.
		Components components = componentsMap.get(serviceName);
		if(components == null){
			Class clazz = null;
			try {
				// Passing false loads the class without running its static initializers; they run
				// at newInstance.
				clazz = Class.forName(serviceName, false, ComponentsManager.class.getClassLoader());
				if (!Components.class.isAssignableFrom(clazz)) {
					DebugLog.i(tag, "exec faile, not a components class: " + serviceName);
					// Failures are not cached, so the next call with the same name tries loading
					// again.
					return new ComponentsResult("Error", "Error").getJSONString();
				}
				components = (Components)clazz.newInstance();
				components.init(context, browserCore);
				componentsMap.put(serviceName, components);
			} catch (Exception e) {
				DebugLog.w(tag, "exec faile", e);
				return new ComponentsResult("Error", "Error").getJSONString();
			}			
		}		
		
		String result = null;
		if(components != null){
			ComponentsResult cr = components.exec(action, callbackId, argsJson);
			// 有回调方法时结果经回调返回，此处返回空串
			if(StringUtils.isBlank(callbackId)){								
				result = cr != null ? cr.getJSONString() : 
					"{ code: 'Error', message: 'components is null!' }";
			}else{
				result = "";
			}
		}
		DebugLog.i(tag, "exec end, result is " + result);
		return result;
	}	
	
	/**
	 * 添加客户端通信组件
	 * @param serviceName
	 * @param components
	 */
	public void addComponents(String serviceName, Components components){
		// This replaces any component cached under the same name. The manager does not call init
		// on a component added here.
		componentsMap.put(serviceName, components);
	}
	
	/**
	 * 移除客户端通信组件
	 * @param serviceName
	 */
	public void removeComponents(String serviceName){
		componentsMap.remove(serviceName);
	}	
	
	/**
	 * 释放资源
	 */
	public void onDestroy() {
		// Each component is destroyed, but the map is not cleared, so the instances stay cached.
		Iterator<Map.Entry<String,Components>> it = componentsMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String,Components> o = it.next();
			Components components = o.getValue();
			components.onDestroy();
		}
	}
	
	/**
	 * 获取所有组件
	 */
	public ConcurrentHashMap<String,Components> getComponentsMap(){
		return componentsMap;
	}
}
