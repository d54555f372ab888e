/*
 * Handles uncaught exceptions for the process. For a non-null throwable it shows a toast, collects
 * the app version and Build fields into deviceInfo, writes a report through CrashLogger, saves the
 * message again and kills the process. The context field must be set before a crash, since every
 * path uses it; defaultHandler is consulted only when the throwable is null.
 */
package app.tuner.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import logging.LogUtil;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final String tag = CrashHandler.class.getName();
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Created eagerly. context and defaultHandler are public fields that must be assigned from
     * outside.
     */
    public static CrashHandler instance = new CrashHandler();
    public Context context;
    /**
     * Filled on each crash; existing keys are overwritten rather than duplicated.
     */
    public Map<String, String> deviceInfo = new HashMap<>();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        boolean handle = false;
        // A null throwable goes to defaultHandler when one is set; otherwise it falls through to
        // killing the process.
        if (throwable == null) {
            handle = false;
        } else {
            // Any exception from these steps is printed and ignored, so the process is still
            // terminated.
            try {
                CustomToast.showToast(this.context,"很抱歉，程序出现异常，请联系管理员");
                collectDeviceInfo(this.context);
                saveCrashInfo(throwable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handle = true;
        }
        if (!handle && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        } else {
            if (throwable != null) {
                CrashLogger.getInstance().saveLog(this.context,this.tag,throwable.getMessage());
            }
            //退出程序
            Process.killProcess(Process.myPid());
            // Runs only if killProcess has not already ended the process.
            System.exit(2);
        }
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pi != null) {

                // A missing versionName is stored as the text "null".
                String versionName = pi.versionName == null ? "null" : pi.versionName;

                // Uses the int versionCode field, turned into a string.
                String versionCode = pi.versionCode + "";

                this.deviceInfo.put("versionName", versionName);
                this.deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.log(e.getMessage());
        }

        Field[] fields = Build.class.getDeclaredFields();

        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build's fields are static, so get(null) reads them. A field whose value is null
                // throws on toString; that exception is logged and the key is skipped.
                this.deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                LogUtil.log(e.getMessage());
            }
        }
    }


    public final void saveCrashInfo(Throwable tr) {
        StringBuffer sb = new StringBuffer();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Each report starts with a CRLF and a timestamp line, so appended reports stay apart.
            sb.append("\r\n" + format.format(new Date()) + "\n");

            // HashMap iteration order is unspecified, so the order of keys can differ between
            // reports.
            for (Map.Entry<String, String> entry : this.deviceInfo.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                sb.append(key + "=" + value + "\n");
            }

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // Prints each throwable in the cause chain in turn, starting from the one thrown.
            for (Throwable cause = tr; cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printWriter);
            }
            printWriter.flush();
            printWriter.close();
            String result = writer.toString();
            sb.append(result);
            CrashLogger.getInstance().saveLog(this.context,this.tag,sb.toString());

        } catch (Exception e) {
            LogUtil.log(e.getMessage());
            // If building the report fails, only that exception's message is saved.
            CrashLogger.getInstance().saveLog(this.context,this.tag,e.getMessage());
        }
    }

}
