/*
 * Draws a half-circle gauge: a white backdrop, a gradient rim, minor and major tick marks, eleven
 * numeric labels, a glow above the centre line and a triangular needle on a hub. onMeasure must
 * run before drawing, because it sets the shared centre, the radius and the arc and label
 * rectangles that onDraw reads. The needle sits currentAngle degrees clockwise past startAngle.
 * setRealTimeValueWithAnimation clamps a value, maps it onto that angle, and then either jumps
 * there or runs valueAnimator between the old and new angles, with updates going to
 * DashboardAnimatorListener. setStandardSize centres the value range on a given size and relabels
 * the dial.
 */
package com.garletor.tuner.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.garletor.tuner.R;

import app.ui.widget.DashboardAnimatorListener;

public class DashboardView extends View {
    /**
     * Extra height in px that onMeasure adds below the radius when it sizes the view.
     */
    public int measureGap;
    /**
     * Value range the needle covers: the constructor sets 0 to 880 (twice standardSize), and
     * setStandardSize narrows it to standardSize ± 10.
     */
    public int minValue;
    public int maxValue;

    /**
     * One text per major tick (length majorTickCount + 1); it is sized once in the constructor, so
     * changing majorTickCount later does not resize it.
     */
    public String[] tickLabels;

    /**
     * Needle position in degrees clockwise from startAngle, from 0 to sweepAngle after clamping;
     * onDraw adds it to startAngle to aim the needle.
     */
    public float currentAngle;

    public Paint paint;
    /**
     * Filled by onMeasure: outerArcBounds holds the backdrop and thin rim, innerArcBounds the 10dp
     * band.
     */
    public RectF outerArcBounds;
    public RectF innerArcBounds;

    public int majorTickCount;
    public int minorTickCount;

    /**
     * The needle gradient runs from startColor at the hub to accentColor at the tip; accentColor
     * also marks the top of the rim gradient and the middle major tick.
     */
    public int startColor, accentColor;

    public ValueAnimator valueAnimator;
    public int animationDuration;
    public float overshootTension;

    /**
     * Reused every frame: labelPath is rebuilt for each label along labelBounds, and textBounds
     * receives measured text sizes.
     */
    public Path labelPath;
    public RectF labelBounds;
    public Rect textBounds;

    /**
     * Length scale for ticks: minor ticks reach tipSize / 2 inward and major ticks tipSize, and
     * labelOffset is 2dp more than it.
     */
    public int tipSize;
    /**
     * Centre shared by pointOnCircle and pointAtRadius; onMeasure sets both to half the measured
     * width.
     */
    public float centerX, centerY;
    /**
     * Rewritten each frame, first with the canvas clip and then by updateClipBounds around the
     * needle tip.
     */
    public Rect clipBounds;

    public int labelOffset;

    /**
     * Angles in degrees as Android draws them: 0 points right and positive runs clockwise, so
     * start 180 with sweep 180 covers the upper half from left through top to right.
     */
    public int startAngle;
    public int sweepAngle;
    /**
     * Half the measured width less 1dp on each side, set in onMeasure.
     */
    public int radius;
    /**
     * Centre of the value range once setStandardSize has run.
     */
    public int standardSize;
    public int innerPadding;
    public static final int DEFAULT_VALUE = 0;

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        startAngle = 180;
        sweepAngle = 180;
        standardSize = 440;
        getResources().getColor(R.color.common_9);
        minValue = 0;
        // The default range is therefore 0 to 880.
        maxValue = standardSize * 2;
        majorTickCount = 10;
        minorTickCount = 10;
        startColor = Color.parseColor("#778A9B");
        accentColor = Color.parseColor("#C24336");
        currentAngle = 0;
        animationDuration = 600;
        overshootTension = 0.3f;
        clipBounds = new Rect();
        innerPadding = dpToPx(2);
        tipSize = dpToPx(12);
        labelOffset = dpToPx(2) + tipSize;
        measureGap = dpToPx(6);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        outerArcBounds = new RectF();
        innerArcBounds = new RectF();

        labelPath = new Path();
        labelBounds = new RectF();
        textBounds = new Rect();

        tickLabels = new String[majorTickCount + 1];
        for (int i = 0; i < tickLabels.length; i++) {
            // Integer step: (880 − 0) / 10 = 88, scaled by ten, so the labels read 0, 880, 1760 …
            // 8800.
            tickLabels[i] = String.valueOf((minValue + (maxValue - minValue) / majorTickCount * i) * 10);
        }
        // setRealTimeValueWithAnimation replaces this 0-to-1 range with the current and target
        // angles before starting it.
        valueAnimator = ValueAnimator.ofFloat(DEFAULT_VALUE, 1);
        // The overshoot interpolator carries the needle slightly past its target and back; a
        // tension of 0.3 keeps that swing small.
        valueAnimator.setInterpolator(new OvershootInterpolator(overshootTension));
        valueAnimator.setDuration(animationDuration);
        valueAnimator.addUpdateListener(new DashboardAnimatorListener(this));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制仪表板背景
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Filled with useCenter false, a 180° arc paints the half-oval between the arc and its
        // chord, which forms the white backdrop.
        canvas.drawArc(outerArcBounds, startAngle, sweepAngle, false, paint);
        float centerX = getWidth() / 2f;
        // The dial's centre is (width / 2, width / 2), as onMeasure sets it, whatever the height.
        float centerY = getWidth() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        int[] colors = new int[]{0xff75899b, 0xff75899b, accentColor, 0xff75899b, 0xff75899b};
        // Without rotation the gradient starts at 3 o'clock, and position 0.5 lands at 9 o'clock.
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, colors, new float[]{0.0f, 0.3f, 0.5f, 0.7f, 1.0f});

        // 旋转90度
        Matrix matrix = new Matrix();
        // Rotating by 90° moves position 0.5 from 180° to 270°, so accentColor peaks at the top of
        // the dial and fades to the edge colour at both ends.
        matrix.setRotate(90f, centerX, centerY);
        sweepGradient.setLocalMatrix(matrix);
        paint.setShader(sweepGradient);
        paint.setStrokeWidth(dpToPx(1));
        canvas.drawArc(outerArcBounds, startAngle, sweepAngle, false, paint);

        paint.setStrokeWidth(dpToPx(10));
        // The same gradient drawn 10dp wide on the inset rectangle forms the coloured band inside
        // the thin rim.
        canvas.drawArc(innerArcBounds, startAngle, sweepAngle, false, paint);

        // Cleared so the ticks below use plain colours.
        paint.setShader(null);

        // With startAngle 180 these are cos 0 = 1 and sin 0 = 0, so every tick starts as a
        // horizontal stroke at the left end of the dial and is rotated into place.
        double cos = Math.cos(Math.toRadians(startAngle - 180));
        double sin = Math.sin(Math.toRadians(startAngle - 180));
        // This gives startX = 15dp and startY = 1dp + radius, the outer end of the first tick.
        float startX = (float) (dpToPx(15) + radius * (1 - cos));
        float startY = (float) (dpToPx(1) + radius * (1 - sin));
        canvas.save();//子细分刻度
        paint.setStrokeWidth(2);
        paint.setColor(0xffe2eadd);
        // With cos = 1, minor ticks end at 14dp + tipSize / 2 = 20dp, making them about 5dp long.
        float lineEndX = (float) (dpToPx(14) + radius - (radius - tipSize / 2f) * cos);
        float lineEndY = (float) (dpToPx(1) + radius - (radius - tipSize / 2f) * sin);
        canvas.drawLine(startX, startY, lineEndX, lineEndY, paint);
        // 180 / (10 × 10) = 1.8° per step.
        float rotateAngle = sweepAngle * 1f / (majorTickCount * minorTickCount);
        // The rotation builds up inside this save/restore and happens before the skip, so every
        // tenth step still advances but leaves its slot free for a major tick.
        for (int i = 1; i < majorTickCount * minorTickCount; i++) {
            canvas.rotate(rotateAngle, centerX, centerY);
            if (i % minorTickCount == 0) {
                continue;
            }
            canvas.drawLine(startX, startY, lineEndX, lineEndY, paint);
        }
        // Drops the built-up rotation so the major ticks start again from the left end.
        canvas.restore();

        paint.setColor(0xff75899b);
        paint.setStrokeWidth(dpToPx(3));
        // Major ticks end at 13dp + tipSize = 25dp, so they are 10dp long and 3dp wide.
        lineEndX = (float) (dpToPx(13) + radius - (radius - tipSize) * cos);
        lineEndY = (float) (dpToPx(1) + radius - (radius - tipSize) * sin);
        canvas.save();//主刻度
        // This first major tick, at 0°, keeps the edge colour set above.
        canvas.drawLine(startX, startY, lineEndX, lineEndY, paint);
        // 180 / 10 − 0.1 = 17.9° per step, so the tenth step lands at 179°.
        rotateAngle = sweepAngle * 1f / majorTickCount - 0.1f;
        for (int i = 0; i < majorTickCount; i++) {
            // The colour is chosen before the rotate, so loop index i draws the tick at (i + 1) ×
            // 17.9°. The pairs 1/7, 2/6 and 3/5 sit symmetrically about i = 4, the tick at 89.5°
            // near the top, which gets accentColor; i = 0, 8 and 9 keep the edge colour.
            if (i > 0 && i < majorTickCount - 2) {
                switch (i) {
                    case 1:
                    case 7: {
                        paint.setColor(0xff887a85);
                        break;
                    }
                    case 2:
                    case 6: {
                        paint.setColor(0xffa16566);
                        break;
                    }
                    case 3:
                    case 5: {
                        paint.setColor(0xffb84f46);
                        break;
                    }
                    default: {
                        paint.setColor(accentColor);
                    }
                }
            } else {
                paint.setColor(0xff75899b);
            }
            canvas.rotate(rotateAngle, centerX, centerY);
            canvas.drawLine(startX, startY, lineEndX, lineEndY, paint);
        }
        canvas.restore();

        paint.setTextSize(spToPx(10));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#947177"));
        paint.setFakeBoldText(true);
        // The same sweep gradient, turned 38° instead of 90°, colours the labels; while a shader
        // is set, the paint colour above supplies only alpha.
        Matrix matrix1 = new Matrix();
        matrix1.setRotate(38f, centerX, centerY);
        sweepGradient.setLocalMatrix(matrix1);
        paint.setShader(sweepGradient);
        for (int i = 0; i < tickLabels.length; i++) {
            paint.getTextBounds(tickLabels[i], 0, tickLabels[i].length(), textBounds);
            // totalArcLength / r works out to width × 90 / (π × r'), the angle in degrees spanned
            // by half the label's width on a circle of radius r' = radius − labelOffset − text
            // height.
            float totalArcLength = textBounds.width() * 180 / 2;
            double r = (radius - labelOffset - textBounds.height()) * Math.PI;
            float labelAngle = (float) (totalArcLength / r);
            // Labels other than zero are shifted 4px along the path.
            int padding = Integer.parseInt(tickLabels[i]) != 0 ? 4 : 0;
            // Zero starts half a label width early, which centres it on its tick; other labels
            // start 1.2 half-widths early, or 1.5 if negative.
            labelAngle = Integer.parseInt(tickLabels[i]) != 0 ? labelAngle * .3f * (Integer.parseInt(tickLabels[i]) < 0 ? -5 : -4) : -labelAngle;
            labelPath.reset();
            // sweepAngle / majorTickCount is the integer 18, so label i starts near 180 + 18i; the
            // full sweep only gives the text room to run clockwise.
            labelPath.addArc(labelBounds, startAngle + sweepAngle / majorTickCount * i + labelAngle, sweepAngle);
            // vOffset 4 moves the text 4px below the path, which on this clockwise arc means
            // toward the centre.
            canvas.drawTextOnPath(tickLabels[i], labelPath, padding, 4, paint);
        }
        paint.setShader(null);
        paint.setFakeBoldText(false);

        // 绘制发光背景
        canvas.getClipBounds(clipBounds);

        // The layer covers y from 0 to centerY only, so the glow stays in the upper half, and
        // SCREEN blending lets overlapping rings brighten each other instead of covering them.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), centerY, null);
        Paint glowPaint = new Paint();
        glowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        int numGlows = 5; // 渐变环的数量
        int glowRadiusIncrement = 50; // 每个渐变环增加的半径
        for (int i = 0; i < numGlows; i++) {
            // Ring radii are 75, 125, 175, 225 and 275px (25 × 3 + 50i); this local radius shadows
            // the radius field.
            float radius = (i * glowRadiusIncrement) + (glowRadiusIncrement / 2 * 3); // 每个渐变环的半径
            // Each gradient is centred 65px below the circle it fills, so within the layer the
            // glow is strongest near the centre line and fades upward.
            RadialGradient radialGradient = new RadialGradient(centerX, centerY + 65f, radius, 0xffaec1d3, Color.TRANSPARENT, Shader.TileMode.CLAMP);
            glowPaint.setShader(radialGradient);
            canvas.drawCircle(centerX, centerY, radius, glowPaint);
        }

        glowPaint.setXfermode(null);
        // Composites the glow layer back onto the dial.
        canvas.restoreToCount(saveCount);

        // 绘制指针
        float pointerRadius = getMeasuredWidth() / 2 - dpToPx(45);
        float pointerSize = dpToPx(14);

        // currentAngle 0 aims the needle left (180°), 90 straight up (270°) and 180 right.
        float pointerAngle = startAngle + currentAngle;
        Path pointer = new Path();
        float[] pointerTipPoint = pointOnCircle(pointerRadius, pointerAngle);
        // The base corners lie 7dp from the centre at right angles to the needle, which makes a
        // narrow triangle whose base straddles the hub.
        float[] pointerLeftPoint = pointOnCircle(pointerSize / 2, pointerAngle - 90);
        float[] pointerRightPoint = pointOnCircle(pointerSize / 2, pointerAngle + 90);
        pointer.moveTo(pointerTipPoint[0], pointerTipPoint[1]);
        pointer.lineTo(pointerLeftPoint[0], pointerLeftPoint[1]);
        pointer.lineTo(pointerRightPoint[0], pointerRightPoint[1]);
        pointer.close();
        // The needle and hub use the centerX and centerY fields set in onMeasure (width / 2 for
        // both). The arcs and ticks above use the same centre, from getWidth() / 2.
        Shader pointerShader = new LinearGradient(this.centerX, this.centerY, pointerTipPoint[0], pointerTipPoint[1],
                startColor, accentColor, Shader.TileMode.CLAMP);
        paint.setShader(pointerShader);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(pointer, paint);
        paint.setShader(null);
        // The hub is a 7dp disc in the edge colour with a 5dp white disc on top; the shader was
        // cleared first so both use plain colours.
        paint.setColor(0xff75899b);
        canvas.drawCircle(this.centerX, this.centerY, pointerSize / 2, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(this.centerX, this.centerY, dpToPx(5), paint);
        // Keeps clipBounds around the needle tip for the current angle.
        updateClipBounds();
    }

    /**
     * 计算圆弧上的点
     */
    public final float[] pointOnCircle(float radius, float angle) {
        float angleRad = (float) Math.toRadians(angle);
        float[] point = new float[2];
        point[0] = centerX + radius * (float) Math.cos(angleRad);
        point[1] = centerY + radius * (float) Math.sin(angleRad);
        return point;
    }

    /**
     * Builds a square of half-side pointerRadius + 5dp centred on the needle tip, so it holds the
     * centre as well as the tip.
     */
    public final void updateClipBounds() {
        float pointerRadius = getMeasuredWidth() / 2 - dpToPx(45);
        float[] pointTipPosition = pointOnCircle(pointerRadius, startAngle + currentAngle);
        int margin = dpToPx(5);
        clipBounds.set((int) (pointTipPosition[0] - pointerRadius - margin),
                (int) (pointTipPosition[1] - pointerRadius - margin),
                (int) (pointTipPosition[0] + pointerRadius + margin),
                (int) (pointTipPosition[1] + pointerRadius + margin));
    }

    /**
     * Uses the system display metrics and truncates, e.g. 2dp at density 2.625 gives 5.25, which
     * becomes 5px.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }


    /**
     * Gives the same centre-relative point as pointOnCircle, worked out quadrant by quadrant
     * through a reference angle; e.g. a = 200 gives x = centerX − r·cos 20° and y = centerY −
     * r·sin 20°. Angles below 90 take 1px off both coordinates, 90, 180 and 270 are set directly,
     * and anything above 270, including 360, takes the last branch.
     */
    public float[] pointAtRadius(int r, float a) {
        float x, y;
        float[] f = new float[2];
        double rad = Math.toRadians(a);
        if (a < 90) {
            x = (float) (centerX + r * Math.cos(rad)) - 1;
            y = (float) (centerY + r * Math.sin(rad)) - 1;
            f[0] = x;
            f[1] = y;
        } else if (a == 90) {
            x = centerX;
            y = centerY + r;
            f[0] = x;
            f[1] = y;
        } else if (a > 90 && a < 180) {
            x = (float) (centerX - r * Math.cos(Math.PI * (180 - a) / 180.0));
            y = (float) (centerY + r * Math.sin(Math.PI * (180 - a) / 180.0));
            f[0] = x;
            f[1] = y;
        } else if (a == 180) {
            x = centerX - r;
            y = centerY;
            f[0] = x;
            f[1] = y;
        } else if (a > 180 && a < 270) {
            x = (float) (centerX - r * Math.cos(Math.PI * (a - 180) / 180.0));
            y = (float) (centerY - r * Math.sin(Math.PI * (a - 180) / 180.0));
            f[0] = x;
            f[1] = y;
        } else if (a == 270) {
            x = centerX;
            y = centerY - r;
            f[0] = x;
            f[1] = y;
        } else {
            // At a = 360, the dial's right end, this gives (centerX + r, centerY), level with the
            // centre.
            x = (float) (centerX + r * Math.cos(Math.PI * (360 - a) / 180.0));
            y = (float) (centerY - r * Math.sin(Math.PI * (360 - a) / 180.0));
            f[0] = x;
            f[1] = y;
        }
        return f;
    }


    public final int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Padding is forced to zero, so getPaddingTop and getPaddingBottom add nothing to the
        // height.
        setPadding(0, 0, 0, 0);

        int widgetSize = dpToPx(getWidth());
        // resolveSize returns the parent's size when the spec is exact, and the smaller of the two
        // under an at-most limit.
        int width = View.resolveSize(widgetSize, widthMeasureSpec);
        // radius = (width − 2dp) / 2, using integer division.
        radius = (width - dpToPx(1) * 2) / 2;
        paint.setTextSize(spToPx(16));
        // Both arc ends lie level with the centre (180° and 360°), so the last two terms reduce to
        // radius + 4dp and the first wins: the height is radius + 4dp + 6dp + three heights of "0"
        // at 16sp.
        paint.getTextBounds("0", 0, 1, textBounds);
        // pointAtRadius adds centerY, which is only set below; subtracting it leaves how far each
        // end of the arc lies below the centre, on every pass.
        setMeasuredDimension(width, getPaddingTop() + (int) Math.max(radius
                + innerPadding * 2
                + measureGap
                + textBounds.height() * 3, Math.max(radius
                + pointAtRadius(radius, startAngle)[1] - centerY
                + innerPadding * 2, radius
                + pointAtRadius(radius, startAngle + sweepAngle)[1] - centerY
                + innerPadding * 2)) + getPaddingBottom());

        centerX = centerY = getMeasuredWidth() / 2f;
        // Spans the width less 1dp on each side and runs 4dp past a square at the bottom, so the
        // backdrop and rim are slightly taller than wide.
        outerArcBounds.set(dpToPx(1), 0, getMeasuredWidth() - dpToPx(1), getMeasuredWidth() + dpToPx(4));
        // Inset 10dp on three sides but only 7dp at the bottom.
        innerArcBounds.set(dpToPx(10), dpToPx(10), getMeasuredWidth() - dpToPx(10), getMeasuredWidth() - dpToPx(7));
        paint.setTextSize(spToPx(10));
        paint.getTextBounds("0", 0, 1, textBounds);
        // A square inset by text height + labelOffset (2dp + tipSize = 14dp) + 15dp, which keeps
        // the labels inside the major ticks that end 25dp in.
        labelBounds.set(textBounds.height() + labelOffset + dpToPx(15), textBounds.height() + labelOffset + dpToPx(15), getMeasuredWidth() - labelOffset - textBounds.height() - dpToPx(15), getMeasuredWidth() - labelOffset - textBounds.height() - dpToPx(15));
    }

    public void setRealTimeValueWithAnimation(double value) {
        // 限制value, 使其在minValue 和maxValue之间
        if (value < minValue) {
            value = minValue;
        }
        if (value > maxValue) {
            value = maxValue;
        }

        // 根据value和最大值来计算对应的角度的0~1的值, 再根据扫面角度sweepAngle来计算出旋转角度
        final float angle = (float) (value - minValue) / (maxValue - minValue) * sweepAngle;
        // Moves of more than sweepAngle / 2 = 90° jump without animation; starting from 0°, the
        // 135° above would jump.
        if (Math.abs(angle - currentAngle) > sweepAngle / 2) {
            // A running animation would otherwise carry the needle back to its old target.
            valueAnimator.cancel();
            currentAngle = angle;
            invalidate();
            return;
        }
        if (valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        // Animates from wherever the needle is now, so a new value that arrives mid-swing
        // continues from the needle's current angle.
        valueAnimator.setFloatValues(currentAngle, angle);
        valueAnimator.start();
    }

    /**
     * Truncates size to an int and centres a range of width 20 on it: 440 gives 430 to 450, a
     * label step of 20 / 10 = 2, and labels 4300, 4320 … 4500.
     */
    public void setStandardSize(double size) {
        standardSize = (int) size;
        minValue = standardSize - 10;
        maxValue = standardSize + 10;
        for (int i = 0; i < tickLabels.length; i++) {
            tickLabels[i] = String.valueOf((minValue + (maxValue - minValue) / majorTickCount * i) * 10);
        }
        // Returns the needle to the bottom of the new range, angle 0: animated if it is within
        // 90°, otherwise an immediate jump.
        setRealTimeValueWithAnimation(minValue);
        invalidate();
    }
}
