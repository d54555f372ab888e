/*
 * Draws a filled circle with a white check mark stroke, recomputing every coordinate from the
 * current view size on each draw.
 */
package com.garletor.tuner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CheckMarkView extends View {

    public Paint backgroundPaint;
    public Paint strokePaint;
    public Path checkPath;

    public CheckMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(0xFFD9A735);
        backgroundPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5f);

        checkPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // Inset by 10 pixels so the circle stays inside the view bounds.
        int radius = Math.min(centerX, centerY) - 10;

        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);

        // For a 100x80 view: center (50,40), radius 30, size 24, so the mark runs from (38,40)
        // down to (47.6,49.6) and up to (62,30.4).
        float size = radius * 0.8f;
        float startX = centerX - size * 0.5f;
        float startY = centerY;
        float midX = centerX - size * 0.1f;
        float midY = centerY + size * 0.4f;
        float endX = centerX + size * 0.5f;
        float endY = centerY - size * 0.4f;

        // Reset first so segments from earlier draws do not accumulate in the reused path.
        checkPath.reset();
        checkPath.moveTo(startX, startY);
        checkPath.lineTo(midX, midY);
        checkPath.lineTo(endX, endY);

        canvas.drawPath(checkPath, strokePaint);
    }
}
