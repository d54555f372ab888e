package app.loading;

import android.app.Dialog;
import android.view.View;

/**
 * The one loading dialog shown while a request runs.
 */
public final class LoadingDialogManager {
    public static Dialog dialog;

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static void refresh() {
        dismiss();
    }

    // Click-analytics hook; this build sends no analytics.
    public static void trackClick(View view) {
    }
}
