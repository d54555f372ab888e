package support;

import android.view.View;

public final class ViewSupport {
    public static final class Accessibility {
        /**
         * mode: 0 none, 1 polite, 2 assertive.
         */
        public static void setLiveRegion(View view, int mode) {
            view.setAccessibilityLiveRegion(mode);
        }
    }

    public static final class Padding {
        public static int getPaddingStart(View view) {
            return view.getPaddingStart();
        }

        public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
            view.setPaddingRelative(start, top, end, bottom);
        }
    }
}
