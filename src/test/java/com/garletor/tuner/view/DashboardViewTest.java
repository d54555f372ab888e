/*
 * Exercises the dashboard gauge view under Robolectric with native graphics. It covers how a
 * standard size sets the value range and tick labels, when a new reading jumps the needle straight
 * to its angle or animates it, and whether measuring gives the same height each pass. The
 * animation tests move the main looper's clock by hand through idle, so animator progress only
 * advances when a test idles.
 */
package com.garletor.tuner.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardViewTest {
    private final DashboardView view = new DashboardView(RuntimeEnvironment.getApplication(), null);

    /**
     * Advances the main looper's clock by ms, running the animation frames and posted tasks that
     * fall due in that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void standardSizeSetsRangeAndLabels() {
        // With 440 the expected range is 430 to 450 (440 minus and plus 10), with eleven labels
        // one per 2 units, written at ten times the value (430 gives 4300).
        view.setStandardSize(440);
        assertEquals(430, view.minValue);
        assertEquals(450, view.maxValue);
        assertArrayEquals(new String[]{"4300", "4320", "4340", "4360", "4380", "4400", "4420", "4440", "4460", "4480", "4500"},
                view.tickLabels);
    }

    @Test
    public void bigJumpSnapsSmallOneAnimates() {
        // From a fresh view, 880 is a large enough jump that the angle is set to 180 at once and
        // the animator never starts.
        view.setRealTimeValueWithAnimation(880);
        assertEquals(180f, view.currentAngle, 0f);
        assertFalse(view.valueAnimator.isRunning());

        // Going from 880 to 440 is a small enough step to animate; after a second of looper time
        // the angle settles at 90.
        view.setRealTimeValueWithAnimation(440);
        assertTrue(view.valueAnimator.isRunning());
        idle(1000);
        assertEquals(90f, view.currentAngle, 0.01f);
    }

    @Test
    public void snapStopsRunningAnimation() {
        view.setRealTimeValueWithAnimation(300);
        assertTrue(view.valueAnimator.isRunning());
        // 300 left an animation running, so this jump must cancel it, or its remaining frames
        // would pull the angle away from the 180 the jump set.
        view.setRealTimeValueWithAnimation(880);
        idle(1000);
        assertEquals(180f, view.currentAngle, 0f);
    }

    @Test
    public void heightCountsThreeLabelLinesAndIsTheSameEachPass() {
        int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        int first = view.getMeasuredHeight();
        // The height must exceed radius plus twice innerPadding plus measureGap, since the test
        // expects room for three label lines as well.
        assertTrue(first > view.radius + view.innerPadding * 2 + view.measureGap);
        view.forceLayout(); // else measure keeps the first pass's result
        view.measure(width, height);
        assertEquals(first, view.getMeasuredHeight());
    }
}
