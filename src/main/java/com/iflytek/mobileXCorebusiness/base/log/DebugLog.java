/*
 * Gathers the app's logging behind one static facade. Level methods pass their calls to Logging
 * with a fixed tag prefix, while the save methods append text lines to files under DIR_EXT_VIAFLY
 * on external storage. Most file writes are queued on ThreadPoolManager.EXECUTOR, so callers
 * return before any I/O; the plain-string savers instead call FileManager on the caller's thread.
 * Many savers are gated by a TestHelper flag read at each call. logUncaughtException installs a
 * process-wide handler that writes a key:value crash record, and saveLogtoFile copies logcat
 * output into adb.log.
 */
package com.iflytek.mobileXCorebusiness.base.log;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobileXCorebusiness.base.utils.TestHelper;
import com.iflytek.mobileXCorebusiness.base.utils.ThreadPoolManager;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DebugLog
{
    /**
     * A compile-time constant copied into mLoggingEnabled; while it is false, isEnabled returns
     * false.
     */
    public static final boolean DEBUG_LOG_FLAG = false;
    /**
     * Evaluated once when the class initialises. Every file name below is appended to it directly,
     * so it depends on the trailing slash.
     */
    public final static String PATH_STORAGE_CARD = Environment.getExternalStorageDirectory() + "/ViaFly/"; //SD卡目录
    
    private static final boolean mLoggingEnabled = DEBUG_LOG_FLAG;
    
    /**
     * Put in front of every tag given to the level methods, so tag "Net" reaches Logging as
     * APP_PREFIX followed by "Net".
     */
    public static final String APP_PREFIX = "ViaFly_";
    
    public static final String DIR_EXT_VIAFLY = PATH_STORAGE_CARD;
    
    //uncaught_exception信息存在文件名为UncaughtException.log中
    public static final String FILE_EXCEPTION_LOG = "UncaughtException.log";
    
    /**
     * Target of saveUserLog, written only while TestHelper's msc log flag is on.
     */
    public static final String FILE_USER_LOG = "UseInfo.log";
    
    /**
     * Target of saveAuthLog, written only while TestHelper's auth log flag is on.
     */
    public static final String FILE_AUTH_LOG = "AuthInfo.log";
    
    //操作日志
    private static final String FILE_OPLOG = "operation.log";
    
    //移动中间件日志
    private static final String FILE_CMCCLOG = "cmcc.log";
    
    //tts合成日志
    private static final String FILE_TTSLOG = "tts.log";
    
    //lbs
    private static final String FILE_LOCATION = "location.log";
    
    //本地呼叫
    public static final String FILE_CALLLOG = "call.log";
    
    //短信提交
    public static final String FILE_SMSLOG = "sms.log";
    
    //adb信息
    public static final String FILE_ADB_LOG = "adb.log";
    
    //指令统计信息
    public static final String FILE_STAT_LOG = "stat.log";
    
    
    //日志文件最大容量(5M)
    private static final int MAX_FILE_SIZE = 5 * 1024 * 1024;
    
    /**
     * Keys of the crash record built by MyUncaughtExceptionHandler. Each key is followed by its
     * value and SEPARATE.
     */
    private static final String CREATE_TIME = "createtime:";
    private static final String VERSION = "version:";
    private static final String APCODE = "apcode:";
    private static final String DF = "df:";
    private static final String USED_APP = "usedapp:";
    private static final String OSID = "osid:";
    private static final String UA = "ua:";
    private static final String ERROR_MSG = "errormsg:";
    /**
     * Ends each crash-record entry. Its trailing space makes every key after the first start its
     * line with a space, as in "createtime:...\n version:...".
     */
    private static final String SEPARATE = "\n ";
    
    /**
     * Each level method returns Logging's result unchanged; the prefix is added here so callers
     * can pass short tags.
     */
    public static int v(String tag, String msg)
    {
        return Logging.v(APP_PREFIX + tag, msg);
    }
    
    public static int v(String tag, String msg, Throwable tr)
    {
        return Logging.v(APP_PREFIX + tag, msg, tr);
    }
    
    public static int d(String tag, String msg)
    {
        return Logging.d(APP_PREFIX + tag, msg);
    }
    
    public static int d(String tag, String msg, Throwable tr)
    {
        return Logging.d(APP_PREFIX + tag, msg, tr);
    }
    
    public static int i(String tag, String msg)
    {
        return Logging.i(APP_PREFIX + tag, msg);
    }
    
    public static int i(String tag, String msg, Throwable tr)
    {
        return Logging.i(APP_PREFIX + tag, msg, tr);
    }
    
    public static int w(String tag, String msg)
    {
        return Logging.w(APP_PREFIX + tag, msg);
    }
    
    public static int w(String tag, String msg, Throwable tr)
    {
        return Logging.w(APP_PREFIX + tag, msg, tr);
    }
    
    public static int w(String tag, Throwable tr)
    {
        return Logging.w(APP_PREFIX + tag, tr);
    }
    
    public static int e(String tag, String msg)
    {
        return Logging.e(APP_PREFIX + tag, msg);
    }
    
    public static int e(String tag, String msg, Throwable tr)
    {
        return Logging.e(APP_PREFIX + tag, msg, tr);
    }
    
    /**
     * Both timing methods ignore their arguments, log nothing and return 0.
     */
    public static int getElapsedRealtime(String tag, String msg)
    {
        return 0;
    }
    
    public static int getSystemCurrentTime(String tag, String msg)
    {
        return 0;
    }
    
    //get exception message from Throwable
    public static String getExceptionTrace(Throwable e)
    {
        // Renders the full stack trace, causes included, into a string through a StringWriter. A
        // null throwable yields null, not an empty string.
        if (e != null)
        {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        }
        return null;
    }
    
    //save the trace infomation to sdcard 
    public static void saveExceptionTrace(final Context context, final Throwable e)
    {
        // The work is queued on the shared executor, so the method returns at once and the record
        // reaches the file later.
        ThreadPoolManager.EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // With a null throwable, tmp is null and the write of tmp below throws. The broad
                // catch swallows that, leaving the three header lines without a trace.
                String tmp = getExceptionTrace(e);
                File dir = new File(DIR_EXT_VIAFLY);
                File f = new File(DIR_EXT_VIAFLY  + FILE_EXCEPTION_LOG);
                FileOutputStream fs = null;
                try
                {
                    // The mkdirs result is ignored. If the directory still does not exist, the
                    // open throws FileNotFoundException, which is swallowed, and nothing is
                    // written.
                    dir.mkdirs();
                    // Append mode: each call adds a block after earlier ones, made of version,
                    // OSID|download id, user agent, trace and a blank line.
                    fs = new FileOutputStream(f, true);
                    fs.write(com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getVersion().getBytes());
                    fs.write('\n');
                    String osInfo = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getOSID() + "|" + com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getDownloadFromId();
                    fs.write(osInfo.getBytes());
                    fs.write('\n');
                    fs.write(com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getUserAgent().getBytes());
                    fs.write('\n');
                    fs.write(tmp.getBytes());
                    fs.write('\n');
                    fs.write('\n');
                    fs.close();
                }
                catch (FileNotFoundException e1)
                {
                    
                    
                }
                catch (IOException e2)
                {                   
                    
                }
                catch (Exception e3)
                {
                    
                }
                finally
                {
                    // Runs whether or not the write succeeded, so the throwable is also sent to
                    // logcat under an empty tag.
                    Log.e("","",e);
                    // Closes the stream when a write threw before the close inside try; closing a
                    // FileOutputStream that is already closed has no effect.
                    if (null != fs)
                    {
                        try
                        {
                            fs.close();
                        }
                        catch (IOException e4)
                        {
                        }
                    }
                }
                return;
            }
        });
    }
    
    /**
     * Runs on the caller's thread. The first writeString call passes false, and its returned
     * length is compared with MAX_FILE_SIZE (5 * 1024 * 1024 = 5242880). Only when the length is
     * larger is the same line written again with true. The next three savers follow the same
     * pattern.
     */
    public static void saveOpLog(String logContent)
    {
        String file = DIR_EXT_VIAFLY + FILE_OPLOG;
        int len = FileManager.writeString(file, logContent + "\n", false);
        if (len > MAX_FILE_SIZE)
        {
            FileManager.writeString(file, logContent + "\n", true);
        }
    }
    
    public static void saveSpeechLog(String logContent)
    {
        // The only saver here whose file name is a literal rather than a constant.
        String file = DIR_EXT_VIAFLY + "speech.log";
        int len = FileManager.writeString(file, logContent + "\n", false);
        if (len > MAX_FILE_SIZE)
        {
            FileManager.writeString(file, logContent + "\n", true);
        }
    }
    
    public static void saveTtsLog(String logContent)
    {
        String file = DIR_EXT_VIAFLY + FILE_TTSLOG;
        int len = FileManager.writeString(file, logContent + "\n", false);
        if (len > MAX_FILE_SIZE)
        {
            FileManager.writeString(file, logContent + "\n", true);
        }
    }
    
    public static void saveCmccLog(String logContent)
    {
        String file = DIR_EXT_VIAFLY + FILE_CMCCLOG;
        int len = FileManager.writeString(file, logContent + "\n", false);
        if (len > MAX_FILE_SIZE)
        {
            FileManager.writeString(file, logContent + "\n", true);
        }
    }
    
    /**
     * Shared writer behind most file logs. path is relative to DIR_EXT_VIAFLY, and each call
     * appends a millisecond timestamp line and then a tag|content line. A device header comes
     * first only when the file is empty and a context is given, which is why the schedule init
     * methods pass a context and the per-entry savers pass null.
     */
    public static void saveLog(final Context context, final String path, final String tag, final String logContent)
    {
        ThreadPoolManager.EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                File dir = new File(DIR_EXT_VIAFLY);
                File f = new File(DIR_EXT_VIAFLY + path);
                FileOutputStream fs = null;
                // Null or empty content is not echoed to logcat, but it still produces a file
                // entry below.
                if (!TextUtils.isEmpty(logContent))
                {
                    DebugLog.d(tag, logContent);
                }
                
                try
                {
                    dir.mkdirs();
                    fs = new FileOutputStream(f, true);
                    // The append-mode open above creates a missing file without writing to it, so
                    // length 0 means the file is new or empty. The header has four lines: version,
                    // OSID|download id, user agent, and IMEI|uid.
                    if ((f.length() == 0) && (context != null))
                    {
                        fs.write(com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getVersion().getBytes());
                        fs.write('\n');
                        String osInfo = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getOSID() + "|" + com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getDownloadFromId();
                        fs.write(osInfo.getBytes());
                        fs.write('\n');
                        fs.write(com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getUserAgent().getBytes());
                        fs.write('\n');
                        String imei_info = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getIMEI() + "|" + com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getUid();
                        fs.write(imei_info.getBytes());
                        fs.write('\n');
                    }
                    
                    fs.write(getFormatDate().getBytes());
                    fs.write('\n');
                    // Concatenation turns null parts into the text "null", so an init call with a
                    // null tag and null content writes the line "null|null" after its timestamp.
                    String logInfo = tag + "|" + logContent;
                    if (logInfo != null)
                    {
                        fs.write(logInfo.getBytes());
                    }
                    fs.write('\n');
                    fs.close();
                }
                catch (FileNotFoundException e1)
                {
                    
                    
                }
                catch (IOException e2)
                {                   
                    
                }
                catch (Exception e3)
                {
                    
                }
                finally
                {
                    // Same double-close guard as in saveExceptionTrace.
                    if (null != fs)
                    {
                        try
                        {
                            fs.close();
                        }
                        catch (IOException e4)
                        {
                        }
                    }
                }
                
            }
        });
    }
    
    //本地呼叫、短信提交
    public static void saveSmsLog(Context context, String tag, String logContent)
    {
        // The flag is checked on every call before anything is queued. While it is off, nothing
        // goes to logcat or to the file.
        if (!TestHelper.getInstance().getSmsLogFlag())
        {
            return;
        }
        saveLog(context, FILE_SMSLOG, tag, logContent);
    }
    
    //LBS
    public static void saveLbsLog(Context context, String log, Exception e)
    {
        // The record goes to UncaughtException.log through UncaughtExceptionWriter on the
        // executor: date, device lines, the exception's stack trace, then the log text.
        ThreadPoolManager.EXECUTOR.execute(new UncaughtExceptionWriter(context, e, log));
    }
    
    public static void saveLocationLog(String logContent)
    {
        String file = DIR_EXT_VIAFLY + FILE_LOCATION;
        // getFormatDate is called separately for each writeString call, so a second write can
        // carry a later timestamp than the first. Each line is the timestamp, " : ", the content
        // and a newline.
        int len = FileManager.writeString(file, getFormatDate() + " : " + logContent + "\n", false);
        if (len > MAX_FILE_SIZE)
        {
            FileManager.writeString(file, getFormatDate() + " : " + logContent + "\n", true);
        }
    }
    
    public static void saveUserLog(Context context, String tag, String logContent)
    {
        if (!TestHelper.getInstance().getMscLogFlag())
        {
            return;
        }
        saveLog(context, FILE_USER_LOG, tag, logContent); 
    }
    
    public static void saveAuthLog(Context context, String tag, String logContent)
    {
        if (!TestHelper.getInstance().getAuthLogFlag())
        {
            return;
        }
        saveLog(context, FILE_AUTH_LOG, tag, logContent);
    }
    
    
    
    
    /**
     * These paths sit in a schedule subfolder, but saveLog creates only DIR_EXT_VIAFLY. The
     * subfolder must already exist, or the open fails and the entry is silently dropped.
     */
    public static final String SCHEDULE_RUN_LOG_FILE_NAME = "schedule/ScheduleRunLog.log";
    public static final String SCHEDULE_CASE_FILE_NAME = "schedule/ScheduleCaseLog.log";
    public static final String SCHEDULE_RESULT_FILE_NAME = "schedule/ScheduleResultLog.log";
    
    /**
     * Passes a context so that, if the run log is still empty, the device header is written. It
     * also appends a timestamp and a "null|null" line. The case and result init methods below do
     * the same on their own files.
     */
    public static void initScheduleRunFile(Context context)
    {
        if (!TestHelper.getInstance().getScheduleLogFlag())
        {
            return;
        }
        saveLog(context, SCHEDULE_RUN_LOG_FILE_NAME, null, null);
    }
    
    /**
     * Passes no context, so these entries never add a header; initScheduleRunFile is the call that
     * can write one.
     */
    public static void saveScheduleRunLog(String tag, String content)
    {
        if (!TestHelper.getInstance().getScheduleLogFlag())
        {
            return;
        }
        saveLog(null, SCHEDULE_RUN_LOG_FILE_NAME, tag, content);
    }
    
    public static void initScheduleCaseFile(Context context)
    {
        if (!TestHelper.getInstance().getScheduleLogFlag())
        {
            return;
        }
        saveLog(context, SCHEDULE_CASE_FILE_NAME, null, null);
    }
    
    public static void saveScheduleCaseLog(String tag, String content)
    {
        if (!TestHelper.getInstance().getScheduleLogFlag())
        {
            return;
        }
        saveLog(null, SCHEDULE_CASE_FILE_NAME, tag, content);
    }
    
    public static void initScheduleResultFile(Context context)
    {
        if (!TestHelper.getInstance().getScheduleLogFlag())
        {
            return;
        }
        saveLog(context, SCHEDULE_RESULT_FILE_NAME, null, null);
    }
    
    public static void saveScheduleResultLog(String tag, String logContent)
    {
        if (!TestHelper.getInstance().getScheduleLogFlag())
        {
            return;
        }
        saveLog(null, SCHEDULE_RESULT_FILE_NAME, tag, logContent);
    }
    
    
    /**
     * Calls saveLog with no context, so stat.log never gets a device header.
     */
    public static void saveStatLog(String tag, String logContent)
    {
        if (!TestHelper.getInstance().getStatLogFlag())
        {
            return;
        }
        saveLog(null, FILE_STAT_LOG, tag, logContent);
    }
    
    
    
    
    
    
    
    //UncauhtExceptionHandler
    public static void logUncaughtException(Context context)
    {
        // Replaces the default handler for every thread. The previous default handler is dropped,
        // not called, and the context stays referenced for as long as the handler is installed.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(context));
    }
    
    /**
     * Turns an uncaught throwable into a key:value record appended to UncaughtException.log. The
     * record is built and written on the executor, so uncaughtException returns to the failing
     * thread at once.
     */
    private static class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
    {
        private Context mContext;
        
        public MyUncaughtExceptionHandler(Context context)
        {
            mContext = context;
        }
        
        @Override
        public void uncaughtException(Thread thread, Throwable ex)
        {
            saveUncaughtException(mContext, ex);
        }
        
        private void saveUncaughtException(final Context context, final Throwable e)
        {
            ThreadPoolManager.EXECUTOR.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    File dir = new File(DIR_EXT_VIAFLY);
                    File f = new File(DIR_EXT_VIAFLY  + FILE_EXCEPTION_LOG);
                    FileOutputStream fs = null;
                    StringBuilder log = new StringBuilder();
                   
                    try
                    {
                        dir.mkdirs();
                        
                        // Second-precision timestamp from getDate, unlike the millisecond stamp
                        // saveLog uses.
                        String createTime = getDate();
                        log.append(CREATE_TIME).append(createTime).append(SEPARATE);
                        
                        String version = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getVersion();
                        log.append(VERSION).append(version).append(SEPARATE);
                        
                        String apn = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(mContext).getAppConfig().getApnType();
                        log.append(APCODE).append(apn).append(SEPARATE);
                        
                        String df = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getDownloadFromId();
                        log.append(DF).append(df).append(SEPARATE);
                        
                        // A fixed value, not read from the app configuration.
                        log.append(USED_APP).append("com.iflytek.cmcc").append(SEPARATE);
                        
                        String osid = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getOSID();
                        log.append(OSID).append(osid).append(SEPARATE);
                       
                        String ua = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context).getAppConfig().getUserAgent();
                        log.append(UA).append(ua).append(SEPARATE);
                       
                        // ':' is the key separator of this log format, so it is blanked out in the trace
                        String errormsg = Log.getStackTraceString(e);
                        if(!TextUtils.isEmpty(errormsg))
                        {
                            errormsg = errormsg.replace(':', ' ');
                        }
                        // "\n\n" plus SEPARATE ends a record with three line breaks, and the next
                        // record's createtime key starts after a single space.
                        log.append(ERROR_MSG).append(errormsg).append("\n\n").append(SEPARATE);
                        
                        // The file is opened only after the whole record is built, so an exception
                        // in any configuration lookup leaves the file untouched.
                        fs = new FileOutputStream(f, true);
                        fs.write(log.toString().getBytes());
                        fs.flush();
                        fs.close();
                    }
                    catch (FileNotFoundException e1)
                    {
                    }
                    catch (IOException e2)
                    {
                    }
                    catch (Exception e3)
                    {
                    }
                    finally
                    {
                        // The finally block runs whether or not the write succeeded. It echoes the
                        // throwable to logcat and then calls Process.killProcess, ahead of the
                        // stream close below.
                        Log.e("","",e);
                        android.os.Process.killProcess(android.os.Process.myTid());
                        if (fs != null)
                        {
                            try
                            {
                                fs.close();
                                fs = null;
                            }
                            catch (IOException e10)
                            {
                                e10.printStackTrace();
                            }
                        }
                    }
                    return;
                }
            });
        }
    }
    
    /**
     * Package-private so UncaughtExceptionWriter can stamp its records. A new SimpleDateFormat on
     * each call means no formatter instance is shared between executor threads.
     */
    static String getDate()
    {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        return sf.format(cal.getTime());
    }
    
    /**
     * Millisecond variant, used for saveLog entries and location lines.
     */
    private static String getFormatDate()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINESE).format(System.currentTimeMillis());
    }
    
    public static boolean isEnabled()
    {
        return mLoggingEnabled;
    }
    
    
    /**
     * Only while TestHelper's adb log flag is on, this starts logcat with time-stamped lines and
     * copies its output into adb.log on the executor.
     */
    public static void saveLogtoFile(Context context){
        
        if (!TestHelper.getInstance().getAdbLogFlag()) {
            return;
        }
        
            // 获取logcat
            ThreadPoolManager.EXECUTOR.execute(new Runnable(){

                @Override
                public void run()
                {
                    String shell ="logcat -v time";
                    try{
                        Process process = Runtime.getRuntime().exec(shell);
                        InputStream inputStream = process.getInputStream();
                        // adb.log is created if missing. The FileOutputStream below opens it
                        // without append, so each run replaces the previous capture.
                        File logFile = new File(DIR_EXT_VIAFLY + FILE_ADB_LOG);
                        if (!logFile.exists()) {
                            logFile.createNewFile();
                        }
    
                        // Caps the copy at 20 * 1024 * 1024 = 20971520 bytes. The copy is skipped
                        // unless isAvaiableSpace reports more than 20 MB free.
                        final int maxRecordSize = 20 * 1024 * 1024;
                        byte[] buffer = new byte[1024];
                        int bytesLeft = maxRecordSize;
                        try {
                            if (isAvaiableSpace(20)) {
                                FileOutputStream fos = new FileOutputStream(logFile);
                                try {
                                    while (bytesLeft > 0) {
                                        // Reads at most 1024 bytes, or fewer near the cap: with
                                        // 300 bytes left, the read asks for 300, so the total
                                        // never passes the cap.
                                        int read = inputStream.read(buffer, 0, Math.min(bytesLeft, buffer.length));
                                        // If logcat's output ends before the cap, the EOFException
                                        // stops the copy. The finally blocks close both streams
                                        // and the outer catch prints the trace.
                                        if (read == -1) {
                                            throw new EOFException("Unexpected end of data");
                                        }
                                        fos.write(buffer, 0, read);
                                        bytesLeft -= read;
                                    }
                                } finally {
                                    fos.close();
                                }
                            }
                        } finally {
                            inputStream.close();
                        }
    
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                
            });
    }
    
    //剩余空间必须大于多少MB 
    public static boolean isAvaiableSpace(int sizeMb){
        boolean ishasSpace  = false;
        // Returns false without measuring when external storage is not mounted.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            String sdcard=Environment.getExternalStorageDirectory().getPath();
            StatFs statFs=new StatFs(sdcard);
            long blockSize=statFs.getBlockSize();
            long blocks=statFs.getAvailableBlocks();
            // Integer division truncates to whole MB, and the test below is strict. For example,
            // 5120 free blocks of 4096 bytes give 20971520 bytes, exactly 20 MB, so
            // isAvaiableSpace(20) returns false.
            long availableSpare = (blocks*blockSize)/(1024*1024);
            Log.d("剩余空间", "availableSpare = " + availableSpare);
            if(availableSpare>sizeMb){
              ishasSpace = true;
            }
        }
        return ishasSpace;
    }
}
