/*
 * Sends each message to Android's error log under one fixed tag.
 */
package logging;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "tuner";

    public static void log(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
