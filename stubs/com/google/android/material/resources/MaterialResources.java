// Stand-in for com.google.android.material.resources.MaterialResources (material AAR): font scale and
// colour lookups for the text field's start strip.
package com.google.android.material.resources;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.TintTypedArray;

public final class MaterialResources {
    /**
     * True when the user's font scale is 1.3 or more.
     */
    public static boolean isFontScaleAtLeast1_3(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static ColorStateList getColorStateList(Context context, TintTypedArray attributes, int index) {
        return attributes.getColorStateList(index);
    }
}
