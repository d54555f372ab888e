package support;

import android.view.ViewGroup;

public final class MarginSupport {
    public static void setMarginEnd(ViewGroup.MarginLayoutParams params, int marginEnd) {
        params.setMarginEnd(marginEnd);
    }
}
