package presenter;

import java.lang.ref.WeakReference;

/** Holds the main screen weakly; MainActivity clears it on destroy. */
public class MainPresenter {
    public WeakReference<Object> viewRef;

    public void attach(Object view) {
        viewRef = new WeakReference<>(view);
    }
}
