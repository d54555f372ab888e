/*
 * Keeps the view's animating flag in step with the animator. While animateOnLayout and
 * shouldAnimate both hold, it replays the animation cycleDuration milliseconds after each end.
 */
package app.ui.widget;

import android.animation.Animator;

import com.garletor.tuner.view.LightingImageView;

public class LightingAnimatorListener implements Animator.AnimatorListener {
    public final LightingImageView view;

    public LightingAnimatorListener(LightingImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.view.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animating = false;
        if (view.animateOnLayout && view.shouldAnimate) {
            // The restart runnable is stored in view.restart as well as being posted.
            view.postDelayed(view.restart = animation::start, view.cycleDuration);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // On Android, cancel() reports onAnimationEnd after this, so the restart check there still
        // runs.
        this.view.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Do nothing
    }
}
