/*
 * Holds the library, picture, audio, file and install paths taken from a plugin's resource
 * section. The public IPluginResource getters each forward to a private getter of the matching
 * field, the setters fill the fields, and the Parcelable methods carry all five strings across
 * processes in one fixed order.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginData;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginResource;

/**Description：插件的资源信息
 * 主要取自插件xml文件的resource标签的内容
 */
public final class PluginResource implements IPluginData, IPluginResource, Parcelable {
	private String mLibResPath;
	private String mPicResPath;
	private String mAudioResPath;
	private String mFileResPath;
	private String mInstallPath;

	/**
	 * Outside callers can read the paths only through these public overrides, because the getters
	 * they forward to are private and return the raw field.
	 */
	@Override
	public String getPluginLibPath() {
		return getLibResPath();
	}

	@Override
	public String getPluginPicResPath() {
		return getPicResPath();
	}

	@Override
	public String getPluginAudioPath() {
		return getAudioResPath();
	}

	@Override
	public String getPluginFilePath() {
		return getFileResPath();
	}

	@Override
	public String getPluginInstallPath() {
		return getInstallPath();
	}

	private String getLibResPath() {
		return mLibResPath;
	}

	private String getPicResPath() {
		return mPicResPath;
	}

	private String getAudioResPath() {
		return mAudioResPath;
	}

	private String getFileResPath() {
		return mFileResPath;
	}

	public void setLibResPath(String path) {
		mLibResPath = path;
	}

	public void setPicResPath(String path) {
		mPicResPath = path;
	}

	public void setAudioResPath(String path) {
		mAudioResPath = path;
	}

	public void setFileResPath(String path) {
		mFileResPath = path;
	}

	private String getInstallPath() {
		return mInstallPath;
	}

	public void setInstallPath(String path) {
		mInstallPath = path;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (lib, pic, audio, file, install) must match the reads in
		// createFromParcel; a new field must be added at the same position in both.
		dest.writeString(mLibResPath);
		dest.writeString(mPicResPath);
		dest.writeString(mAudioResPath);
		dest.writeString(mFileResPath);
		dest.writeString(mInstallPath);
	}

	public static final Parcelable.Creator<PluginResource> CREATOR  = new Parcelable.Creator<PluginResource>() {

		@Override
		public PluginResource[] newArray(int size) {
			return new PluginResource[size];
		}

		@Override
		public PluginResource createFromParcel(Parcel source) {
			// Each readString consumes the next value in sequence, so a null path written above
			// comes back as null here.
			PluginResource resource = new PluginResource();
			resource.setLibResPath(source.readString());
			resource.setPicResPath(source.readString());
			resource.setAudioResPath(source.readString());
			resource.setFileResPath(source.readString());
			resource.setInstallPath(source.readString());
			return resource;
		}
	};


}
