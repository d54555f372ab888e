package com.gyf.immersionbar;

import android.app.Activity;
import android.provider.Settings;

/**
 * Navigation mode of the device.
 */
public class NavigationMode {
    public static final class Result {
        /** Gesture navigation is on, so there is no navigation bar. */
        public boolean gesture;
        /** The navigation bar's size must still be measured (button navigation). */
        public boolean measureBar;
    }

    public static Result of(Activity activity) {
        Result result = new Result();
        // Android's navigation_mode: 0 three buttons, 1 two buttons, 2 gestures.
        result.gesture = Settings.Secure.getInt(activity.getContentResolver(), "navigation_mode", 0) == 2;
        result.measureBar = !result.gesture;
        return result;
    }
}
