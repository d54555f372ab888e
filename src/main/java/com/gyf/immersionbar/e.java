package com.gyf.immersionbar;

import android.app.Activity;
import android.provider.Settings;

/**
 * Navigation mode of the device.
 */
public class e {
    public static final class a_2 {
        /** Gesture navigation is on, so there is no navigation bar. */
        public boolean a;
        /** The navigation bar's size must still be measured (button navigation). */
        public boolean b;
    }

    public static a_2 a(Activity activity) {
        a_2 result = new a_2();
        // Android's navigation_mode: 0 three buttons, 1 two buttons, 2 gestures.
        result.a = Settings.Secure.getInt(activity.getContentResolver(), "navigation_mode", 0) == 2;
        result.b = !result.a;
        return result;
    }
}
