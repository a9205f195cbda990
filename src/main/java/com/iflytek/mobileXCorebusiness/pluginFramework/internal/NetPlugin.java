/*
 * Serializable value holder for one plugin entry with its id, version, download, preview and image
 * links, rating, download count and texts. Every field is a String except the download count, so
 * size, score and version are kept as given and never parsed. The two auto flags are stored as
 * strings and read back as booleans only when they equal "1". toString prints every field in
 * declaration order.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import java.io.Serializable;

public class NetPlugin implements Serializable {

    /**
     * Fixed so that serialized instances keep deserializing after the class changes.
     */
    private static final long serialVersionUID = 3616446047906793138L;
    
    /**
     * Separate from mPluginId; both ids are stored and returned independently.
     */
    private String mId;         //Id
    private String mPluginId;   //插件Id
    private String mVersion;    //插件版本号
    private String mName;       //名称
    private String mAuthor;     //作者
    /**
     * Kept as text; nothing here converts it to a number.
     */
    private String mSize;       //插件大小
    private String mLinkUrl;    //下载链接
    private String mPreUrl;     //预览地址
    private String mImageUrl;   //图片地址
    private String mScore;      //评分
    private int mDownloadCount;//下载次数
    private String mShareText;  //推荐语
    private String mDesc;       //详细描述
    private String mPkgName;
    private String mIsAutoDownload;
    private String mIsAutoInstall;

    /**
     * Returns mId, not the plugin id; use getPluginId for that.
     */
    public String getId() {
        return mId;
    }
    public String getPluginId() {
        return mPluginId;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getName() {
        return mName;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getSize() {
        return mSize;
    }
    
    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getPreUrl() {
        return mPreUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getScore() {
        return mScore;
    }

    public int getDownloadCount() {
        return mDownloadCount;
    }

    public String getShareText() {
        return mShareText;
    }

    public String getDesc() {
        return mDesc;
    }
    public void setId(String id) {
        this.mId = id;
    }
    public void setPluginId(String pluginId) {
        this.mPluginId = pluginId;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }
    public void setName(String name) {
        this.mName = name;
    }

    public void setAuthor(String author) {
        this.mAuthor = author;
    }

    public void setSize(String size) {
        this.mSize = size;
    }
    
    /**
     * Stores the given download link in mLinkUrl, which getLinkUrl returns.
     */
    public void setLinkUrl(String downloadUrl) {
        this.mLinkUrl = downloadUrl;
    }

    public void setPreUrl(String preUrl) {
        this.mPreUrl = preUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public void setScore(String score) {
        this.mScore = score;
    }

    public void setDownloadCount(int downloadCount) {
        this.mDownloadCount = downloadCount;
    }

    public void setShareText(String shareText) {
        this.mShareText = shareText;
    }

    public void setDesc(String description) {
        this.mDesc = description;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        this.mPkgName = pkgName;
    }

    /**
     * True only for the exact string "1"; null, "0" or "true" all give false.
     */
    public boolean isAutoDownload() {
        return "1".equals(mIsAutoDownload);
    }

    public void setAutoDownload(String isAutoDownload) {
        this.mIsAutoDownload = isAutoDownload;
    }

    /**
     * Same rule as isAutoDownload: only "1" counts as true.
     */
    public boolean isAutoInstall() {
        return "1".equals(mIsAutoInstall);
    }

    /**
     * Takes the raw flag string; pass "1" to make isAutoInstall return true.
     */
    public void setAutoInstall(String isAutoInstall) {
        this.mIsAutoInstall = isAutoInstall;
    }

    @Override
    public String toString() {
        return "NetPlugin [mId=" + mId + ", mPluginId=" + mPluginId + ", mVersion=" + mVersion
                + ", mName=" + mName + ", mAuthor=" + mAuthor + ", mSize=" + mSize + ", mLinkUrl="
                + mLinkUrl + ", mPreUrl=" + mPreUrl + ", mImageUrl=" + mImageUrl + ", mScore="
                + mScore + ", mDownloadCount=" + mDownloadCount + ", mShareText=" + mShareText
                + ", mDesc=" + mDesc + ", mPkgName=" + mPkgName + ", mIsAutoDownload="
                + mIsAutoDownload + ", mIsAutoInstall=" + mIsAutoInstall + "]";
    }
    
}
