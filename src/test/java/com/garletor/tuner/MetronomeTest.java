/*
 * Robolectric tests drive the metronome page with clicks and synthetic touch drags on its vertical
 * seek bar, then read back the BPM and metre labels, which step buttons are enabled, the play icon
 * and the SoundPool's tick plays. Before each test, openPage stores protocol agreement and an
 * install time one hour back, opens MainActivity and switches to the second tab. The fragment
 * itself is reached through the seek bar's play-audio listener. The helpers pack state into short
 * strings such as "60=60 1111", so one assertion checks the value, its label and all four buttons
 * together.
 */
package com.garletor.tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import app.metronome.MetronomeFragment;
import app.tuner.ui.AudioPlayCallback;

import com.garletor.tuner.activity.MainActivity;
import com.garletor.tuner.view.LightingImageView;
import com.garletor.tuner.view.VerticalSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Issue 7: the metronome page, reached from the main screen within the trial. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetronomeTest {
    private final AppHost host = new AppHost();
    private MetronomeFragment page;
    private VerticalSeekBar bar;

    @Before
    public void openPage() {
        // install_date is stored in seconds and set an hour back, so the page opens within the
        // trial and no buy dialog covers it.
        host.app.getSharedPreferences("app_info", 0).edit().putBoolean("is_reg_protocol_agree", true)
                .putLong("install_date", System.currentTimeMillis() / 1000 - 3600).commit();
        host.start(new Intent(host.app, MainActivity.class)).idle(0);
        // The seek bar is only looked up after this tab switch.
        host.click("rb_btn_2");
        bar = (VerticalSeekBar) host.find("vsb_view");
        // The page is taken as the target of the AudioPlayCallback the bar holds, so the test
        // reads the fragment the bar actually reports to.
        page = (MetronomeFragment) ((AudioPlayCallback) bar.playAudioListener).target;
    }

    /** Clicks a view of the metronome page (tv_init is on the tuner page too). */
    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            page.rootView.findViewById(id).performClick();
        }
    }

    /** The label, then 1 or 0 for each button: enabled or not. */
    private String shows(int label, int... ids) {
        // The result is the label text, a space, then one digit per id in the order given, for
        // example "4/4 1011".
        StringBuilder s = new StringBuilder(((TextView) page.rootView.findViewById(label)).getText()).append(' ');
        for (int id : ids) {
            s.append(page.rootView.findViewById(id).isEnabled() ? 1 : 0);
        }
        return s.toString();
    }

    private String bpm() {
        // The progress prefix checks that the bar and the label agree: "60=60 1111" means progress
        // 60, label 60, and all of -5, -1, +1, +5 enabled.
        return bar.getProgress() + "=" + shows(R.id.tv_pbm, R.id.tv_pbm_subtract_5, R.id.tv_pbm_subtract_1, R.id.tv_pbm_add_1, R.id.tv_pbm_add_5);
    }

    private String metre() {
        // The flag order is beats minus, beats plus, unit minus, unit plus.
        return shows(R.id.tv_bpc, R.id.tv_pbc1_subtract_1, R.id.tv_pbc1_add_1, R.id.tv_pbc2_subtract_1, R.id.tv_pbc2_add_1);
    }

    private int playIcon() {
        // The resource id the drawable was built from tells icon_play from icon_pause.
        return shadowOf(((ImageView) host.find("iv_play")).getDrawable()).getCreatedFromResId();
    }

    private void assertStopped() {
        assertFalse(bar.swinging);
        assertEquals(R.mipmap.icon_play, playIcon());
    }

    private int ticks() {
        return shadowOf(page.soundPool).getResourcePlaybacks(R.raw.tick_1).size();
    }

    /** Drags the thumb by dy BPM's height in equal moves: it sits progress/240 of the line up from its foot. */
    private void drag(float dy, int moves) {
        // line is how far the thumb's centre can travel: the bar height less one thumb height.
        float line = bar.getHeight() - bar.thumbBitmap.getHeight();
        // This is the thumb centre, measured up from the foot: at progress 60 it sits a quarter of
        // line above the lowest centre.
        float x = bar.getWidth() / 2f, y = bar.getHeight() - bar.thumbBitmap.getHeight() / 2f - line * bar.getProgress() / 240;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < moves; i++) {
            // Screen y grows downward, so a positive dy moves the finger up and raises the BPM by
            // dy/moves per move.
            y -= line * dy / 240 / moves;
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void firstShowIs60And44() {
        assertEquals("60=60 1111", bpm());
        // Beats plus starts disabled because the beats already equal the unit of 4.
        assertEquals("4/4 1011", metre());
    }

    @Test
    public void bpmStaysIn30To240() {
        // Six clicks of -5 take 60 to 30, the floor, so both minus buttons disable.
        click(R.id.tv_pbm_subtract_5, 6);
        assertEquals("30=30 0011", bpm());
        click(R.id.tv_pbm_add_1, 1);
        // At 31, -5 is disabled because 26 would fall below 30, while -1 stays enabled; a button
        // disables when its step would leave 30..240.
        assertEquals("31=31 0111", bpm());
        click(R.id.tv_pbm_add_1, 4);
        assertEquals("35=35 1111", bpm());
        // 35 + 41 × 5 = 240, the ceiling.
        click(R.id.tv_pbm_add_5, 41);
        assertEquals("240=240 1100", bpm());
        click(R.id.tv_pbm_subtract_1, 1);
        assertEquals("239=239 1110", bpm());
        // 239 − 36 × 5 = 59.
        click(R.id.tv_pbm_subtract_5, 36);
        assertEquals("59=59 1111", bpm());
        // A drag of 24.5 from 59 reaches 83.5 and shows 83, and the drag back to 58.5 shows 58, so
        // the half BPM is dropped in both directions.
        drag(24.5f, 1);
        assertEquals("83=83 1111", bpm());
        drag(-24.5f, 1);
        assertEquals("58=58 1111", bpm());
    }

    @Test
    public void dragPastAnEndEnablesTheOtherSide() {
        click(R.id.tv_pbm_add_5, 36);
        assertEquals("240=240 1100", bpm());
        // 240 − 215 would be 25, so the drag stops at 30; the drag back up would reach 245 and
        // stops at 240.
        drag(-215, 1);
        assertEquals("30=30 0011", bpm());
        drag(215, 1);
        assertEquals("240=240 1100", bpm());
    }

    @Test
    public void slowDragAddsUpItsFractions() {
        // Thirty moves of 1.45 total 43.5, and 60 + 43.5 shows 103. Dropping each move's fraction
        // would give only 90, so the fractions are carried between moves.
        drag(43.5f, 30); // 1.45 BPM a move
        assertEquals("103=103 1111", bpm());
    }

    @Test
    public void metreStaysWithinItsUnit() {
        click(R.id.tv_pbc1_subtract_1, 3);
        assertEquals("1/4 0111", metre());
        click(R.id.tv_pbc2_subtract_1, 2);
        assertEquals("1/1 0001", metre());
        click(R.id.tv_pbc2_add_1, 1);
        assertEquals("1/2 0111", metre());
        click(R.id.tv_pbc2_add_1, 2);
        assertEquals("1/8 0110", metre());
        click(R.id.tv_pbc1_add_1, 7);
        assertEquals("8/8 1010", metre());
        click(R.id.tv_pbc2_subtract_1, 1);
        assertEquals("4/4 1011", metre());
    }

    @Test
    public void playSwingsAndTicksAtEachEnd() {
        click(R.id.tv_pbc2_add_1, 1); // 60 BPM in eighths: a beat of 240000/60/8 = 500 ms
        click(R.id.iv_play, 1);
        assertEquals(R.mipmap.icon_pause, playIcon());
        // At 500 ms a beat, 1000 ms gives 2 ticks, and 2000 ms more gives 6 in all.
        host.idle(1000);
        assertEquals(2, ticks());
        host.idle(2000);
        assertEquals(6, ticks());
        click(R.id.iv_play, 1);
        assertStopped();
        click(R.id.iv_play, 1);
        // Changing the BPM while playing stops playback.
        click(R.id.tv_pbm_add_1, 1);
        assertStopped();
        click(R.id.iv_play, 1);
        // Changing the metre while playing also stops it.
        click(R.id.tv_pbc1_subtract_1, 1);
        assertStopped();
        host.idle(1000);
        // No ticks are added after the stop: the count stays at 6.
        assertEquals(6, ticks());
    }

    @Test
    public void initStopsAndResets() {
        // These clicks make 100 BPM, then 4/8, then 3/8.
        click(R.id.tv_pbm_add_5, 8);
        click(R.id.tv_pbc2_add_1, 1);
        click(R.id.tv_pbc1_subtract_1, 1);
        assertEquals("3/8 1110", metre());
        click(R.id.iv_play, 1);
        click(R.id.tv_init, 1);
        assertStopped();
        assertEquals("60=60 1111", bpm());
        // Init resets to 2/4, not to the 4/4 shown at first open.
        assertEquals("2/4 1111", metre());
        assertEquals("2/4", page.beatsPerBar + "/" + page.beatUnit); // the metre in force
    }

    @Test
    public void leavingStopsAndDestroyReleases() {
        LightingImageView icon = (LightingImageView) host.find("iv_play");
        // Idling lets the play icon's sweep animation start.
        host.idle(0);
        assertTrue(icon.sweepAnimator.isStarted());
        click(R.id.iv_play, 1);
        // Switching to the first tab stops playback.
        host.click("rb_btn_1");
        assertStopped();
        // After 6000 ms on the other tab the sweep animation is no longer running, and it starts
        // again on return.
        host.idle(6000);
        assertFalse(icon.sweepAnimator.isStarted());
        host.click("rb_btn_2");
        assertTrue(icon.sweepAnimator.isStarted());
        // Finishing the activity and settling must release both the SoundPool and the animator,
        // leaving them null.
        host.top().finish();
        host.settle();
        assertNull(page.soundPool);
        assertNull(icon.sweepAnimator);
    }
}
