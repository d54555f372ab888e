/*
 * A one-shot global layout listener. On the first layout pass it unregisters itself, then starts
 * the view's sweep animator if one has been set.
 */
package app.ui.widget;

import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;

import com.garletor.tuner.view.LightingImageView;

public class LightingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LightingImageView view;

    public LightingLayoutListener(LightingImageView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layout passes from starting the animator again.
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ValueAnimator sweepAnimator = this.view.sweepAnimator;
        if (sweepAnimator != null) {
            sweepAnimator.start();
        }
    }
}
