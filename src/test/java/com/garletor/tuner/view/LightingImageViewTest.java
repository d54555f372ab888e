/*
 * Drives the sheen sweep of the lighting image view under Robolectric. It first checks the default
 * attribute values, then lays out a view with animateOnLayout, a 1000 ms cycle and a 500 ms sweep,
 * and counts sweep starts through a listener while idling the main looper. The timeline expects
 * one sweep at the first layout, a second one a cycle later, and none after stopAnimation is
 * called between sweeps.
 */
package com.garletor.tuner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.ViewGroup;

import com.garletor.tuner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LightingImageViewTest {
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads the translation part of the sheen matrix and compares it with x and y to within half a
     * pixel.
     */
    private static void assertSheenAt(LightingImageView view, float x, float y) {
        float[] values = new float[9];
        view.sheenMatrix.getValues(values);
        assertEquals(x, values[Matrix.MTRANS_X], 0.5f);
        assertEquals(y, values[Matrix.MTRANS_Y], 0.5f);
    }

    @Test
    public void sweepRepeatsUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LightingImageView plain = new LightingImageView(activity, null);
        assertFalse(plain.animateOnLayout || plain.clipToCircle);
        assertEquals(3000, plain.cycleDuration);
        assertEquals(2500, plain.duration);

        LightingImageView view = new LightingImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.animateOnLayout, "true")
                .addAttribute(R.attr.cycleDuration, "1000")
                .addAttribute(R.attr.duration, "500").build());
        // A one-slot array, so the anonymous listener can raise a count the test reads back.
        int[] sweeps = {0};
        view.sweepAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                sweeps[0]++;
            }
        });
        activity.setContentView(view, new ViewGroup.LayoutParams(200, 100));
        // The first layout starts the sweep, which carries the sheen across the view.
        idle(600);
        assertEquals(1, sweeps[0]);
        assertFalse(view.animating);
        // After a full 500 ms sweep over the 200 by 100 layout, the sheen is translated to (200,
        // -100): the view's width to the right and its height upward.
        assertSheenAt(view, 200, -100);
        // The next sweep comes after cycleDuration.
        idle(1100);
        assertEquals(2, sweeps[0]);
        // 600 more ms lets the second 500 ms sweep finish, so the stop below falls in the gap
        // before the next one.
        idle(600);
        // Stopped between sweeps, the posted next sweep never runs.
        view.stopAnimation();
        idle(3000);
        // 3000 ms spans several 1000 ms cycles, so any sweep still posted would have raised the
        // count above 2.
        assertEquals(2, sweeps[0]);
        assertFalse(view.sweepAnimator.isStarted());
    }
}
