/*
 * Tests DebugLog's writers in the external log folder. Some writers append synchronously to fixed
 * files, with a size limit. Others are handed to a pool and write a header of version, OS and
 * channel lines before each record, gated by flags in speech.ini. Before each test the folder is
 * wiped, the schedule subfolder is created and speech.ini is copied in from assets. Pool-written
 * files are polled with await, and synchronous ones are read at once. read returns null for an
 * absent file, which lets a test prove that a gated log was never created.
 */
package com.iflytek.mobileXCorebusiness.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.base.utils.FileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

    /**
     * Every file the tests read or write lives in this folder, so the wipe in setUp removes all
     * logs from earlier tests.
     */
    private static final String DIR = DebugLog.DIR_EXT_VIAFLY;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // speech.ini must be in place before TestHelper reads it once per process
        FileManager.deleteFileFromPath(DIR);
        new File(DIR, "schedule").mkdirs();
        try (InputStream in = context.getAssets().open("speech.ini")) {
            Files.copy(in, new File(DIR, "speech.ini").toPath());
        }
    }

    /**
     * Returns null rather than an empty string when the file does not exist.
     */
    private static String read(String name) throws Exception {
        File f = new File(DIR, name);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : null;
    }

    /** Waits for a log written on the pool to hold text. */
    private static String await(String name, String text) throws Exception {
        // Polls up to 500 times at 10 ms, about 5 seconds, before failing.
        for (int i = 0; i < 500; i++) {
            String s = read(name);
            if (null != s && s.contains(text)) {
                return s;
            }
            Thread.sleep(10);
        }
        throw new AssertionError(name + " lacks " + text);
    }

    @Test
    public void plainFileLogs() throws Exception {
        DebugLog.saveOpLog("op1");
        DebugLog.saveOpLog("op2");
        DebugLog.saveSpeechLog("sp");
        DebugLog.saveTtsLog("tts");
        DebugLog.saveCmccLog("cmcc");
        DebugLog.saveLocationLog("lbs");
        // These writers append synchronously, one line per call, so the files can be read without
        // waiting.
        assertEquals("op1\nop2\n", read("operation.log"));
        assertEquals("sp\n", read("speech.log"));
        assertEquals("tts\n", read("tts.log"));
        assertEquals("cmcc\n", read("cmcc.log"));
        // Only the location log puts a date, time and " : " before the text.
        assertTrue(read("location.log").matches("\\d{4}-\\d\\d-\\d\\d [\\d:.]+ : lbs\n"));

        // past 5 MB the file starts afresh with the line
        RandomAccessFile big = new RandomAccessFile(new File(DIR, "operation.log"), "rw");
        // Grows the file to exactly 5 MB, which is enough to make the next write start the file
        // over.
        big.setLength(5 * 1024 * 1024);
        big.close();
        DebugLog.saveOpLog("op3");
        assertEquals("op3\n", read("operation.log"));
    }

    @Test
    public void logsGatedBySpeechIni() throws Exception {
        DebugLog.saveSmsLog(context, "T", "sms1");
        // The SMS log goes through the pool, so the test waits. The header lines come first and
        // the record comes last.
        String[] lines = await("sms.log", "T|sms1").split("\n");
        assertEquals("1.0", lines[0]);
        assertEquals("android_" + android.os.Build.VERSION.RELEASE + "|1001", lines[1]);
        assertEquals("860000000000001|", lines[3]);
        assertEquals("T|sms1", lines[5]);
        DebugLog.saveSmsLog(context, "T", "sms2");
        // The second record adds two lines to the six from the first, giving eight, so the header
        // is not written again.
        assertEquals(8, await("sms.log", "T|sms2").split("\n").length);

        DebugLog.saveAuthLog(context, "T", "auth");
        await("AuthInfo.log", "T|auth");
        DebugLog.initScheduleRunFile(context);
        // initScheduleRunFile writes a record whose two fields are "null|null".
        await(DebugLog.SCHEDULE_RUN_LOG_FILE_NAME, "null|null");
        DebugLog.saveScheduleRunLog("T", "run");
        assertTrue(await(DebugLog.SCHEDULE_RUN_LOG_FILE_NAME, "T|run").startsWith("1.0\n"));

        // flags false: nothing is handed to the pool
        DebugLog.saveUserLog(context, "T", "user");
        DebugLog.saveStatLog("T", "stat");
        // A null from read shows the file was never created, not just left empty.
        assertNull(read(DebugLog.FILE_USER_LOG));
        assertNull(read(DebugLog.FILE_STAT_LOG));
    }

    @Test
    public void exceptionRecords() throws Exception {
        // A null exception gives a null trace, not an empty one.
        assertNull(DebugLog.getExceptionTrace(null));
        String trace = DebugLog.getExceptionTrace(new RuntimeException("outer", new Exception("inner")));
        assertTrue(trace.startsWith("java.lang.RuntimeException: outer"));
        assertTrue(trace.contains("Caused by: java.lang.Exception: inner"));

        DebugLog.saveLbsLog(context, "lbs record", new Exception("no fix"));
        String log = await(DebugLog.FILE_EXCEPTION_LOG, "lbs record");
        String[] lines = log.split("\n");
        // The exception log starts with a timestamp to the second, then the version, the OS and
        // channel line, and the exception's own first line. The caller's text comes last.
        assertTrue(lines[0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1.0", lines[1]);
        assertEquals("android_" + android.os.Build.VERSION.RELEASE + "|1001", lines[2]);
        assertEquals("java.lang.Exception: no fix", lines[4]);
        assertTrue(log.endsWith("\nlbs record"));
    }
}
