/*
 * Lazily created singleton that parses an INI file from the external log directory once, in its
 * constructor, and answers configuration lookups from it. Every lookup goes through getValue,
 * which selects a section and then a key. When the file is missing or unreadable, mIniFile stays
 * null, so string getters return null and flag getters return false for the life of the instance.
 * It also sends fixed-action broadcasts and caches the last non-empty session id.
 */
package com.iflytek.mobileXCorebusiness.base.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.parser.IniParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * 工具类
 */
public class TestHelper {

    private static final String TAG = "TestHelper"; //$NON-NLS-1$
    private static TestHelper mInstance = null;
    private final String INI_FILE = DebugLog.DIR_EXT_VIAFLY + "speech.ini";

    private static final String PRO_MSC = "MSC";
    private static final String PRO_VAD = "VAD";
    private static final String PRO_ADDRESS = "ADDRESS";
    private static final String PRO_LOG = "LOGFLAG";
    private static final String PRO_STAT = "STAT";
    /**
     * Maps each INI section name (MSC, VAD, LOGFLAG, STAT, ...) to that section's key/value pairs;
     * null when loading failed.
     */
    private Map<String, Properties> mIniFile;

    /**
     * Null until setMscSessionId receives a non-empty id.
     */
    private String mCacheSessionId;
    
    public static TestHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TestHelper();
        }
        return mInstance;
    }

    private TestHelper() {
        init();
    }

    private void init() {
        File file = new File(INI_FILE);
        // init runs only from the constructor, so a file created later is not picked up by the
        // existing instance.
        if (!file.exists()) {
            Logging.e(TAG, "FileNotFound  " + INI_FILE); //$NON-NLS-1$
            return;
        }
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            mIniFile = IniParser.readFile(input);
            Logging.e(TAG, "init file ok "+INI_FILE); //$NON-NLS-1$
            input.close();
        } catch (FileNotFoundException e) {
            mIniFile = null;
            Logging.e(TAG, "FileNotFoundException " + INI_FILE); //$NON-NLS-1$
        } catch (IOException e) {
            mIniFile = null;
            Logging.e(TAG, "IOException " + INI_FILE); //$NON-NLS-1$
        }
    }

    public String getURL() {
        return getValue(PRO_MSC, "URL");
    }

    public boolean getVadLogFlag() {
        String flag = getValue(PRO_VAD, "VAD_LOG");
        // Only a case-insensitive "true" enables the flag: "TRUE" works, but "1", "yes" or a
        // missing key give false. The other flag getters follow the same rule.
        if (null != flag && flag.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }
     
    public String getIMEI() {
        return getValue(PRO_MSC, "IMEI");
    }

    public String getIMSI() {
        return getValue(PRO_MSC, "IMSI");
    }

    /**
     * Returns null in three cases: no parsed file, no such section, or no such key in the section.
     */
    private String getValue(String properties_key, String property) {
        if (null != mIniFile && null != mIniFile.get(properties_key)) {
            return mIniFile.get(properties_key).getProperty(property);
        }
        return null;
    }

    public boolean getCallLogFlag() {
        String flag = getValue(PRO_LOG, "UPLOAD_CALL_LOG");
        if (null != flag && flag.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    public boolean getSmsLogFlag() {
        String flag = getValue(PRO_LOG, "UPLOAD_SMS_LOG");
        if (null != flag && flag.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * Reads UPLOAD_CONTACT_LOG from the LOGFLAG section.
     */
    public boolean getMscLogFlag() {
        String flag = getValue(PRO_LOG, "UPLOAD_CONTACT_LOG");
        if (null != flag && flag.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    public boolean getAuthLogFlag() {
        String flag = getValue(PRO_LOG, "UPLOAD_AUTH_LOG");
        if (null != flag && flag.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the upload flags, this key lives in the STAT section.
     */
    public boolean getStatLogFlag() {
        String flag = getValue(PRO_STAT, "STAT_LOG");
        if (null != flag && flag.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    public boolean getScheduleLogFlag() {
        String flag = getValue(PRO_LOG, "UPLOAD_SCHEDULE_LOG");
        if (null != flag && flag.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    public boolean getAdbLogFlag() {
        String flag = getValue(PRO_LOG, "UPLOAD_ADB_LOG");
        if (null != flag && flag.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * Receivers match on the action string and can read the int extra "playMode".
     */
    public void sendPlayBeginBroadcast(Context context, int playMode) {
        Intent intent = new Intent("com.iflytek.cmcc.PLAYBEGIN");
        intent.putExtra("playMode", playMode);
        context.sendBroadcast(intent);
    }

    public void sendPlayInterruptBroadcast(Context context) {
        Intent intent = new Intent("com.iflytek.cmcc.PLAYINTERRUPT");
        context.sendBroadcast(intent);
    }

    public void sendPluginInstallBroadcast(Context context) {
        Intent intent = new Intent("com.iflytek.cmcc.PLUGININSTALL");
        context.sendBroadcast(intent);
    }

    public void sendPluginUninstallBroadcast(Context context) {
        Intent intent = new Intent("com.iflytek.cmcc.PLUGINUNINSTALL");
        context.sendBroadcast(intent);
    }
    
    public void setMscSessionId(String id) {
        // Null or empty ids are ignored, keeping the previous value; for example, "abc" followed
        // by "" still returns "abc".
        if (!TextUtils.isEmpty(id)) {
            mCacheSessionId = new String(id);
        }
    }

    public String getMscSessionId() {
        return mCacheSessionId;
    }

}
