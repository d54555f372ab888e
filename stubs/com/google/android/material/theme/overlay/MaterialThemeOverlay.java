// Stand-in for com.google.android.material.theme.overlay.MaterialThemeOverlay (material AAR): the
// context a material view is built with.
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.util.AttributeSet;

public final class MaterialThemeOverlay {
    /**
     * The context a text view is built with. The app defines no theme overlay for text views, so
     * it is the context given.
     */
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return context;
    }
}
