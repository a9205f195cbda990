/*
 * Appends one record to UncaughtException.log when run: a second-precision date, the app version,
 * OSID|download id, the user agent, the exception's stack trace and then the caller's text.
 * DebugLog.saveLbsLog queues it on the executor, so the fields are fixed at construction and the
 * write happens later.
 */
package com.iflytek.mobileXCorebusiness.base.log;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.base.environment.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

final class UncaughtExceptionWriter implements Runnable
{
    final Context context;

    final Exception exception;

    final String log;

    UncaughtExceptionWriter(Context context, Exception exception, String log)
    {
        this.context = context;
        this.exception = exception;
        this.log = log;
    }

    @Override
    public void run()
    {
        File dir = new File(DebugLog.DIR_EXT_VIAFLY);
        File f = new File(DebugLog.DIR_EXT_VIAFLY + DebugLog.FILE_EXCEPTION_LOG);
        FileOutputStream fs = null;
        try
        {
            dir.mkdirs();
            fs = new FileOutputStream(f, true);
            fs.write(DebugLog.getDate().getBytes());
            fs.write('\n');
            
            fs.write(Environment.getInstance(context).getAppConfig().getVersion().getBytes());
            fs.write('\n');
            String osInfo = Environment.getInstance(context).getAppConfig().getOSID() + "|" + Environment.getInstance(context).getAppConfig().getDownloadFromId();
            fs.write(osInfo.getBytes());
            fs.write('\n');
            fs.write(Environment.getInstance(context).getAppConfig().getUserAgent().getBytes());
            fs.write('\n');
                     
            // The trace is written through a PrintStream that wraps fs and is never closed on its
            // own. A null exception or null log makes a call throw; the catches swallow it,
            // leaving the record cut short after the lines already written.
            PrintStream ps = new PrintStream(fs);
            this.exception.printStackTrace(ps);
            fs.write('\n');
                    
            fs.write(log.getBytes());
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
    }
}
