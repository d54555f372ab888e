/*
 * Smoke-tests two small custom views built straight from the application context: GuidePage must
 * hold a ViewPager with id guide_vp and must not be flagged willNotDraw, and CheckMarkView, laid
 * out and drawn at 100 by 100, must hold a tick path with the expected bounds.
 */
package com.garletor.tuner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.viewpager.widget.ViewPager;

import com.garletor.tuner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void guidePageHoldsItsPager() {
        GuidePage page = new GuidePage(context, null);
        assertTrue(page.findViewById(R.id.guide_vp) instanceof ViewPager);
        assertFalse(page.willNotDraw());
    }

    @Test
    public void checkMarkDrawsTickInsideDisc() {
        CheckMarkView view = new CheckMarkView(context, null);
        view.layout(0, 0, 100, 100);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        RectF bounds = new RectF();
        // The expected tick spans 34 to 66 across and 37.2 to 62.8 down, a 32 by 25.6 box centred
        // on the view's middle at (50, 50).
        view.checkPath.computeBounds(bounds, true);
        assertEquals(34f, bounds.left, 0.01f);
        assertEquals(37.2f, bounds.top, 0.01f);
        assertEquals(66f, bounds.right, 0.01f);
        assertEquals(62.8f, bounds.bottom, 0.01f);
    }
}
