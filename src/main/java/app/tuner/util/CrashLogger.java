package app.tuner.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import logging.LogUtil;

/**
 * Crash log files in the external cache, one a day: crash_yyyy-MM-dd.txt. clean deletes the files
 * of a folder that a filter accepts (old logs, downloaded APKs).
 */
public class CrashLogger {
    private static final CrashLogger INSTANCE = new CrashLogger();

    public static CrashLogger getInstance() {
        return INSTANCE;
    }

    public synchronized void saveLog(Context context, String tag, String text) {
        String name = "crash_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt";
        try (FileWriter writer = new FileWriter(new File(context.getExternalCacheDir(), name), true)) {
            writer.write(text + "\n");
        } catch (IOException e) {
            LogUtil.log(tag + ": " + e.getMessage());
        }
    }

    public void clean(String dir, FilenameFilter filter) {
        File[] files = new File(dir).listFiles(filter);
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }
}
