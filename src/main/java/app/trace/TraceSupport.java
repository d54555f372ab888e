package app.trace;

import android.os.Build;
import android.os.Trace;

public final class TraceSupport {
    /**
     * True when system tracing is on; before API 29 there is no public check, so false.
     */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }
}
