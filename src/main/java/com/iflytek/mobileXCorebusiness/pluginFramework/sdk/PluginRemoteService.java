/*
 * Its only callback, onBind, returns a new PluginRemoteBinder built with this Service, which is
 * what the binding main application receives.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Description：插件应用的远程服务，把PluginRemoteBinder交给主应用。<br>
 * 插件应用在manifest中声明本服务，action为com.iflytek.framework.action.remote，
 * category为插件应用自己的包名，主应用由此找到并绑定它。
 */

public class PluginRemoteService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new PluginRemoteBinder(this);
	}
}
