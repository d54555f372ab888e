/*
 * Robolectric tests cover the tuner page, fed by AppHost's synthetic microphone through toneHz and
 * toneAmplitude. They check the frequency reading, the tip text and its colour, and the needle
 * angle. They also check string selection in auto and manual modes and the touch-to-play tone. The
 * microphone permission paths are covered too: asking, the rationale dialog and the settings
 * dialog. Each test starts from TunerPage.open, and TunerPage stops recording after the test.
 */
package com.garletor.tuner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.garletor.tuner.audio.AudioRecorder;
import com.garletor.tuner.view.DashboardMenu;
import com.garletor.tuner.view.DashboardView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.metronome.TunerFragment;
import app.tuner.util.SpeechManager;

public class TunerTest extends TunerPage {
    private static final String MIC = Manifest.permission.RECORD_AUDIO;

    private double reading() {
        // "-- Hz" would not parse, so this is only called once a reading is expected.
        return Double.parseDouble(host.text("tv_frequency_current").replace(" Hz", ""));
    }

    private void assertTip(String tip, int color) {
        assertEquals(tip, host.text("tv_tip_current"));
        assertEquals(host.app.getColor(color), ((TextView) host.find("tv_tip_current")).getCurrentTextColor());
    }

    /** Where the needle rests once the tone stops and its animation ends. */
    private float needle() {
        // 700 ms of silence lets the needle animation finish.
        tone(0, 700);
        return ((DashboardView) host.find("dashboard_view")).currentAngle;
    }

    @Test
    public void toneIsReadAndJudgedAgainstEachString() throws Exception {
        open(true);
        double[] targets = tuner().frequencies.clone();
        for (double target : targets) {
            tone(target, 400);
            assertEquals(target, reading(), 0.5);
            assertTip("当前标准", R.color.common_color);
        }
        // In tune, the needle rests at 90°.
        assertEquals(90, needle(), 1);
        tone(targets[3] + 3, 400);
        assertTip("当前较高", R.color.common_color2);
        // ±10 Hz over 180° is 9° per Hz: +3 Hz gives 90 + 27 = 117, and −3 Hz gives 63.
        assertEquals(117, needle(), 1); // ±10 Hz spans 180°
        tone(targets[3] - 3, 400);
        assertTip("当前较低", R.color.string_color_low);
        assertEquals(63, needle(), 1);
    }

    @Test
    public void autoModeSelectsTheStringMarksItAndAnnouncesSuccess() throws Exception {
        open(true);
        TunerFragment tuner = tuner();
        // In auto mode, 112 Hz selects the fifth string, whose target is 110 Hz.
        tone(112, 400);
        assertTrue(checked("radio5"));
        assertEquals("110.00 Hz", host.text("tv_frequency_base"));
        // The string's tuned marker stays hidden until the string has been kept in tune.
        assertEquals(View.GONE, host.find("cmv_view5").getVisibility());
        for (int i = 0; i < 7; i++) {
            tuner.stringHits[i] = i == 4 ? 0 : 1; // the other six already kept in tune
        }
        tone(110, 900); // 10 readings take about 0.5 s
        assertEquals(View.VISIBLE, host.find("cmv_view5").getVisibility());
        // Success is announced both by toast and by text-to-speech.
        assertEquals("调音成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text)).getText());
        assertEquals("调音成功", shadowOf(SpeechManager.instance.tts).getLastSpokenText());
    }

    @Test
    public void silenceChangesNothing() {
        open(true);
        tone(220, 400);
        tone(0, 200);
        // After 200 ms of silence, the last reading still shows.
        assertEquals(220, reading(), 0.5);
        String shown = host.text("tv_frequency_current") + host.text("tv_tip_current");
        int string = ((DashboardMenu) host.find("dashboard_menu")).getCheckedRadioButtonId();
        tone(0, 600);
        // A longer silence changes neither the texts nor the selected string.
        assertEquals(shown, host.text("tv_frequency_current") + host.text("tv_tip_current"));
        assertEquals(string, ((DashboardMenu) host.find("dashboard_menu")).getCheckedRadioButtonId());
    }

    @Test
    public void onlyToneAboveFortyDecibelsIsPitched() {
        open(true);
        host.toneAmplitude = 134; // mean square 8978: 39.5 dB
        tone(220, 600);
        assertEquals("-- Hz", host.text("tv_frequency_current"));
        host.toneAmplitude = 150; // 40.5 dB
        // Between 39.5 and 40.5 dB lies the cut-off for pitching at the default sensitivity.
        tone(220, 400);
        assertEquals(220, reading(), 0.5);
    }

    @Test
    public void touchingAStringPlaysItsToneAndSelectsIt() throws Exception {
        open(true);
        TunerFragment tuner = tuner();
        View radio3 = host.find("radio3");
        radio3.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A down and then an up 10 ms later make a tap on the third string.
        radio3.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        host.idle(0);
        assertTrue(shadowOf(tuner.soundPool).wasResourcePlayed(R.raw.normal_tone3f));
        // Index 2 is radio3; touching a string also switches the page to manual mode.
        assertEquals(2, tuner.playingString);
        assertFalse(((Switch) host.find("switch_model")).isChecked());
        assertEquals("手动", host.text("tv_model_name"));
        assertTrue(checked("radio3"));
        assertEquals("87.31 Hz", host.text("tv_frequency_base"));
        // Waiting the sound's length plus 100 ms lets playback end, after which the microphone
        // reading is judged against the selected F.
        tone(98, tuner.soundDurations[2] + 100); // a G: higher than this F, which stays selected
        assertEquals(-1, tuner.playingString);
        assertTrue(checked("radio3"));
        assertTip("当前较高", R.color.common_color2);
    }

    @Test
    public void switchAndModeNameToggleAutoAndManual() {
        open(true);
        tone(110, 400);
        tone(0, 100);
        // Tapping the mode name switches to manual, selects the first string at 65.41 Hz and
        // clears the reading and tip.
        host.click("tv_model_name");
        assertFalse(((Switch) host.find("switch_model")).isChecked());
        assertEquals("手动", host.text("tv_model_name"));
        assertTrue(checked("radio1"));
        assertEquals("65.41 Hz", host.text("tv_frequency_base"));
        assertEquals("-- Hz", host.text("tv_frequency_current"));
        assertEquals("请拨动琴弦", host.text("tv_tip_current"));
        // Switching back to auto clears the selection (-1) and the base frequency.
        host.click("switch_model");
        assertEquals("自动", host.text("tv_model_name"));
        assertEquals(-1, ((DashboardMenu) host.find("dashboard_menu")).getCheckedRadioButtonId());
        assertEquals("-- Hz", host.text("tv_frequency_base"));
    }

    @Test
    public void recordsOnlyOnceGrantedAndStopsOnLeave() throws Exception {
        open(false);
        // Without the grant, the microphone permission is requested at open and nothing is read.
        assertArrayEquals(new String[]{MIC}, shadowOf(host.top()).getLastRequestedPermission().requestedPermissions);
        tone(220, 400);
        assertEquals("-- Hz", host.text("tv_frequency_current"));
        shadowOf(host.app).grantPermissions(MIC);
        // After the grant, pause and resume start recording.
        page().pause().resume();
        tone(220, 400);
        assertEquals(220, reading(), 0.5);
        Thread reader = tuner().audioThread;
        // Pausing stops the recorder, clears audioRecord and lets the reader thread end.
        page().pause();
        assertTrue(AudioRecorder.stopped);
        assertNull(AudioRecorder.audioRecord);
        assertFalse(reader.isAlive());
    }

    @Test
    public void deniedWithRationaleExplainsAndAsksAgain() {
        open(false);
        Activity activity = host.top();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
        // With a rationale due, resuming shows the explanation dialog.
        page().pause().resume();
        assertEquals("录音权限说明", host.text("tv_title"));
        host.click("tv_cancel");
        assertNull(host.dialog());
        // After a cancel, the next resume shows the dialog again, and confirming it requests the
        // permission.
        page().pause().resume();
        host.click("tv_confirm");
        assertNull(host.dialog());
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MIC, ask.requestedPermissions[0]);
        // Denied again, now for good: the settings dialog follows.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, false);
        // The denial is delivered straight to the activity.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        host.idle(0);
        assertTrue(host.text("tv_content").contains("系统设置"));
    }

    @Test
    public void deniedForGoodOffersTheAppSettings() {
        open(false);
        // With no rationale and no grant after the first request, resuming shows the settings
        // dialog instead.
        page().pause().resume();
        assertTrue(host.text("tv_content").contains("系统设置"));
        host.click("tv_confirm");
        assertNull(host.dialog());
        Intent settings = host.outside.get(host.outside.size() - 1); // after the permission request
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The intent targets this app's package.
        assertEquals("package:com.garletor.tuner", settings.getDataString());
    }
}
