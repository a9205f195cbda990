/*
 * Declares an instance-style logging contract that matches DebugLog's level methods, timing
 * methods, trace helper and enabled check. Its saveLog takes only a tag and content, and DebugLog
 * does not declare that it implements this interface.
 */
package com.iflytek.mobileXCorebusiness.base.log;

public interface IDebugLog
{
    int v(String tag, String msg);
    
    int v(String tag, String msg, Throwable tr);
    
    int d(String tag, String msg);
    
    int d(String tag, String msg, Throwable tr);
    
    int i(String tag, String msg);
    
    int i(String tag, String msg, Throwable tr);
    
    int w(String tag, String msg);
    
    int w(String tag, String msg, Throwable tr);
    
    int w(String tag, Throwable tr);
    
    int e(String tag, String msg);
    
    int e(String tag, String msg, Throwable tr);
    
    int getElapsedRealtime(String tag, String msg);
    
    int getSystemCurrentTime(String tag, String msg);
    
    String getExceptionTrace(Throwable e);
    
    void saveLog(String tag, String logContent);
    
    boolean isEnabled();
}
