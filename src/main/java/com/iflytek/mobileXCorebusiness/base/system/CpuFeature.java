/*
 * Reads /proc/cpuinfo lazily and caches its CPU feature line in the static mCpuFeature, which both
 * public methods check before reading. When no feature line is found, the cache stays null, so
 * each later call reads the file again.
 */
package com.iflytek.mobileXCorebusiness.base.system;

import com.iflytek.mobileXCorebusiness.base.log.Logging;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU特性获取
 */
public class CpuFeature {

    private static final String TAG = "SPEECH_CpuFeature"; //$NON-NLS-1$

    private static String mCpuFeature;

    public static boolean isARM_NEON() {
        if (null == mCpuFeature) {
            readCpuInfo();
        }
        
        if (null != mCpuFeature) {
            // Only the all-lowercase and all-uppercase spellings match, so a line containing only
            // "Neon" gives false.
            return (mCpuFeature.contains("neon") || mCpuFeature.contains("NEON")); 
        }

        // Reached when the file could not be read or had no Features line.
        return false;
    }

    public static String getCpuFeature() {
        if (null == mCpuFeature) {
            readCpuInfo();
        }

        return mCpuFeature;
    }

    /*
     * Stores the first "Features" line of /proc/cpuinfo in mCpuFeature.
     */
    private static void readCpuInfo() {
        FileReader fr;
        try {
            fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            while (text != null) {
                
                if (null != text && text.contains("Features")) {
                    mCpuFeature = text;
                    break;
                }
                text = br.readLine();
            }
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Logs "CPU INFO:null" when nothing was found.
        Logging.d (TAG, "CPU INFO:" + mCpuFeature);
    }
}
