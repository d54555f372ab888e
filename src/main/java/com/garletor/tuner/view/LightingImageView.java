/*
 * An image view that can sweep a diagonal light sheen across its picture, optionally cropped to a
 * circle. The constructor reads four attributes and builds sweepAnimator, whose updates go to
 * LightingUpdateListener and whose start and end events go to LightingAnimatorListener; with
 * animateOnLayout it also registers a global layout listener. onSizeChanged builds the circle
 * path, the gradient and its matrix the first time the view has a width. onDraw paints the sheen
 * only while animating is set and that matrix exists, and stopAnimation withdraws the pending
 * restart and cancels a running sweep.
 */
package com.garletor.tuner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.garletor.tuner.R;

import app.tuner.ui.LightingUpdateListener;

import app.ui.widget.LightingAnimatorListener;
import app.ui.widget.LightingLayoutListener;

/**
 * 光斜响应View
 */
public class LightingImageView extends AppCompatImageView {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Stays 0 until the first non-zero size; onSizeChanged relies on this to build the sheen only
     * once.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;

    /**
     * animating gates the sheen in onDraw and the cancel in stopAnimation; stopAnimation clears
     * shouldAnimate.
     */
    public boolean animating = false;
    public boolean shouldAnimate = true;

    public Shader sheenShader;
    public Matrix sheenMatrix;

    /**
     * Automatically start animation on layout.
     */
    public boolean animateOnLayout;

    /**
     * The amount of time(in ms) for each sweep.
     */
    public int duration;

    public int cycleDuration;

    /**
     * Clip the view to a circle.
     */
    public boolean clipToCircle;

    /**
     * Clip rectangle to draw light effect.
     */
    public Rect clipRect;

    /**
     * Paint for drawing lighting sheen.
     */
    public Paint sheenPaint;

    /**
     * Path to clip lighting sheen to.
     */
    public Path circlePath;

    /**
     * Animator that sweeps the sheen.
     */
    public ValueAnimator sweepAnimator;

    /**
     * The next sweep, posted by LightingAnimatorListener; stopAnimation takes it back.
     */
    public Runnable restart;

    public LightingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LightingImageView);
        animateOnLayout = a.getBoolean(R.styleable.LightingImageView_animateOnLayout, false);
        // Defaults are 2500ms per sweep and a 3000ms cycle.
        duration = a.getInt(R.styleable.LightingImageView_duration, 2500);
        cycleDuration = a.getInt(R.styleable.LightingImageView_cycleDuration, 3000);
        clipToCircle = a.getBoolean(R.styleable.LightingImageView_clipToCircle, false);
        a.recycle();

        clipRect = new Rect();
        sheenPaint = new Paint();
        circlePath = new Path();

        sweepAnimator = ValueAnimator.ofFloat(0f, 1f);
        sweepAnimator.setDuration(duration);
        sweepAnimator.addUpdateListener(new LightingUpdateListener(this, 1));
        sweepAnimator.addListener(new LightingAnimatorListener(this));

        if (animateOnLayout) {
            getViewTreeObserver().addOnGlobalLayoutListener(new LightingLayoutListener(this));
        }
    }

    /**
     * Stops the animation.
     */
    public void stopAnimation() {
        removeCallbacks(restart);
        shouldAnimate = false;

        // Cancels only while a sweep runs, then asks for a redraw.
        if (animating && sweepAnimator != null) {
            sweepAnimator.cancel();
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (clipToCircle) { // wants circle cropped image view
            setLayerType(LAYER_TYPE_HARDWARE, null);
            // Saving before the clip and restoring at the end makes the circle crop cover both the
            // image and the sheen, but nothing drawn after.
            canvas.save();
            canvas.clipPath(circlePath);
        }

        super.onDraw(canvas);

        // sheenMatrix is null until onSizeChanged has seen a width, so no sheen is drawn before
        // then.
        if (animating && sheenMatrix != null) {
            canvas.drawRect(clipRect, sheenPaint);
        }

        if (clipToCircle)
            canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // initialize lighting sheen paint shader
        if (viewWidth == 0) {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();

            if (viewWidth > 0) {
                circlePath.reset();
                // The circle fits the shorter side and is centred in the view.
                float radius = Math.min(viewWidth, viewHeight) / 2f;
                circlePath.addCircle(viewWidth / 2f, viewHeight / 2f, radius, Path.Direction.CW);

                // White with its alpha cleared, so fading toward it keeps the white hue.
                int transparent = Color.WHITE & 0x00FFFFFF;
                int edge = 0xB3FFFFFF;
                int sheen = 0x8CFFFFFF;

                // Two bright bands, the sheen at 0.4 and the higher-alpha edge at 0.7, separated
                // by clear stops; CLAMP paints the clear first stop below 0.2.
                int[] colors = new int[]{transparent, sheen, transparent, edge, transparent};
                float[] locations = new float[]{0.2f, 0.4f, 0.5f, 0.7f, 1.0f};

                // The gradient axis runs from bottom-left (0, h) to top-right (w, 0).
                sheenShader = new LinearGradient(0, viewHeight, viewWidth, 0, colors, locations, Shader.TileMode.CLAMP);

                sheenPaint.setShader(sheenShader);
                // LIGHTEN keeps the brighter of sheen and image per channel, so the sheen can only
                // brighten the picture.
                sheenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));

                sheenMatrix = new Matrix();
                // Shifting by (−w, +h) moves the axis start to (−w, 2h). The view's bottom-left
                // corner then sits at gradient position 1 and its top-right at 2, so the whole
                // view gets the clear last stop and the sheen starts out of sight.
                sheenMatrix.setTranslate(-viewWidth, viewHeight);
                sheenShader.setLocalMatrix(sheenMatrix);

                // Covers the whole view; onDraw fills it with the sheen paint.
                clipRect.set(0, 0, w, h);
            }
        }
    }
}
