/*
 * A shared, stateless Runnable whose run only calls LoadingDialogManager.refresh; INSTANCE avoids
 * creating one per use.
 */
package app.dialog;

import app.loading.LoadingDialogManager;

public final class LaunchRunnable implements Runnable {

    public static final LaunchRunnable INSTANCE = new LaunchRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        LoadingDialogManager.refresh();
    }
}
