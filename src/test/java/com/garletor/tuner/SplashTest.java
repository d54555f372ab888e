/*
 * Robolectric tests of the splash screen cover the protocol dialog and its two clickable links,
 * the agreement commit, the 3-second countdown with skip, and the handoff to MainActivity.
 * RxJava's computation scheduler is replaced by a TestScheduler, so the countdown moves only when
 * run() advances it. run() also drains the main looper around each step so that work moving
 * between the two schedulers completes. tearDown exits the app and then restores RxJava's default
 * hooks.
 */
package com.garletor.tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garletor.tuner.activity.MainActivity;
import com.garletor.tuner.activity.SplashActivity;
import com.garletor.tuner.activity.WebViewActivity;
import com.garletor.tuner.base.BaseApp;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * A single TestScheduler is handed back for every computation-scheduler request made during
     * the test.
     */
    private final TestScheduler clock = new TestScheduler();
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        // The countdown's timers run on a clock the test moves, so the 3 s wait takes no real time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        BaseApp.instance.exit();
        host.settle();
        // The reset comes after the app has exited, so later tests do not inherit the test clock.
        RxJavaPlugins.reset();
    }

    private void run(long millis) {
        // Advancing the clock runs the actions that fall due within the window.
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        host.idle(0);
        // Draining the looper first can queue new actions at the current time; triggerActions runs
        // these, and the last idle delivers their effects.
        clock.triggerActions();
        host.idle(0);
    }

    @Test
    public void agreeCountsDownThenOpensTunerPage() throws Exception {
        host.launch().idle(0);
        Activity splash = host.top();
        assertNotNull(host.dialog());
        String texts = host.texts();
        // Each expected string is checked to appear somewhere in the dialog's texts.
        for (int id : new int[]{R.string.register_protocol, R.string.protocol_cancel, R.string.protocol_confirm}) {
            assertTrue(texts.contains(host.app.getString(id)));
        }
        Spanned content = (Spanned) ((TextView) host.find("tv_content")).getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Exactly two links exist, and in span order they cover just the two bracketed titles.
        assertEquals("《用户协议》《隐私政策》", content.subSequence(content.getSpanStart(links[0]), content.getSpanEnd(links[0]))
                + "" + content.subSequence(content.getSpanStart(links[1]), content.getSpanEnd(links[1])));

        TextView label = (TextView) host.find("tv_time_down");
        host.click("tv_confirm");
        assertNull(host.dialog());
        // Committed: on disk at once.
        File prefs = new File(host.app.getDataDir(), "shared_prefs/app_info.xml");
        // Reading the XML file proves the value was committed to disk, not only held in memory.
        assertTrue(new String(Files.readAllBytes(prefs.toPath())).contains("name=\"is_reg_protocol_agree\" value=\"true\""));

        // The label stays hidden for the first 500 ms after confirming: still GONE at 499 ms,
        // shown at 500 ms.
        run(499);
        assertEquals(View.GONE, label.getVisibility());
        run(1);
        assertEquals(View.VISIBLE, label.getVisibility());
        // Each count holds for a full second: unchanged at 999 ms, moved on at 1000 ms. After "1"
        // the splash closes, 3500 ms after confirming.
        for (String count : new String[]{"3", "2", "1"}) {
            assertEquals(count + "  |  跳过", label.getText().toString());
            run(999);
            assertEquals(count + "  |  跳过", label.getText().toString());
            run(1);
        }
        assertTrue(splash.isDestroyed());
        assertEquals(R.anim.fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
        // MainActivity replaces the splash instead of stacking on it.
        assertEquals(1, host.stack.size());
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(host.app.getString(R.string.app_tuning), host.text("tv_title"));
        assertTrue(host.find("fl_tuning_method").isShown());
    }

    @Test
    public void secondLaunchCountsAtOnceAndSkipOpensMainOnce() {
        // With agreement already stored, no dialog appears and the countdown starts at launch.
        host.app.getSharedPreferences("app_info", 0).edit().putBoolean("is_reg_protocol_agree", true).commit();
        host.launch().idle(0);
        assertNull(host.dialog());
        run(500);
        assertEquals("3  |  跳过", host.text("tv_time_down"));
        host.click("tv_time_down");
        assertTrue(host.top() instanceof MainActivity);
        // Letting the remaining countdown time pass after a skip must not open a second
        // MainActivity.
        run(3000);
        assertEquals(1, host.stack.size());
    }

    @Test
    public void backDoesNothingAndCancelClosesSplash() {
        host.launch().idle(0);
        Activity splash = host.top();
        // Back is ignored while the protocol dialog is up.
        splash.onBackPressed();
        host.idle(0);
        assertFalse(splash.isFinishing());
        assertNotNull(host.dialog());
        host.click("tv_cancel");
        assertTrue(splash.isDestroyed());
        assertTrue(host.stack.isEmpty());
        // Cancelling never writes the agreement key.
        assertFalse(host.app.getSharedPreferences("app_info", 0).contains("is_reg_protocol_agree"));
    }

    @Test
    public void agreementLinkOpensPageAndBackArrowCloses() {
        host.launch().idle(0);
        Spanned content = (Spanned) ((TextView) host.find("tv_content")).getText();
        // The span covering offsets 194 to 200 of the content text is taken as the agreement link;
        // these offsets depend on the content string.
        content.getSpans(194, 200, ClickableSpan.class)[0].onClick(host.find("tv_content"));
        host.idle(0);
        Activity web = host.top();
        assertTrue(web instanceof WebViewActivity);
        assertEquals("用户协议", host.text("tv_title"));
        assertEquals("https://pages.example/page/user_agreement.html",
                shadowOf((WebView) host.find("web_view")).getLastLoadedUrl());
        // The back arrow returns to the splash with the protocol dialog still showing.
        host.click("iv_back");
        assertTrue(web.isDestroyed());
        assertTrue(host.top() instanceof SplashActivity);
        assertNotNull(host.dialog());
    }
}
