// Stand-in for androidx.core.view.WindowInsetsControllerCompat (core AAR): shows or hides a window's
// system bars. Types are those of WindowInsetsCompat.Type: 1 status bars, 2 navigation bars, 4 caption
// bar.
package androidx.core.view;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class WindowInsetsControllerCompat {
    /** Hidden bars show for a while on a swipe. */
    public static final int BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE = 2;

    private final Window window;
    private final View view;

    public WindowInsetsControllerCompat(Window window, View view) {
        this.window = window;
        this.view = view;
    }

    public void hide(int types) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.getInsetsController().hide(types);
            return;
        }
        int flags = view.getSystemUiVisibility();
        if ((types & 1) != 0) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if ((types & 2) != 0) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        view.setSystemUiVisibility(flags);
    }

    public void setSystemBarsBehavior(int behavior) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.getInsetsController().setSystemBarsBehavior(behavior);
            return;
        }
        int flags = view.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (behavior == 2) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else if (behavior == 1) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        view.setSystemUiVisibility(flags);
    }
}
