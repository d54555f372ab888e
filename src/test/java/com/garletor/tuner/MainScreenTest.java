/*
 * Drives the main screen through AppHost the way a user would. Each test begins with MainActivity
 * started on stored agreement and a fresh install date, then taps views by id name and checks
 * titles, shown pages, popups, dialogs, started activities, transitions and status-bar styling.
 * Static state crosses tests: AudioRecorder.audioRecord and the SpeechManager singleton. tearDown
 * exits through BaseApp and settles so the host's stack is destroyed before the next test.
 */
package com.garletor.tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioRecord;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.TextView;

import com.garletor.tuner.activity.AboutUsActivity;
import com.garletor.tuner.activity.MainActivity;
import com.garletor.tuner.activity.TuningMethodActivity;
import com.garletor.tuner.activity.WebViewActivity;
import com.garletor.tuner.audio.AudioRecorder;
import com.garletor.tuner.base.BaseApp;
import com.garletor.tuner.view.LightingImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.tuner.util.SpeechManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() {
        host = new AppHost();
        // Agreed before, installed now: no agreement, and the trial is still running.
        host.app.getSharedPreferences("app_info", 0).edit().putBoolean("is_reg_protocol_agree", true)
                .putLong("install_date", System.currentTimeMillis() / 1000).commit();
        host.start(new Intent(host.app, MainActivity.class)).idle(0);
        main = (MainActivity) host.top();
    }

    @After
    public void tearDown() {
        BaseApp.instance.exit();
        // exit only marks activities finishing; settle is what pauses, stops and destroys them.
        host.settle();
    }

    private String str(int id) {
        return host.app.getString(id);
    }

    private void assertStatusBar(Activity activity) {
        assertEquals(host.app.getColor(R.color.common_color), activity.getWindow().getStatusBarColor());
        // The light-status-bar flag means dark icons drawn on the common_color bar.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void tabsSwitchPagesAndOnlyTheShownPageRuns() {
        assertStatusBar(main);
        assertEquals(str(R.string.app_tuning), host.text("tv_title"));
        assertTrue(host.find("fl_tuning_method").isShown());
        // The resumed tuner asks for the microphone.
        assertEquals(120, shadowOf(main).getLastRequestedPermission().requestCode);
        // Granted here so that returning to the tuning tab below can actually open the recorder.
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        host.click("rb_btn_2");
        assertEquals(str(R.string.app_metronome), host.text("tv_title"));
        LightingImageView play = (LightingImageView) host.find("iv_play");
        assertTrue(play.isShown());
        assertFalse(host.find("fl_tuning_method").isShown());

        host.click("rb_btn_1");
        assertEquals(str(R.string.app_tuning), host.text("tv_title"));
        assertTrue(host.find("fl_tuning_method").isShown());
        // Recording resumes when its tab shows again, while the metronome's play button stops
        // animating.
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, AudioRecorder.audioRecord.getRecordingState());
        assertFalse(play.shouldAnimate);

        host.click("rb_btn_2");
        // Leaving the tuning tab releases the recorder and clears the static field, and the shown
        // metronome animates again.
        assertNull(AudioRecorder.audioRecord);
        assertTrue(play.shouldAnimate);
    }

    @Test
    public void pointPopupTogglesAndAboutLinkOpensPage() {
        host.click("ib_point");
        assertNotNull(host.popup());
        // A second tap on the same button closes the popup rather than opening another.
        host.click("ib_point");
        assertNull(host.popup());
        // 300 ms of frames lets the popup dismiss and the next activity start before the checks.
        host.click("ib_point").click("tv_about").idle(300);
        assertNull(host.popup());
        assertTrue(host.top() instanceof AboutUsActivity);
        assertStatusBar(host.top());
        assertTrue(host.top().getWindow().getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.statusBars()));

        TextView protocol = (TextView) host.find("tv_register_protocol");
        ((Spanned) protocol.getText()).getSpans(9, 15, ClickableSpan.class)[0].onClick(protocol);
        host.idle(0);
        assertTrue(host.top() instanceof WebViewActivity);
        assertEquals("隐私政策", host.text("tv_title"));
        assertEquals("https://pages.example/page/privacy_policy.html",
                shadowOf((WebView) host.find("web_view")).getLastLoadedUrl());
        WindowInsets insets = host.top().getWindow().getDecorView().getRootWindowInsets();
        // The web page runs full screen: neither system bar is visible in its insets.
        assertFalse(insets.isVisible(WindowInsets.Type.statusBars()) || insets.isVisible(WindowInsets.Type.navigationBars()));
    }

    @Test
    public void popupBuyEntryOpensBuyDialog() {
        host.click("ib_point").click("tv_buy");
        // Right after one entry is tapped both entries are disabled, so a second tap during the
        // closing delay starts nothing.
        assertFalse(host.find("tv_about").isEnabled() || host.find("tv_buy").isEnabled());
        host.idle(300);
        assertNull(host.popup());
        // dialog() returns the newest showing dialog, here the buy dialog with its payment entry.
        assertNotNull(host.dialog().findViewById(R.id.tv_pay_wechat));
    }

    @Test
    public void doubleBackExitsOnlyWithinTwoSeconds() {
        // Taken before exiting so its shutdown can be checked after the activity is destroyed.
        TextToSpeech tts = SpeechManager.getInstance(main).tts;
        main.onBackPressed();
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text);
        assertEquals(str(R.string.app_click_double_tip), tip.getText().toString());
        // Two seconds of looper time close the double-press window, so the next press shows the
        // tip again (toast count 2) instead of finishing.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // This press falls within two seconds of the previous one, so the activity finishes;
        // settle then destroys it and empties the stack.
        main.onBackPressed();
        host.settle();
        assertTrue(main.isDestroyed());
        assertTrue(host.stack.isEmpty());
        assertTrue(shadowOf(tts).isShutdown());
        // After shutdown, getInstance hands out a new engine rather than the closed one.
        assertNotNull(SpeechManager.getInstance(host.app).tts); // a later start speaks again
    }

    @Test
    public void tuningMethodPageShowsParagraphsAndCloses() {
        host.click("fl_tuning_method");
        Activity help = host.top();
        assertTrue(help instanceof TuningMethodActivity);
        // The enter animation is recorded on main, the activity that started the page.
        assertEquals(R.anim.fade_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        assertStatusBar(help);
        for (int i = 1; i <= 5; i++) {
            Spanned text = (Spanned) ((TextView) host.find("tv_paragraphs_" + i)).getText();
            // Each paragraph's heading is its first line: for a heading of 6 characters end is 6,
            // and both spans must end exactly there.
            int end = text.toString().indexOf('\n');
            StyleSpan bold = text.getSpans(0, end, StyleSpan.class)[0];
            AbsoluteSizeSpan size = text.getSpans(0, end, AbsoluteSizeSpan.class)[0];
            assertEquals(Typeface.BOLD, bold.getStyle());
            assertTrue(size.getSize() == 18 && size.getDip());
            assertTrue(end > 0 && text.getSpanEnd(bold) == end && text.getSpanEnd(size) == end);
        }
        assertTrue(host.text("tv_paragraphs_5").contains("灵敏度调高")); // a sound must pass it in dB
        // The back icon finishes the page itself, and click's idle settles it, so no settle call
        // is needed here.
        host.click("iv_back");
        assertTrue(help.isDestroyed());
        assertEquals(R.anim.fade_out, shadowOf(help).getPendingTransitionExitAnimationResourceId());

        help = host.start(new Intent(host.app, TuningMethodActivity.class)).top();
        // Back key path: after settling, the page is destroyed and its recorded enter animation is
        // still fade_in.
        help.onBackPressed();
        host.settle();
        assertTrue(help.isDestroyed());
        assertEquals(R.anim.fade_in, shadowOf(help).getPendingTransitionEnterAnimationResourceId());
    }
}
