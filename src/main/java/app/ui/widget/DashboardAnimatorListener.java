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
        DashboardView this_ = dashboard;
        int DEFAULT_VALUE = DashboardView.DEFAULT_VALUE;
        Objects.requireNonNull(this_);
        // The animator must produce Float values, or this cast throws.
        this_.currentAngle = (Float) it.getAnimatedValue();
        this_.updateClipBounds();
        // Redraws only the recomputed clip area, not the whole view.
        this_.invalidate(this_.clipBounds);
    }
}
