/*
 * Serves the remote plugin AIDL interface. It returns the raw bytes of the plugin.ini asset and
 * relays version-check results and enter-intent requests to the PluginCommunication registered on
 * the ViaFlyPlugin singleton. Each call reads the current registration, so registering after this
 * binder is built still takes effect.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.iflytek.mobilex_coreframework.IRemotePlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description：x插件远程服务AIDL，用于获取插件信息文件、校验版本号、和获取进入插件的Intent对象 
 */

class PluginRemoteBinder extends IRemotePlugin.Stub {
	private static final String TAG = "PluginRemoteBinder";
	private static final String ASSET_PLUGIN_FILE = "plugin.ini";

	private Context mContext;
	private ViaFlyPlugin mPlugin;

	public PluginRemoteBinder(Context context) {
		mContext = context;
		mPlugin = ViaFlyPlugin.getInstance();
	}

	@Override
	public byte[] getPluginInfo() throws RemoteException {
		return parseAssetsIniFile();
	}

	/**
	 * Copies the asset through a 4096-byte buffer into memory. A missing asset or any read error
	 * is printed and gives null. Both streams are closed in finally whether or not reading
	 * succeeded.
	 */
	private byte[] parseAssetsIniFile() {
		byte[] ret = null;
		InputStream inputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		try {
			inputStream = mContext.getAssets().open(ASSET_PLUGIN_FILE);
			if (null != inputStream) {
				byteArrayOutputStream = new ByteArrayOutputStream(4096);
				byte[] b = new byte[4096];
				int n;
				while ((n = inputStream.read(b)) != -1) {
					byteArrayOutputStream.write(b, 0, n);
				}// while
				ret = byteArrayOutputStream.toByteArray();
			}// if
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != inputStream) {
					inputStream.close();
				}// if
				if (null != byteArrayOutputStream) {
					byteArrayOutputStream.close();
				}// if
			} catch (IOException e) {
				e.printStackTrace();
			}// try-catch
		}// try-catch-finally

		return ret;
	}

	@Override
	public void onVersionCheck(boolean checkResult) throws RemoteException {
		if (null != mPlugin.getCommunication()) {
			mPlugin.getCommunication().onPluginVersionCheck(checkResult);
		}//if
	}

	@Override
	public Intent getEnterPluginIntent() throws RemoteException {
		// With no communication registered, the remote caller receives null instead of an intent.
		if (null != mPlugin.getCommunication()) {
			return mPlugin.getCommunication().getEnterPluginIntent();
		}//if
		return null;
	}

	

}
