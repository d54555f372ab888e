package com.garletor.tuner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.garletor.tuner.activity.MainActivity;
import com.garletor.tuner.audio.AudioRecorder;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.metronome.TunerFragment;

/** Opens the tuner page as a user would after agreeing and within the trial day; tests of the page extend it. */
@RunWith(RobolectricTestRunner.class)
public abstract class TunerPage {
    protected final AppHost host = new AppHost();

    protected void open(boolean grant) {
        host.app.getSharedPreferences("app_info", 0).edit().putBoolean("is_reg_protocol_agree", true)
                .putLong("install_date", System.currentTimeMillis() / 1000).commit();
        if (grant) {
            shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        host.start(new Intent(host.app, MainActivity.class)).idle(100);
    }

    protected ActivityController<? extends Activity> page() {
        return host.stack.get(0);
    }

    protected TunerFragment tuner() throws Exception {
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("tunerFragment");
        f.setAccessible(true);
        return (TunerFragment) f.get(host.top());
    }

    /** Feeds the microphone with hz (0 = silence) for ms. */
    protected void tone(double hz, long ms) {
        host.toneHz = hz;
        host.idle(ms);
    }

    protected boolean checked(String idName) {
        return ((RadioButton) host.find(idName)).isChecked();
    }

    /** Recording is stopped before the test ends: its thread ends the process on any error. */
    @After
    public void leave() {
        if (!host.stack.isEmpty()) {
            if (!AudioRecorder.stopped) {
                page().pause();
            }
            page().stop().destroy();
        }
    }
}
