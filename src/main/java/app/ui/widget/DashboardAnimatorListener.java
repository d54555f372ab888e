/*
 * Copies each animated value into the dashboard's currentAngle, recomputes its clip bounds, and
 * invalidates only that region, so each frame redraws just the changed area.
 */
package app.ui.widget;

import android.animation.ValueAnimator;

import com.garletor.tuner.view.DashboardView;

import java.util.Objects;

public final class DashboardAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final DashboardView dashboard;

    public DashboardAnimatorListener(DashboardView dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        Objects.requireNonNull(dashboard);
        // The cast assumes the animator produces Float values; any other type throws
        // ClassCastException.
        dashboard.currentAngle = (Float) it.getAnimatedValue();
        dashboard.updateClipBounds();
        dashboard.invalidate(dashboard.clipBounds);
    }
}
