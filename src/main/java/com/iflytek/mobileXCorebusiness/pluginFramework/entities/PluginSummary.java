/*
 * Holds the descriptive values from a plugin's summary section and carries them across processes
 * as a Parcelable. writeToParcel sends all seventeen fields in an order that differs from the
 * declaration order. The creator reads them back through the setters in that same order, so the
 * two lists must change together.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginData;

import java.util.HashMap;

/**Description：插件的描述信息
 * 主要取自插件xml文件的summary标签的内容
 */
public final class PluginSummary implements IPluginData, Parcelable {

	private String mName;
	private String mId;
	private String mAuthor;
	private String mDescription;
	private String mIcon;
	private String mInstallPath;
	private String mEntryType;
    private String mKind;
	private String mPlatform;
	private String mPackageName;
	private String mCustom;
	
	private int mVersion;
	private int mVisibility;
	private int mRequireOSApi;
	private int mRequireAppMinVersion;
	/**
	 * Stored as an int rather than a boolean, and parceled with writeInt like the version and
	 * visibility fields.
	 */
	private int mIsApk;

	/**
	 * The getter returns this map itself rather than a copy, so a caller's edits change the
	 * summary directly; the map stays null unless a setter or the creator assigns it.
	 */
	private HashMap<String, String> mRequirePluginMap;
	
	/**
	 * @return the mKind
	 */
	public String getKind() {
		return mKind;
	}

	/**
	 * @param mKind the mKind to set
	 */
	public void setKind(String mKind) {
		this.mKind = mKind;
	}

	public String getInstallPath() {
		return mInstallPath;
	}

	public void setInstallPath(String installPath) {
		this.mInstallPath = installPath;
	}

	public String getName() {
		return mName;
	}

	public String getId() {
		return mId;
	}

	public String getAuthor() {
		return mAuthor;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getPlatform() {
		return mPlatform;
	}

	public int getVersion() {
		return mVersion;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public int getRequireAppMinVersion() {
		return mRequireAppMinVersion;
	}

	public int getRequireOSApi() {
		return mRequireOSApi;
	}

	public String getIcon() {
		return mIcon;
	}

	public HashMap<String, String> getRequirePluginMap() {
		return mRequirePluginMap;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public void setAuthor(String author) {
		this.mAuthor = author;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public void setPlatform(String platform) {
		this.mPlatform = platform;
	}

	public void setVersion(int version) {
		this.mVersion = version;
	}

	public void setPackageName(String packageName) {
		this.mPackageName = packageName;
	}

	public void setRequireAppMinVersion(int requireAppMinVersion) {
		this.mRequireAppMinVersion = requireAppMinVersion;
	}

	public void setRequireOSApi(int requireOSApi) {
		this.mRequireOSApi = requireOSApi;
	}

	public void setIcon(String icon) {
		this.mIcon = icon;
	}

	public void setRequirePluginMap(HashMap<String, String> requirePluginMap) {
		this.mRequirePluginMap = requirePluginMap;
	}

	public int getIsApk()
	{
		return this.mIsApk;
	}
	
	public void setIsApk(int isApk)
	{
		this.mIsApk = isApk;
	}
	
	public String getCustom()
	{
		return mCustom;
	}
	
	public void setCustom(String custom)
	{    
		this.mCustom = custom;
	}

	public String getEntryType() {
		return mEntryType;
	}

	public void setEntryType(String entryType) {
		this.mEntryType = entryType;
	}

	public int getVisibility() {
		return mVisibility;
	}

	public void setVisibility(int visibility) {
		mVisibility = visibility;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mId);
		dest.writeString(mAuthor);
		dest.writeString(mDescription);
		dest.writeString(mPlatform);
		dest.writeInt(mVersion);
		dest.writeString(mPackageName);
		dest.writeString(mIcon);
		dest.writeInt(mRequireAppMinVersion);
		dest.writeInt(mRequireOSApi);
		// writeMap stores each key and value with type tags, so the entries must be types Parcel
		// can write; String keys and values qualify.
		dest.writeMap(mRequirePluginMap);
		dest.writeString(mInstallPath);
		dest.writeInt(mIsApk);
		dest.writeString(mCustom);
		dest.writeString(mEntryType);
		dest.writeString(mKind);
		dest.writeInt(mVisibility);
	}

	public static final Parcelable.Creator<PluginSummary> CREATOR = new Parcelable.Creator<PluginSummary>() {

		@Override
		public PluginSummary createFromParcel(Parcel source) {
			// Reads start with name, id, author, description and platform, then version as an int;
			// a mismatched step, such as reading version before platform, would hand each later
			// setter the wrong value.
			PluginSummary summary = new PluginSummary();
			summary.setName(source.readString());
			summary.setId(source.readString());
			summary.setAuthor(source.readString());
			summary.setDescription(source.readString());
			summary.setPlatform(source.readString());
			summary.setVersion(source.readInt());
			summary.setPackageName(source.readString());
			summary.setIcon(source.readString());
			summary.setRequireAppMinVersion(source.readInt());
			summary.setRequireOSApi(source.readInt());
			// readHashMap uses HashMap's class loader, which is enough for String entries but
			// would not find plugin or app classes stored as map values.
			summary.setRequirePluginMap(source.readHashMap(HashMap.class.getClassLoader()));
			summary.setInstallPath(source.readString());
			summary.setIsApk(source.readInt());
			summary.setCustom(source.readString());
			summary.setEntryType(source.readString());
			summary.setKind(source.readString());
			// Visibility is the last value in both lists, so a field appended at the end of
			// writeToParcel must also be read after this line.
			summary.setVisibility(source.readInt());
			return summary;
		}

		@Override
		public PluginSummary[] newArray(int size) {
			return new PluginSummary[size];
		}
	};
}
