package app.tuner.ui;

import android.animation.ValueAnimator;

import com.garletor.tuner.view.LightingImageView;

/**
 * Moves a LightingImageView's sheen along its diagonal as the sweep runs from 0 to 1: from a full
 * size below-left of the view to a full size above-right of it.
 */
public final class LightingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LightingImageView view;
    /** Which animation of the view this drives; 1 is the sheen sweep. */
    public final int kind;

    public LightingUpdateListener(LightingImageView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The matrix exists only once the view has a size.
        if (view.sheenMatrix == null) {
            return;
        }
        float f = (Float) animation.getAnimatedValue();
        int w = view.viewWidth;
        int h = view.viewHeight;
        view.sheenMatrix.setTranslate(-w + 2 * w * f, h - 2 * h * f);
        view.sheenShader.setLocalMatrix(view.sheenMatrix);
        view.invalidate();
    }
}
