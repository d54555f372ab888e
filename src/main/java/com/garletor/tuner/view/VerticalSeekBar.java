/*
 * Draws a line rising from a pivot at the bottom center of the view, tipped sideways by
 * swingOffset, with a thumb bitmap placed along it at progress/240 of its length. Dragging the
 * thumb up or down changes progress within 30..240. setProgress pushes each value into the
 * MetronomeFragment behind the progress listener, updating its BPM text and its four step buttons.
 * SwingAnimation sets swingOffset on a sine curve sized in onSizeChanged and plays the fragment's
 * tick sound at each extreme. Touches are ignored while swinging is set.
 */
package com.garletor.tuner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import app.dialog.ForwardingCallback;

import app.metronome.MetronomeFragment;

import com.garletor.tuner.R;

import app.tuner.ui.AudioPlayCallback;

public class VerticalSeekBar extends View {
    public Paint backgroundPaint;
    public Paint progressPaint;
    public Bitmap thumbBitmap;

    /**
     * Kept in 30..240 by setProgress; 240 is also the divisor for the thumb's place along the
     * line, so 30 puts it one eighth of the way up.
     */
    public int progress = 60;
    public SwingAnimation swingAnimation;
    /**
     * Last extreme, 1.00 or -1.00, that played a tick, so one peak spanning several frames ticks
     * once.
     */
    public float lastSwingValue;
    public boolean swinging = false;
    /**
     * Horizontal shift in px of the line's top end; 0 draws it vertical.
     */
    public float swingOffset = 0;
    public float swingAmplitude;
    /**
     * Recomputed on every onDraw from the current size.
     */
    public PointF pivot = new PointF();

    public boolean dragging;
    /**
     * Y of the last move applied, shifted by the leftover fraction from the int cast.
     */
    public float lastTouchY;

    // Listeners
    public OnProgressChangeListener progressListener;
    public OnPlayAudioListener playAudioListener;

    /**
     * Carries no methods; setProgress casts the listener to ForwardingCallback and its target to
     * MetronomeFragment, so any listener set here must be that kind.
     */
    public interface OnProgressChangeListener {
    }

    /**
     * Same rule: the swing animation casts this listener to AudioPlayCallback with a
     * MetronomeFragment target.
     */
    public interface OnPlayAudioListener {
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Configurar pinturas
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.TRANSPARENT);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(20f);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        // A 20 px stroke, 10 px each side, is why swingAmplitude subtracts 20 from the width: at
        // full swing the stroke edge just meets the view edge.
        progressPaint.setStrokeWidth(20f);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);

        swingAnimation = new SwingAnimation();
        // A linear interpolator makes interpolatedTime grow evenly, so each repeat traces one
        // plain sine period.
        swingAnimation.setRepeatCount(Animation.INFINITE);
        swingAnimation.setInterpolator(new LinearInterpolator());

        // Decoding may yield null; every use of thumbBitmap checks for it.
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_thumb_img);
    }

    /**
     * Returns the thumb center for hit-testing, or (0, 0) with no bitmap. With swingOffset 0 the
     * curve collapses to the same vertical segment onDraw draws, from height minus half the thumb
     * up to half the thumb, so both agree.
     */
    private float[] getThumbPosition() {
        float[] position = new float[2];
        if (thumbBitmap != null) {
            int width = getWidth();
            int height = getHeight();

            float swingY = (thumbBitmap.getHeight() / 2f) + (swingOffset * 0.5f);

            Path path = new Path();
            path.moveTo(width / 2f, height - (thumbBitmap.getHeight() / 2f));
            path.quadTo(width / 2f + (swingOffset * 0.7f), (height - (thumbBitmap.getHeight() / 2f) + swingY) / 2,
                    width / 2f + swingOffset, swingY);

            PathMeasure pathMeasure = new PathMeasure(path, false);
            float pathLength = pathMeasure.getLength();
            // Example: height 500, thumb 40 gives a 460 px path; progress 120 puts the thumb 230
            // px up, at y 250.
            float distance = (progress / 240f) * pathLength;
            pathMeasure.getPosTan(distance, position, null);
        }
        return position;
    }

    public void setProgress(int newProgress) {
        this.progress = Math.max(30, Math.min(newProgress, 240));

        // Redraws the thumb at the new place before the fragment is updated.
        invalidate();
        if (progressListener != null) {
            int value = this.progress;
            // Actualizar el BPM mostrado y habilitar solo los botones de ajuste posibles
            MetronomeFragment fragment = (MetronomeFragment) ((ForwardingCallback) progressListener).target;
            fragment.bpm = value;
            ((TextView) fragment.rootView.findViewById(R.id.tv_pbm)).setText(String.valueOf(fragment.bpm));
            // Only the one button held in button receives this value at the end.
            boolean enabled = false;
            View button;
            // Above 235 a +5 step would pass 240, so only +1 may stay on, and only below 240. The
            // subtract buttons are enabled.
            if (value > 235) {
                fragment.rootView.findViewById(R.id.tv_pbm_subtract_5).setEnabled(true);
                fragment.rootView.findViewById(R.id.tv_pbm_subtract_1).setEnabled(true);
                fragment.rootView.findViewById(R.id.tv_pbm_add_5).setEnabled(false);
                button = fragment.rootView.findViewById(R.id.tv_pbm_add_1);
                if (value < 240) {
                    enabled = true;
                }
            } else {
                // From 35 to 235 all four steps stay in range, so all are enabled and the method
                // returns before the shared setEnabled.
                if (value >= 35) {
                    fragment.rootView.findViewById(R.id.tv_pbm_add_1).setEnabled(true);
                    fragment.rootView.findViewById(R.id.tv_pbm_add_5).setEnabled(true);
                    fragment.rootView.findViewById(R.id.tv_pbm_subtract_5).setEnabled(true);
                    fragment.rootView.findViewById(R.id.tv_pbm_subtract_1).setEnabled(true);
                    return;
                }
                // Below 35 a -5 step would drop under 30; -1 stays on only above 30, so 33 enables
                // it and 30 does not.
                fragment.rootView.findViewById(R.id.tv_pbm_add_1).setEnabled(true);
                fragment.rootView.findViewById(R.id.tv_pbm_add_5).setEnabled(true);
                fragment.rootView.findViewById(R.id.tv_pbm_subtract_5).setEnabled(false);
                button = fragment.rootView.findViewById(R.id.tv_pbm_subtract_1);
                if (value > 30) {
                    enabled = true;
                }
            }
            button.setEnabled(enabled);
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        pivot.x = width / 2f;
        // Lifting the bottom end by half the thumb keeps a thumb centered there inside the view.
        pivot.y = height - (thumbBitmap != null ? thumbBitmap.getHeight() / 2f : 0); // Mover el pivote hacia abajo

        float thumbHeight = thumbBitmap != null ? thumbBitmap.getHeight() : 0;
        // Calcular la altura vertical de la línea para mantener la longitud fija
        float verticalHeight = pivot.y - (float) Math.sqrt(Math.pow(height - thumbHeight, 2) - Math.pow(swingOffset, 2));

        float tickX = pivot.x + swingOffset;
        float tickY = verticalHeight;

        Path path = new Path();
        path.moveTo(pivot.x, pivot.y);
        path.lineTo(tickX, tickY);

        // Dibuja barra de progreso
        canvas.drawPath(path, progressPaint);

        // Dibuja miniatura
        if (thumbBitmap != null) {
            float[] thumbPosition = new float[2];
            float[] tan = new float[2];

            PathMeasure pathMeasure = new PathMeasure(path, false);
            float pathLength = pathMeasure.getLength();
            float distance = (progress / 240f) * pathLength;
            pathMeasure.getPosTan(distance, thumbPosition, tan);

            // On the vertical line the tangent is (0, -1), so the angle is -90 and the bitmap
            // turns by -180, leaning further as the line tilts.
            float rotationAngle = (float) Math.toDegrees((Math.atan2(tan[1], tan[0])));

            // save and restore limit the rotation to the bitmap.
            canvas.save();
            canvas.rotate(rotationAngle - 90, thumbPosition[0], thumbPosition[1]);

            int left = (int) (thumbPosition[0] - thumbBitmap.getWidth() / 2f);
            int top = (int) (thumbPosition[1] - thumbBitmap.getHeight() / 2f);
            canvas.drawBitmap(thumbBitmap, left, top, null);

            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the width less 10 px per side keeps the tilted stroke inside the view.
        swingAmplitude = (w - 20) / 2f; // w is the width of the view
        // A top-to-bottom gradient across the full height, so its shade depends on y, not on
        // progress.
        LinearGradient shader = new LinearGradient(
                0, 0, 0, h,
                0xffdfdfdf,
                0xffc1c1c1,
                Shader.TileMode.CLAMP
        );
        progressPaint.setShader(shader);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so no drag can start while disabled or swinging.
        if (!isEnabled() || swinging) {
            return false;
        }

        int action = event.getAction();
        float eventY = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (thumbBitmap != null) {
                    float[] thumbPosition = getThumbPosition();
                    float thumbX = thumbPosition[0];
                    float thumbY = thumbPosition[1];
                    // Considerar una zona de interacción más grande alrededor del thumb
                    float touchRadius = (thumbBitmap.getWidth() / 2f) * 1.5f;

                    float distance = (float) Math.sqrt(
                            Math.pow(event.getX() - thumbX, 2) +
                                    Math.pow(event.getY() - thumbY, 2)
                    );

                    if (distance <= touchRadius) {
                        lastTouchY = eventY;
                        dragging = true;
                        // Keeps parents such as scroll containers from taking the gesture
                        // mid-drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                // Not consuming a down outside the thumb means Android sends no further events of
                // that gesture here.
                return false;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int height = getHeight();
                    float thumbHeight = thumbBitmap != null ? thumbBitmap.getHeight() : 0;
                    float availableHeight = height - thumbHeight;
                    float deltaY = eventY - lastTouchY;

                    // Upward moves have negative deltaY and raise progress, and the full available
                    // height maps to 240 units. For example, 460 px available and 46 px up adds
                    // 24. The fraction that the int cast drops stays in lastTouchY for the next
                    // move, so moves under availableHeight/240 px add up.
                    float exactProgress = progress - (deltaY / availableHeight * 240);
                    int newProgress = (int) exactProgress;
                    lastTouchY = eventY + (exactProgress - newProgress) * availableHeight / 240;
                    newProgress = Math.max(30, Math.min(newProgress, 240));

                    // Moves too small to change the whole value skip setProgress, so the fragment
                    // is not touched.
                    if (newProgress != progress && newProgress > 0) {
                        setProgress(newProgress);
                    }
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Hands interception back to the parents once the finger lifts.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }

        return true;
    }

    /**
     * Resetting the offset to 0 leaves the line vertical again, where the hit-test curve matches
     * the drawing.
     */
    public void stopSwing() {
        if (swinging) {
            swinging = false;
            swingOffset = 0;
            clearAnimation();
            invalidate();
        }
    }

    public class SwingAnimation extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            float percent = (float) Math.sin(interpolatedTime * 2 * Math.PI);
            // Rounding to two decimals makes values near a peak, such as 0.996, exactly 1.00, the
            // only values past 0.99; the sign flips between peaks, so each peak passes the
            // lastSwingValue check once.
            percent = (float) (Math.round(percent * 100)) / 100;
            swingOffset = swingAmplitude * percent;
            // Reproducir el tic en cada extremo del balanceo
            if (lastSwingValue != percent && Math.abs(percent) > 0.99f) {
                lastSwingValue = percent;
                if (playAudioListener != null) {
                    MetronomeFragment fragment = (MetronomeFragment) ((AudioPlayCallback) playAudioListener).target;
                    // Full volume on both channels, priority 1, no loop, normal rate.
                    fragment.soundPool.play(fragment.tickSoundId, 1f, 1f, 1, 0, 1f);
                }
            }

            // Each frame invalidates so onDraw uses the new swingOffset.
            invalidate();
        }
    }

    public void setOnPlayAudioListener(OnPlayAudioListener listener) {
        this.playAudioListener = listener;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }
}
