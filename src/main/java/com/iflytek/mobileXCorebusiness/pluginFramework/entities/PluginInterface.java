/*
 * Holds the class paths from a plugin's interface section (a bundle class, a skin class and a list
 * of ability classes) and moves them across processes as a Parcelable. The writer and the creator
 * handle the three values in one fixed order.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginData;

import java.util.ArrayList;

/**Description：插件的接口信息
 * 主要取自插件xml文件的interface标签的内容
 */
public final class PluginInterface implements IPluginData, Parcelable {
	private String mBundleClassPath;
	/**
	 * The getter and setter hand over this same list object, so changes a caller makes to it show
	 * up here.
	 */
	private ArrayList<String> mPluginAbilityClassPaths;
	private String mSkinClassPath;

	public String getBundleClassPath() {
		return mBundleClassPath;
	}

	public ArrayList<String> getPluginAbilityClassPaths() {
		return mPluginAbilityClassPaths;
	}

	public String getSkinClassPath() {
		return mSkinClassPath;
	}

	public void setBundleClassPath(String path) {
		mBundleClassPath = path;
	}

	public void setPluginAbilityClassPaths(ArrayList<String> pluginAbilityClassPaths) {
		mPluginAbilityClassPaths = pluginAbilityClassPaths;
	}

	public void setSkinClassPath(String path) {
		mSkinClassPath = path;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mBundleClassPath);
		dest.writeList(mPluginAbilityClassPaths);
		dest.writeString(mSkinClassPath);
	}

	public static final Parcelable.Creator<PluginInterface> CREATOR  = new Parcelable.Creator<PluginInterface>() {

		@Override
		public PluginInterface[] newArray(int size) {
			return new PluginInterface[size];
		}

		@Override
		public PluginInterface createFromParcel(Parcel source) {
			PluginInterface info = new PluginInterface();
			info.setBundleClassPath(source.readString());
			// Must read in the exact order writeToParcel wrote (string, list, string); swapping
			// any step would shift every following value.
			info.setPluginAbilityClassPaths(source.readArrayList(ArrayList.class
					.getClassLoader()));
			info.setSkinClassPath(source.readString());
			return info;
		}
	};
}
