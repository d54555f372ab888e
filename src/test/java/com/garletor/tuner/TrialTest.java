/*
 * Robolectric tests cover the trial and purchase flow. start() clears the CountdownManager
 * singleton, stores agreement and an optional install_date in seconds, and opens MainActivity. The
 * countdown labels are parsed as HH:mm:ss into seconds. The buy dialog opens by hand within the
 * trial and locks itself once the trial has ended or when the clock is before the install time.
 * Payment is checked three ways: WeChat missing, a success result posted through EventBus, and an
 * order sent to a local UpdateServer. close() runs after each test and is also called mid-test to
 * restart.
 */
package com.garletor.tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import app.http.PaymentApi;
import app.tuner.util.CountdownManager;

import com.garletor.tuner.activity.MainActivity;
import com.garletor.tuner.bean.MessageEvent;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalTime;

import server.UpdateServer;

/** Issue 8: the 24 h trial and the buy dialog. The app reads the wall clock; install times are set from it. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
    private final AppHost host = new AppHost();
    private final SharedPreferences prefs = host.app.getSharedPreferences("app_info", 0);
    /**
     * now is in seconds, matching install_date, and is fixed when the test instance is created.
     */
    private final long now = System.currentTimeMillis() / 1000;

    private void start(long installDate) {
        CountdownManager.instance = null; // as in a new process
        SharedPreferences.Editor e = prefs.edit().putBoolean("is_reg_protocol_agree", true);
        (installDate == 0 ? e : e.putLong("install_date", installDate)).commit();
        host.start(new Intent(host.app, MainActivity.class)).idle(0);
    }

    @After
    public void close() {
        // The WeChat-installed flag is put back so it does not leak into the next test.
        WXAPIFactory.setWXAppInstalledForTest(false);
        // Activities are finished from the top until none remain, settling each one's lifecycle.
        while (host.top() != null) {
            host.top().finish();
            host.settle();
        }
    }

    private void millis(long s) {
        // idleFor moves only the looper's clock, running timed posts; the wall clock the app reads
        // for the trial is not moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(s));
    }

    private int left(String id) {
        // LocalTime accepts hours 0 to 23, so the first 24:00:00 label cannot be parsed; that is
        // why readings start after one second.
        return LocalTime.parse(host.text(id)).toSecondOfDay();
    }

    private void assertToast(int text) {
        // The toast uses a custom view, so its text is read from tv_text.
        assertEquals(host.app.getString(text), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text)).getText().toString());
    }

    private Dialog openBuyDialog() {
        // Installed an hour ago, the dialog is still in the trial and opens only on this click.
        start(now - 3600);
        host.click("fl_free_trial");
        return host.dialog();
    }

    /** The buy dialog shows by itself and neither back nor a tap outside closes it. */
    private void assertLockedOpen() {
        Dialog d = host.dialog();
        d.onBackPressed();
        long t = SystemClock.uptimeMillis();
        // A touch at (-50, -50) falls outside the dialog window, where an outside-cancellable
        // dialog would close.
        d.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, -50, -50, 0));
        host.idle(0);
        assertSame(d, host.dialog());
    }

    @Test
    public void firstStartCountsDownEachSecond() {
        start(0);
        long stored = prefs.getLong("install_date", 0);
        // The app stored the current wall time in seconds, between now and a fresh reading.
        assertTrue(stored >= now && stored <= System.currentTimeMillis() / 1000);
        assertNull(host.dialog());
        millis(1000); // the first tick comes before the clock moves: 24:00:00
        int left = left("tv_free_time");
        // Up to 10 seconds of real elapsed time may already have been taken off the 86400.
        assertTrue(left > 86400 - 10 && left < 86400);
        millis(1000);
        assertEquals(left - 1, left("tv_free_time"));
        host.click("fl_free_trial");
        millis(1000);
        // The dialog's own tv_time counts in step with the main label, two seconds after the first
        // reading.
        assertEquals(left - 2, left("tv_time"));
    }

    @Test
    public void buyDialogLocksAfterTheTrial() throws Exception {
        // Exactly 24 h ago means the trial is over, and an install time an hour in the future also
        // locks the dialog.
        for (long install : new long[]{now - 86400, now + 3600}) { // 24 h ago; the clock before install
            start(install);
            assertLockedOpen();
            close();
        }
        // This leaves 4 seconds of trial.
        start(System.currentTimeMillis() / 1000 - 86400 + 4);
        assertNull(host.dialog());
        // The countdown runs on the looper, the trial check on the wall clock: the looper goes at half speed, never ahead.
        for (int i = 0; i < 200 && host.dialog() == null; i++) {
            Thread.sleep(100);
            millis(50);
            host.settle();
        }
        assertLockedOpen();
    }

    @Test
    public void freeTrialOpensClosableDialog() {
        Dialog d = openBuyDialog();
        d.onBackPressed();
        host.idle(0);
        assertNull(host.dialog());
    }

    @Test
    public void wechatMissingPaysNothing() {
        Dialog buy = openBuyDialog();
        Spanned old = (Spanned) ((TextView) host.find("tv_price_old")).getText();
        assertEquals(host.app.getString(R.string.price_old), old.toString());
        // The strikethrough runs to the end of the old price.
        assertEquals(old.length(), old.getSpanEnd(old.getSpans(0, old.length(), StrikethroughSpan.class)[0]));
        host.click("tv_pay_wechat");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(host.app.getString(R.string.wechat_paying), ((TextView) loading.findViewById(R.id.loadText)).getText().toString());
        // The loading dialog is created but hidden again once WeChat is found missing.
        assertFalse(loading.isShowing());
        assertToast(R.string.wechat_uninstalled);
        assertTrue(buy.isShowing());
        assertFalse(prefs.getBoolean("is_buy", false));
    }

    @Test
    public void paidResultUnlocks() {
        Dialog buy = openBuyDialog();
        MessageEvent paid = new MessageEvent();
        // errCode 0 is the success result.
        paid.errCode = 0;
        EventBus.getDefault().post(paid);
        host.idle(0);
        assertToast(R.string.error_code_success);
        assertFalse(buy.isShowing());
        assertTrue(prefs.getBoolean("is_buy", false));
        assertTrue(host.find("tv_unlocked").isShown());
        // Once bought, the trial hint is hidden and the trial row disabled.
        assertFalse(host.find("tv_free_time_right").isShown() || host.find("fl_free_trial").isEnabled());
        String stopped = host.text("tv_free_time");
        millis(3000);
        // After purchase the countdown stops, so 3 s later the label is unchanged.
        assertEquals(stopped, host.text("tv_free_time"));
        close();
        // Three days past install, the purchase keeps the page unlocked with no dialog.
        start(now - 3 * 86400);
        assertNull(host.dialog());
        assertTrue(host.find("tv_unlocked").isShown());
        // In the ib_point menu, the buy entry is disabled.
        assertFalse(host.click("ib_point").find("tv_buy").isEnabled());
    }

    @Test
    public void wechatInstalledPostsOrderUnpaid() throws Exception {
        UpdateServer server = new UpdateServer("1.0", new File("none"));
        try {
            // Payment requests go to the local server, which records the last request body.
            PaymentApi.setServerUrl(server.url());
            WXAPIFactory.setWXAppInstalledForTest(true);
            Dialog buy = openBuyDialog();
            host.find("tv_pay_wechat").performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // The loop allows up to 100 idles of 50 ms for the request to finish and the loading
            // dialog to close.
            for (int i = 0; i < 100 && loading.isShowing(); i++) {
                host.idle(50);
            }
            assertFalse(loading.isShowing());
            JsonObject order = JsonParser.parseString(server.lastBody).getAsJsonObject();
            // JsonElement.toString quotes strings, so "2 9.01 100" also requires all three fields
            // to be JSON numbers.
            assertEquals("2 9.01 100", order.get("system_type") + " " + order.get("money") + " " + order.get("gold"));
            assertTrue(order.has("receipt"));
            assertTrue(buy.isShowing());
            // No payment result was delivered, so nothing is unlocked.
            assertFalse(prefs.getBoolean("is_buy", false));
        } finally {
            server.stop();
        }
    }
}
