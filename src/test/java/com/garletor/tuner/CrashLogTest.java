/*
 * Checks crash logging against real files in the app's external cache. One test calls the
 * installed crash handler directly and reads back today's report; the other seeds dated logs and a
 * downloaded APK, starts MainActivity through AppHost and checks which files startup removed. Both
 * tests rely on log(int) for the name a report for a given day must have.
 */
package com.garletor.tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import com.garletor.tuner.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.tuner.util.CrashHandler;
import app.tuner.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    /**
     * Built per test instance before cache, because cache reads from the Robolectric application
     * this host holds; swapping the two field lines would use host before it exists.
     */
    private final AppHost host = new AppHost();
    private final File cache = host.app.getExternalCacheDir();

    private File log(int daysAgo) {
        // The long constant makes the product long: 25 days is 2,160,000,000 ms, which would
        // overflow an int.
        Date day = new Date(System.currentTimeMillis() - daysAgo * 86_400_000L);
        return new File(cache, "crash_" + new SimpleDateFormat("yyyy-MM-dd").format(day) + ".txt");
    }

    @Test
    public void crashHandlerInstalledAndWritesReport() throws Exception {
        assertEquals(CrashHandler.instance, Thread.getDefaultUncaughtExceptionHandler());
        CrashHandler handler = CrashHandler.instance;
        handler.collectDeviceInfo(handler.context);
        handler.saveCrashInfo(new IllegalStateException("boom", new IOException("disk")));

        String report = new String(Files.readAllBytes(log(0).toPath()), StandardCharsets.UTF_8);
        // The report must open with CR LF and a timestamp line ending in a bare LF; (?s) lets the
        // trailing .* run across all remaining lines.
        assertTrue(report.matches("(?s)\\r\\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*"));
        assertTrue(report.contains("versionName=1.0.0\n"));
        assertTrue(report.contains("versionCode=1\n"));
        assertTrue(report.contains("MODEL=" + Build.MODEL + "\n"));
        assertTrue(report.contains("java.lang.IllegalStateException: boom"));
        // The exception is created inside this method, so its printed stack trace has to contain
        // this method's frame.
        assertTrue(report.contains("at " + getClass().getName() + ".crashHandlerInstalledAndWritesReport"));
        assertTrue(report.contains("Caused by: java.io.IOException: disk"));
    }

    @Test
    public void mainStartDeletesOldLogsAndApks() throws Exception {
        File apk = new File(cache, "apk/music_1.0.1.apk");
        apk.getParentFile().mkdirs();
        // createNewFile returns false for a file that already exists, so the assert also fails on
        // leftovers in the cache.
        for (File f : new File[]{log(8), log(7), log(0), apk}) {
            assertTrue(f.createNewFile());
        }
        // Agreement and an install date in seconds of now are stored first, and commit writes them
        // before MainActivity reads the same store.
        PrefsStore prefs = new PrefsStore(host.app, "app_info");
        prefs.putValue("is_reg_protocol_agree", true);
        prefs.putValue("install_date", System.currentTimeMillis() / 1000);
        prefs.editor.commit();

        host.start(new Intent(host.app, MainActivity.class)).idle(0);
        // The eight-day log goes while the seven-day one stays, so the age cutoff lies between
        // those two days.
        assertFalse(log(8).exists());
        assertFalse(apk.exists());
        assertTrue(log(7).exists());
        assertTrue(log(0).exists());
    }
}
