// Stand-in for androidx.core.view.WindowInsetsCompat (core AAR): the inset types that
// WindowInsetsControllerCompat shows and hides.
package androidx.core.view;

public final class WindowInsetsCompat {
    public static final class Type {
        /** Status bars (1), navigation bars (2) and the caption bar (4). */
        public static int systemBars() {
            return 1 | 2 | 4;
        }
    }
}
