/*
 * Static pass-throughs to android.util.Log for the verbose, debug, info, warn and error levels,
 * each with and without a Throwable, plus a query of DebugLog's switch; none of the level calls
 * consults that switch.
 */
package com.iflytek.mobileXCorebusiness.base.log;

import android.util.Log;

/**
 * The level calls under DebugLog: each hands its arguments on to android.util.Log and returns
 * what Log returns.
 */
public final class Logging
{
    public static int v(String tag, String msg)
    {
        return Log.v(tag, msg);
    }
    
    public static int v(String tag, String msg, Throwable tr)
    {
        return Log.v(tag, msg, tr);
    }
    
    public static int d(String tag, String msg)
    {
        return Log.d(tag, msg);
    }
    
    public static int d(String tag, String msg, Throwable tr)
    {
        return Log.d(tag, msg, tr);
    }
    
    public static int i(String tag, String msg)
    {
        return Log.i(tag, msg);
    }
    
    public static int i(String tag, String msg, Throwable tr)
    {
        return Log.i(tag, msg, tr);
    }
    
    public static int w(String tag, String msg)
    {
        return Log.w(tag, msg);
    }
    
    public static int w(String tag, String msg, Throwable tr)
    {
        return Log.w(tag, msg, tr);
    }
    
    /**
     * Throwable-only form: Log writes the stack trace under the tag with no message text.
     */
    public static int w(String tag, Throwable tr)
    {
        return Log.w(tag, tr);
    }
    
    public static int e(String tag, String msg)
    {
        return Log.e(tag, msg);
    }
    
    public static int e(String tag, String msg, Throwable tr)
    {
        return Log.e(tag, msg, tr);
    }
    
    /**
     * The project's debug flag, DebugLog.DEBUG_LOG_FLAG.
     */
    public static boolean isDebugLogging()
    {
        // Reports DebugLog's state only; callers must check it themselves before logging.
        return DebugLog.isEnabled();
    }
}
