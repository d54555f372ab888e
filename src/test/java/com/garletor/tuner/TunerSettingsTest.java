/*
 * Robolectric tests cover the tuner's three settings rows, mode, base pitch and sensitivity. The
 * tests check their dialogs, their storage in the "tuning_info" preferences, and their effect on
 * the labels, the target frequencies and the level a tone needs to be pitched. storeOther writes
 * non-default values before open(), so the values read at start-up are checked. tap() idles 550 ms
 * first, because clicks within 500 ms of an accepted one are ignored.
 */
package com.garletor.tuner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.garletor.tuner.activity.MainActivity;
import com.garletor.tuner.common.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TunerSettingsTest extends TunerPage {
    private SharedPreferences tuning() {
        return host.app.getSharedPreferences("tuning_info", 0);
    }

    /** Stored settings other than the defaults: the second tuning, 432 Hz, 60 %. */
    private void storeOther() {
        // Mode index 1 is the second tuning.
        tuning().edit().putInt("audio_mode_default", 1).putInt("audio_base_pitch", 432).putInt("audio_sensitivity", 60).commit();
    }

    /** Taps a settings row, past the 500 ms guard. */
    private void tap(String idName) {
        // Idling first puts more than 500 ms between this click and the last accepted one.
        host.idle(550).click(idName);
    }

    /** Scrolls the wheel to index as the user would. */
    private void scroll(int index) {
        WheelView wheel = (WheelView) host.find("rv_layout_list");
        wheel.setValue(index);
        // setValue alone does not notify the listener, so the listener is called as a user scroll
        // would call it.
        wheel.onItemSelectedListener.setValue(index);
    }

    private String label(String idName) {
        // Radio labels put a line break between the string's name and its note.
        return host.text(idName).replace('\n', ' ');
    }

    @Test
    public void modeDialogAppliesTheTuningOrCancels() throws Exception {
        storeOther();
        open(false);
        // The mode, base and sensitivity labels read back the stored 1, 432 and 60.
        assertEquals("蕤宾调(1=♭B)432Hz60%", host.text("tv_mode") + host.text("tv_base") + host.text("tv_sensitivity"));
        tap("fl_layout_model");
        RadioGroup songs = (RadioGroup) host.find("rg_song");
        assertEquals(2, songs.getChildCount());
        assertTrue(((RadioButton) songs.getChildAt(1)).isChecked());
        ((RadioButton) songs.getChildAt(0)).setChecked(true);
        host.click("tv_cancel");
        assertNull(host.dialog());
        assertEquals("五弦 ♭B", label("radio5"));
        tap("fl_layout_model");
        ((RadioButton) ((RadioGroup) host.find("rg_song")).getChildAt(0)).setChecked(true);
        host.click("tv_confirm");
        assertEquals("正调(1=F)", host.text("tv_mode"));
        assertEquals("五弦 A", label("radio5"));
        // In the first tuning at 440 Hz, the fifth string, index 4, targets 110 Hz.
        assertEquals(110, tuner().frequencies[4], 0);
        // Confirming a mode also puts the base back to 440 and the sensitivity back to 40, even
        // though 432 and 60 were stored.
        assertEquals("440Hz", host.text("tv_base"));
        assertEquals("40%", host.text("tv_sensitivity"));
        tap("fl_layout_base");
        assertTrue(host.find("rv_layout_list") instanceof WheelView);
    }

    @Test
    public void baseWheelSetsPitchAndTargetsOrLeavesThem() throws Exception {
        open(false);
        double[] before = tuner().frequencies.clone();
        tap("fl_layout_base");
        WheelView wheel = (WheelView) host.find("rv_layout_list");
        // The wheel has 71 values and opens on the current 440; index 18 is the one that yields
        // 432.
        assertEquals(71, wheel.getDisplayedValues().length);
        assertEquals("440", wheel.getDisplayedValues()[wheel.getValue()]);
        // Both cancel and the outer layout close the dialog without applying the scrolled value.
        for (String close : new String[]{"tv_cancel", "fl_layout"}) {
            scroll(18);
            host.click(close);
            assertNull(host.dialog());
            assertEquals("440Hz", host.text("tv_base"));
            tap("fl_layout_base");
        }
        scroll(18);
        host.click("tv_confirm");
        assertEquals("432Hz", host.text("tv_base"));
        for (int i = 0; i < 7; i++) {
            // All seven targets scale by 432/440, to within 0.02 Hz.
            assertEquals(before[i] * 432 / 440, tuner().frequencies[i], 0.02);
        }
    }

    @Test
    public void sensitivitySetsTheThresholdFromTheNextRecording() {
        open(true);
        tap("fl_layout_sensitivity");
        WheelView wheel = (WheelView) host.find("rv_layout_list");
        // The wheel opens on the default of 40.
        assertEquals(40, wheel.getValue());
        wheel.setValue(60);
        host.click("tv_confirm");
        assertEquals("60%", host.text("tv_sensitivity"));
        // The new sensitivity takes effect when recording restarts, which pause and resume cause.
        page().pause().resume();
        host.toneAmplitude = 300; // 46.5 dB
        tone(220, 500);
        // At 60 %, a 46.5 dB tone is not pitched, although the default threshold of 40 dB would
        // pass it.
        assertEquals("-- Hz", host.text("tv_frequency_current"));
        host.toneAmplitude = 3000; // 66.5 dB
        tone(220, 400);
        assertEquals("220", host.text("tv_frequency_current").substring(0, 3));
    }

    @Test
    public void initRestoresStandardSettingsAndAutoMode() {
        storeOther();
        open(false);
        // Switching to manual first lets the test see init bring back auto mode.
        host.click("tv_model_name");
        tap("tv_init");
        assertEquals("正调(1=F)", host.text("tv_mode"));
        assertEquals("五弦 A", label("radio5"));
        assertEquals("440Hz", host.text("tv_base"));
        assertEquals("40%", host.text("tv_sensitivity"));
        assertTrue(((Switch) host.find("switch_model")).isChecked());
        assertEquals("自动", host.text("tv_model_name"));
        // Init also writes the defaults back to the preferences.
        assertEquals(0, tuning().getInt("audio_mode_default", -1));
        assertEquals(440, tuning().getInt("audio_base_pitch", -1));
        assertEquals(40, tuning().getInt("audio_sensitivity", -1));
    }

    @Test
    public void chosenModePitchAndSensitivityShowAfterANewStart() throws Exception {
        open(false);
        tap("fl_layout_model");
        ((RadioButton) ((RadioGroup) host.find("rg_song")).getChildAt(1)).setChecked(true);
        host.click("tv_confirm");
        tap("fl_layout_base");
        scroll(18);
        host.click("tv_confirm");
        tap("fl_layout_sensitivity");
        ((WheelView) host.find("rv_layout_list")).setValue(60);
        host.click("tv_confirm");
        double[] chosen = tuner().frequencies.clone();
        // The old activity is fully destroyed and the stack cleared, so the new one can only get
        // the settings from storage.
        page().pause().stop().destroy();
        host.stack.clear();
        host.start(new Intent(host.app, MainActivity.class)).idle(100);
        assertEquals("432Hz", host.text("tv_base"));
        assertEquals("60%", host.text("tv_sensitivity"));
        assertEquals("蕤宾调(1=♭B)", host.text("tv_mode"));
        assertEquals("五弦 ♭B", label("radio5"));
        // The targets match exactly, so the chosen mode and 432 Hz are both applied at start-up.
        assertArrayEquals(chosen, tuner().frequencies, 0);
    }

    @Test
    public void clickWithin500msIsIgnoredAndOneDialogAtATime() {
        open(false);
        tap("tv_init"); // accepted
        // A click 50 ms after an accepted one opens nothing.
        host.idle(50).click("fl_layout_sensitivity");
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        tap("fl_layout_sensitivity");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // While one dialog is open, another row's tap does not open a second.
        tap("fl_layout_model");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
