// Stand-in for com.google.android.material.resources.MaterialAttributes (material AAR): reads a
// theme attribute.
package com.google.android.material.resources;

import android.content.Context;
import android.util.TypedValue;

public final class MaterialAttributes {
    /**
     * The boolean the context's theme gives attrId, or def when the theme gives none.
     */
    public static boolean resolveBoolean(Context context, int attrId, boolean def) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrId, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return def;
    }
}
