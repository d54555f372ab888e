/*
 * Filename filter that picks crash log files older than a given number of days. It takes the base
 * name without its directory and extension and compares it as text with "crash_" plus the cutoff
 * date.
 */
package app.tuner.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public final class CrashLogFilter implements FilenameFilter {
    public final CrashLogger logger;
    public final int days;
    public CrashLogFilter(CrashLogger logger, int days) {
        this.logger=logger;
        this.days=days;
    }


    // Accepts crash log files named before the cutoff date, the given number of days ago
    @Override
    public final boolean accept(File dir, String name) {
        CrashLogger owner = this.logger;
        int offset = this.days;
        // A null logger throws NullPointerException, even though the logger is not otherwise used.
        Objects.requireNonNull(owner);
        String baseName = name;
        if (!TextUtils.isEmpty(name)) {
            int dotIndex = name.lastIndexOf(".");
            int separatorIndex = name.lastIndexOf(File.separator);
            // For example, "report.log" gives "report", "dir/report.log" gives "report",
            // "a.b/report" gives "report" and "report" stays "report".
            if (separatorIndex == -1) {
                if (dotIndex != -1) {
                    baseName = name.substring(0, dotIndex);
                } else {
                    baseName = name;
                }
            } else if (dotIndex != -1 && separatorIndex < dotIndex) {
                baseName = name.substring(separatorIndex + 1, dotIndex);
            } else {
                baseName = name.substring(separatorIndex + 1);
            }
        }

        // A positive count is made negative, so the cutoff always lies in the past. A negative
        // count is used as it is.
        if (offset >= 0) {
            offset *= -1;
        }

        StringBuilder builder = new StringBuilder("crash_");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        Date cutoffDate = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        builder.append(format.format(cutoffDate));
        // The date is zero-padded, so text order matches date order. Names that sort before the
        // cutoff string, that is older ones, are accepted, and the cutoff day itself is rejected.
        return builder.toString().compareTo(baseName) > 0;
    }
}
