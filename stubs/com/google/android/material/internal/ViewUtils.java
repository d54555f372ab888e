// Stand-in for com.google.android.material.internal.ViewUtils (material AAR): reads a tintMode
// attribute value.
package com.google.android.material.internal;

import android.graphics.PorterDuff;

public final class ViewUtils {
    /**
     * The mode for a tintMode attribute value, or def for any other value.
     */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode def) {
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return def;
        }
    }
}
