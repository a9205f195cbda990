/*
 * Builds a PluginResource for one plugin by joining its install directory with the library, file,
 * audio and picture directory names listed in its Properties. The plugin id is fixed at
 * construction and looked up through PluginFileHelper to find that directory. parseData strips one
 * leading slash from each listed name and appends it to the directory. Null or empty Properties,
 * an empty plugin id, or any exception give null.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.parser;

import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginConstants;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginResource;
import com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginFileHelper;

import java.util.Properties;

/**
 * Description：Plugin插件运行时中的相关AndLib,BaseRes,PicRes,AudioRes等目录名规则解析器 
 */

public final class PluginResourceParser implements IPluginParser<PluginResource>{
	private static final String TAG = "PluginResourceParser";
	
	private String mPluginId;
	
	public PluginResourceParser(String pluginId){
		mPluginId = pluginId;
	}

	@Override
	public PluginResource parseData(Properties parseData) {
		if (null == parseData || 0 == parseData.size()
				) {
			Logging.i(TAG, "parseData map is null or size 0");
			return null;
		}// if
		
		if(TextUtils.isEmpty(mPluginId)){
			Logging.i(TAG, "parseData pluginId is null");
			return null;
		}//if
		
		// Looked up once and shared by all four resource paths, then also stored as the install
		// path itself.
		String resPath = PluginFileHelper.getInstallPath(mPluginId);
		try {
			PluginResource resource = new PluginResource();
			String libPath = parseData.getProperty(PluginConstants.ATTRIBUTE_LIB_PATH);
			String filePath = parseData.getProperty(PluginConstants.ATTRIBUTE_FILE_PATH);
			String audioPath = parseData.getProperty(PluginConstants.ATTRIBUTE_AUDIO_PATH);
			String picPath = parseData.getProperty(PluginConstants.ATTRIBUTE_PIC_PATH);
			if (!TextUtils.isEmpty(libPath)) {
				// Example: with install path P and lib entry "/lib", convertResPath yields "lib"
				// and the stored path is P + "lib". No separator is inserted between the two
				// parts.
				String resLib = convertResPath(libPath);
				libPath = resPath + resLib;
				resource.setLibResPath(libPath);
			}//if
			
			if (!TextUtils.isEmpty(filePath)) {
				filePath = resPath + convertResPath(filePath);
				resource.setFileResPath(filePath);
			}//if
			
			if (!TextUtils.isEmpty(audioPath)) {
				audioPath = resPath + convertResPath(audioPath);
				resource.setAudioResPath(audioPath);
			}//if
			
			if (!TextUtils.isEmpty(picPath)) {
				picPath = resPath + convertResPath(picPath);
				resource.setPicResPath(picPath);
			}//if
			
			if(!TextUtils.isEmpty(resPath)){
				resource.setInstallPath(resPath);
			}//if
			
			return resource;
		} catch (Exception e) {
			Logging.e(TAG, "", e);
			return null;
		}// try-catch
	}
	
	/**
	 * Removes at most one leading slash, so "//a" becomes "/a". Every caller checks for an empty
	 * value before calling.
	 */
	private static String convertResPath(String fromPath){
		if(fromPath.startsWith("/")){
			fromPath = fromPath.substring(1, fromPath.length());
		}//if
		return fromPath;
	}
}
