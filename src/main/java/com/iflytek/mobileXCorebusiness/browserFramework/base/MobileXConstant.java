package com.iflytek.mobileXCorebusiness.browserFramework.base;

import android.os.Environment;

import java.io.File;

/**
 * @描述 常量
 *
 */
public class MobileXConstant {

    /**
     * 页面未指定目录时录音文件的保存目录（外部存储）
     */
    public static final String VOICE_DIR = Environment.getExternalStorageDirectory() + File.separator
            + "iFlytek_YDPT" + File.separator + "voice";
}
