package attr;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeFlags {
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
