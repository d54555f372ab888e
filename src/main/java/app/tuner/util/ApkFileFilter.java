/*
 * A reusable filename filter that accepts any name ending in ".apk", ignoring case.
 */
package app.tuner.util;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFileFilter implements FilenameFilter {
    public static final ApkFileFilter INSTANCE;

    @Override
    public final boolean accept(File fd, String str) {
        // Lowercases with the default locale before the suffix check. The directory argument is
        // not used.
        return str.toLowerCase().endsWith(".apk");
    }

    static {
        INSTANCE = new ApkFileFilter();
    }
}
