/*
 * Checks the immersion bar builder on a Robolectric activity. Each init() applies the chosen
 * status bar color to the window and sets or clears the light status bar flag on the decor view
 * from statusBarDarkFont, so the second call must undo the dark icons of the first. It then reads
 * BarConfig for the same activity.
 */
package com.gyf.immersionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garletor.tuner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImmersionBarTest {
    @Test
    public void colorsStatusBarAndSwitchesDarkIcons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();

        ImmersionBar.with(activity).statusBarColor(R.color.common_color).statusBarDarkFont(true).init();
        assertEquals(activity.getColor(R.color.common_color), activity.getWindow().getStatusBarColor());
        // Dark font maps to the light-status-bar flag, which asks the platform to draw dark status
        // bar icons.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        ImmersionBar.with(activity).statusBarColor(R.color.common_9).statusBarDarkFont(false).init();
        assertEquals(activity.getColor(R.color.common_9), activity.getWindow().getStatusBarColor());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Bar measurements: portrait, and no navigation bar on this screen.
        BarConfig bars = new BarConfig(activity);
        assertTrue(bars.isNavigationAtBottom());
        assertEquals(0, bars.navigationBarHeight);
    }
}
