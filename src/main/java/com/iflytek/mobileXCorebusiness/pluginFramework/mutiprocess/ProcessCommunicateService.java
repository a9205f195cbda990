/*
 * Takes package change requests from BackgroundReceiver and passes them to the plugin manager.
 * onStartCommand rejects intents without an action and queues the rest on a Handler. The Handler
 * handles ProcessConstant.ACTION_PACKAGE by extracting the event code and package name and calling
 * handleAppChanged. The service cannot be bound and asks not to be restarted after being killed.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.mutiprocess;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginFactory;

/**
 * 进程间通信，跨进程获取应用的安装卸载广播 
 * 
 */
public class ProcessCommunicateService extends Service {

	private final static String TAG = "ProcessCommunicateService";

    private Context mContext;
	private ServiceHandler mServiceHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		this.mContext = this;
			
        // Created in onCreate, which runs on the main thread, so the no-argument Handler uses the
        // main Looper and handles messages there one at a time, in send order.
        mServiceHandler = new ServiceHandler();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!initIntent(intent)) {
			Logging.d(TAG, "onStartCommand intent or action is null");
		} else {
			Message msg = mServiceHandler.obtainMessage();
			msg.arg1 = startId; 
			msg.obj = intent;
			mServiceHandler.sendMessage(msg);
		}
		// START_NOT_STICKY means the system won't restart the service to redeliver pending
		// requests if the process is killed.
		return Service.START_NOT_STICKY;
	}

	private boolean initIntent(Intent intent) {
		if (null == intent || null == intent.getAction()) {
			return false;
		} else {
			return true;
		}
	}


	private class ServiceHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj instanceof Intent) {
				Intent intent = (Intent) msg.obj;
				String action = intent.getAction();
				if (action.equals(ProcessConstant.ACTION_PACKAGE)) {
					handleAppStateChanged(intent);
				}
			}

		}
	}

	private void handleAppStateChanged(Intent intent) {
		if (null != intent) {
			// A missing event extra yields -1, which is passed on unchanged.
			int type = intent.getIntExtra(ProcessConstant.KEY_PACKAGE_EVENT, -1);
			String packageInfo = intent.getStringExtra(ProcessConstant.KEY_PACKAGE_NAME);
			if (!TextUtils.isEmpty(packageInfo) && packageInfo.startsWith("package:")) {
				// Example: "package:com.example.app" splits into ["package", "com.example.app"],
				// and array[1] is the name passed on; strings not starting with package: were
				// already ignored above.
				String[] array = packageInfo.split(":");
				if (null != array && array.length > 1) {
					try {
						// The factory is set up with this service's context before the manager is
						// fetched; exceptions from either step are logged and dropped.
						PluginFactory.createInstance(mContext);
						if (null != PluginFactory.getPluginManager()) {
							PluginFactory.getPluginManager().handleAppChanged(type, array[1]);
						}
					} catch (Exception e) {
						Logging.d(TAG, "Exception = " + e.getMessage());
					}
				}
			}
		}
	}
}
