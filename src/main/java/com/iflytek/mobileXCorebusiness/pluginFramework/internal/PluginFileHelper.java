/*
 * Static helpers for plugin packages. They validate a downloaded zip by listing its entry names
 * and looking for "plugin.ini" at the root or under "assets/". They open that ini from a zip, a
 * cache location or the app assets, build install paths, check free space on /data, and find the
 * jar inside an installed plugin's src-suffixed folder. checkZipPluginFile chains checkFilePath,
 * an existence check, readZipFiles and checkIniFile, and turns any exception into false. The
 * helper methods keep no state between calls.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.CustomConstant;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class PluginFileHelper {
    /** TAG */
    private static final String TAG = "PluginFileHelper";
    /**  后缀值 */
    public static final String FILE_END = "/";
    /** ini文件后缀名 */
    private static final String INI_SUFFIX = ".ini";
    /** 预置ini配置文件，在资产目录中或rom配置  */
    private static final String INI_PATH = "plugin.ini";
    /** ini资产文件路径 */
    private static final String APK_INI_PATH = "assets/" + INI_PATH;
    /**
     * 检查目录
     * @param path
     * @return
     */
    private static boolean checkFilePath(String path) {
        // Null and empty strings both count as an invalid path.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return true;
    }
    /**
     * 检测Ini配置文件
     * @param zipFiles
     * @return
     */
    private static boolean checkIniFile(ArrayList<String> zipFiles) {
        String iniName = null;
        // Only names ending in ".ini" are compared, and only an exact "plugin.ini" or
        // "assets/plugin.ini" qualifies, so a nested entry such as "conf/plugin.ini" does not
        // count.
        for (String zipFile : zipFiles) {
            if (zipFile.endsWith(INI_SUFFIX)) {
                iniName = zipFile;
                if (!TextUtils.isEmpty(iniName)) {
                    if ((iniName.equals(INI_PATH)) || iniName.equals(APK_INI_PATH)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 读取配置文件
     * @param filePath
     * @param zipFiles
     * @throws IOException
     * @throws IllegalStateException
     */
    private static void readZipFiles(String filePath, ArrayList<String> zipFiles) throws IOException,
            IllegalStateException {
        // Opening throws for a missing or non-zip file. The finally block closes the archive even
        // if enumeration fails. Every entry name, directory entries included, is appended to the
        // caller's list.
        ZipFile zipfile = new ZipFile(filePath);
        try {
            Enumeration<? extends ZipEntry> en = zipfile.entries();
            while (en.hasMoreElements()) {
                ZipEntry entry = en.nextElement();
                zipFiles.add(entry.getName());
            }
        } finally {
            zipfile.close();
        }
    }
    /**
     * 检测插件安装包文件
     * @param filePath
     * @return
     */
    public static boolean checkZipPluginFile(String filePath) {
        try {
            if (!checkFilePath(filePath)) {
                return false;
            }
            if (!FileManager.checkFileExist(filePath)) {
                return false;
            }
            ArrayList<String> zipFiles = new ArrayList<String>();
            readZipFiles(filePath, zipFiles);
            // More than one entry is required, so an archive holding only "plugin.ini" (size 1) is
            // rejected even though checkIniFile would accept it.
            if (zipFiles.size() > 1) {
                if (checkIniFile(zipFiles)) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            // A corrupt or unreadable archive is logged and reported as false instead of
            // propagating.
            Logging.e(TAG, "", e);
        }
        return false;
    }

    /**
     * 获取插件安装包配置文件流
     * The entry is read into memory and the zip is closed before this returns.
     * @param filePath
     * @return
     * @throws IOException
     */
    public static InputStream getZipPluginIniFile(String filePath) throws IOException {
        InputStream inputStream = null;
        // The first entry named "plugin.ini" or "assets/plugin.ini" wins, and null is returned
        // when neither exists.
        ZipFile zipfile = new ZipFile(filePath);
        try {
            Enumeration<? extends ZipEntry> en = zipfile.entries();
            while (en.hasMoreElements()) {
                ZipEntry entry = en.nextElement();
                String name = entry.getName();
                if (!TextUtils.isEmpty(name)) {
                    if ((name.equals(INI_PATH)) || name.equals(APK_INI_PATH)) {
                        // The entry is copied into memory in 8 KB chunks because the returned
                        // stream must stay readable after zipfile.close() runs in the finally
                        // block.
                        InputStream entryStream = zipfile.getInputStream(entry);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = entryStream.read(buffer)) != -1) {
                            bytes.write(buffer, 0, read);
                        }
                        inputStream = parsePluginInfo(bytes.toByteArray());
                        break;
                    }
                }
            }
        } finally {
            zipfile.close();
        }
        return inputStream;
    }
    /**
     * 读取缓存文件配置插件流
     * @param filePath
     * @return
     * @throws IOException
     */
    public static InputStream getCachePluginIniFile(String filePath) throws IOException {
        InputStream inputStream = null;
        File file = new File(filePath);
        // A directory is searched one level deep for a file named exactly "plugin.ini". A plain
        // file is opened only if it has that name itself. In every other case, including a missing
        // path, the result is null.
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            if (null != fileList && fileList.length > 0) {
                for (File tmpFile : fileList) {
                    String fileName = tmpFile.getName();
                    if (!TextUtils.isEmpty(fileName)) {
                        if (fileName.equals(INI_PATH)) {
                            // The caller owns the returned FileInputStream and has to close it.
                            return new FileInputStream(tmpFile);
                        }
                    }
                }
            }
        } else if (file.exists()) {
            if (!TextUtils.isEmpty(file.getName())) {
                if (file.getName().equals(INI_PATH)) {
                    inputStream = new FileInputStream(file);
                }
            }
        }
        return inputStream;
    }

    /**
     * 读取资产目录中的插件配置文件流
     * @param context
     * @param fileName
     * @return
     * @throws IOException
     */
    public static InputStream getAssetPluginIniFile(final Context context, final String fileName) throws IOException {
        // fileName is relative to the assets root, and open throws IOException when the asset is
        // absent.
        return context.getResources().getAssets().open(fileName);
    }
    /** 文件过滤 */
    private static class FileNameSelector implements FilenameFilter {
        /** 过滤的文件后缀类型 */
        private String mFileType;
        /**
         * accept is a case-sensitive suffix test on the entry name only; the directory argument
         * plays no part.
         */
        public FileNameSelector(String type) {
            mFileType = type;
        }
        @Override
        public boolean accept(File dir, String filename) {
            return filename.endsWith(mFileType);
        }
    }

    /**
     * 获取插件安装路径
     * @param pluginId
     * @return
     */
    public static String getInstallPath(final String pluginId) {
        // For pluginId "abc" this yields "/data/data/" + PACKAGE_NAME + "/plugins/abc/". A null id
        // is appended as the text "null".
        StringBuilder resPath = new StringBuilder();
        resPath.append("/data/data/" + CustomConstant.PACKAGE_NAME + "/plugins/");
        resPath.append(pluginId);
        resPath.append(FILE_END);
        return resPath.toString();
    }

    /**
     * 获取HTML5插件安装路径
     * @param pluginId
     * @return
     */
    public static String getHtmlInstallPath(final String pluginId) {
        StringBuilder resPath = new StringBuilder();
        // Same layout as getInstallPath but rooted at the HTML5 install constant, with the
        // trailing "/" always added.
        resPath.append(PluginConstants.PLUGIN_HTML5_INSTALL_PATH);
        resPath.append(pluginId);
        resPath.append(FILE_END);
        return resPath.toString();
    }

    /**
     * 获得可用的磁盘空间(data)
     * @return
     */
    private static long getRomAvailSpace() {
        StatFs dataFileStats = new StatFs("/data");
        // The cast to long happens before the multiply, so 1,000,000 blocks of 4096 bytes gives
        // 4,096,000,000 instead of wrapping past the int range.
        return (long) dataFileStats.getAvailableBlocks() * dataFileStats.getBlockSize();
    }
    /**
     * 检查rom可用空间是否足够
     * @return
     */
    public static boolean isRomAvailSpaceEnough() {
        try {
            long availSpace = getRomAvailSpace();
            // The threshold is 30 MiB, which is 31,457,280 bytes.
            if (availSpace >= 30 * 1024 * 1024) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }
        // If querying StatFs throws, the method reports enough space, so a failed check does not
        // block installation.
        return true;
    }

    /**
     * 解析插件信息
     * @param pluginData
     * @return
     * @throws IOException
     */
    public static InputStream parsePluginInfo(final byte[] pluginData) throws IOException {
        // The bytes are wrapped in a stream as they are; nothing is parsed here.
        return new ByteArrayInputStream(pluginData);
    }

   /**
    * 根据安装地址，获取插件src目录下的jar路径
    * @param installPath
    * @return
    * @throws IOException
    */
   public static String getJarDexPath(final String installPath) throws IOException {
       // Children whose names end with the src suffix are scanned. Inside each one that is a
       // directory, the first entry ending with the jar suffix is taken. The break leaves only the
       // inner loop, so a later src directory holding a jar overrides an earlier one. The result
       // is null when no jar is found or installPath is not a directory.
       String dexPath = null;
       File file = new File(installPath);
       if (file.exists() && file.isDirectory()) {
           File[] files = file.listFiles(new FileNameSelector(PluginConstants.SUFFIX_SRC));
           if (null != files && files.length > 0) {
               for (File tmpFile : files) {
                   if (tmpFile.isDirectory()) {
                       File[] jarFiles = tmpFile.listFiles(new FileNameSelector(PluginConstants.JAR_SUFFIX));
                       if (null != jarFiles && jarFiles.length > 0) {
                           for (File jarFile : jarFiles) {
                               if (jarFile.getName().endsWith(PluginConstants.JAR_SUFFIX)) {
                                   // tmpFile is concatenated through its path string, giving the
                                   // src directory path, a separator, then the jar's name.
                                   dexPath = tmpFile + File.separator + jarFile.getName();
                                   break;
                               }
                           }
                       }
                   }
               }
           }
       }
       return dexPath;
   }

}
