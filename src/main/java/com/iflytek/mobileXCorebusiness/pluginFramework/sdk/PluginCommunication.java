package com.iflytek.mobileXCorebusiness.pluginFramework.sdk;

import android.content.Intent;

/**
 * Description：x核心框架与主应用沟通接口 
 */

public interface PluginCommunication {
	
	/**
	 * 获取使用插件登陆的Intent<br>
	 * 示例:
	 * <p/>
	 * {@code
	 * public Intent getEnterPluginIntent() {
		Intent intent = new Intent();
		ComponentName componentName = new ComponentName(context.getPackageName(),
		"com.iflytek.voicedemo.SelectModeActivity");
		intent.setComponent(componentName);
		return intent;
		}}
	 * @return
	 */
	Intent getEnterPluginIntent();
	
	/**
	 * 插件版本校验结果回调
	 * @param pluginCheckResult
	 */
	void onPluginVersionCheck(boolean pluginCheckResult);
	
}
