/*
 * Runs AboutUsActivity against a local UpdateServer that reports a chosen latest version and
 * serves a generated APK. The tests cover the page's version text and agreement links, when the
 * update line shows, and the download path: progress dialog, saved file, install intent and
 * process exit. They also cover closing the page mid-download and a failed download. AppHost
 * starts activities, idles the main looper and holds outgoing intents in outside.
 */
package com.garletor.tuner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garletor.tuner.activity.AboutUsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import api.ApiServices;
import app.ui.widget.AgreementSpan;
import server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {
    private final AppHost host = new AppHost();
    private UpdateServer server;
    private byte[] apk;

    private void open(String latest) throws Exception {
        // 250,000 bytes gives the "0.25 / 0.25 MB" progress text checked later.
        apk = new byte[250_000];
        apk[0] = 'P';
        File file = File.createTempFile("app", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk);
        server = new UpdateServer(latest, file);
        // Points the app's API at the local server before the activity starts, so the version
        // check made at start-up reaches it.
        ApiServices.setServerUrl(server.url());
        host.start(new Intent(host.app, AboutUsActivity.class));
    }

    private void await(BooleanSupplier done) {
        // Polls up to 100 times with 100 ms idles, about ten seconds in all, then asserts, so a
        // timeout fails with the condition still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @After
    public void stop() {
        // Stops the local server after each test.
        server.stop();
    }

    @Test
    public void aboutShowsVersionAndAgreementLinksAndBackCloses() throws Exception {
        open("1.0.0");
        // The installed version, 1.0.0, is shown with a v prefix.
        assertEquals("v1.0.0", host.text("tv_version"));
        Spanned protocol = (Spanned) ((TextView) host.find("tv_register_protocol")).getText();
        AgreementSpan[] links = protocol.getSpans(0, protocol.length(), AgreementSpan.class);
        assertEquals(2, links.length);
        assertEquals(1, links[0].linkType);
        assertEquals(2, links[1].linkType);
        // Each link covers exactly the bracketed title, brackets included.
        assertEquals("《用户协议》", protocol.subSequence(protocol.getSpanStart(links[0]), protocol.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", protocol.subSequence(protocol.getSpanStart(links[1]), protocol.getSpanEnd(links[1])).toString());
        host.click("iv_back");
        // Back finishes the only activity, which leaves the stack empty.
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void newerVersionShowsUpdate() throws Exception {
        open("1.0.10");
        await(() -> host.find("tv_update").getVisibility() == View.VISIBLE);
        // The app posts its own version name as JSON to the check.
        assertEquals("{\"version_name\":\"1.0.0\"}", server.lastBody);
        assertEquals("版本：v1.0.10 点击升级", host.text("tv_update"));
    }

    @Test
    public void noNewerVersionOrServerDownKeepsUpdateHidden() throws Exception {
        // The same version as the installed one, so no update is offered.
        open("1.0.0");
        await(() -> server.lastBody != null);
        // Extra idle time, so a late answer would have had time to show the line.
        host.idle(300);
        assertEquals(View.GONE, host.find("tv_update").getVisibility());

        // With the server stopped, a fresh page's check fails and the line stays hidden.
        server.stop();
        host.start(new Intent(host.app, AboutUsActivity.class)).idle(500);
        assertEquals(View.GONE, host.find("tv_update").getVisibility());
    }

    @Test
    public void tapDownloadsApkStartsInstallerAndExits() throws Exception {
        open("1.0.1");
        await(() -> host.find("tv_update").getVisibility() == View.VISIBLE);
        host.click("tv_update");
        Dialog progress = host.dialog();
        assertNotNull(progress);
        await(() -> !host.outside.isEmpty());

        // The APK is saved under the external cache's apk folder and named from the offered
        // version.
        File saved = new File(host.app.getExternalCacheDir(), "apk/music_1.0.1.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
        // Both figures read 0.25 MB, so the size is divided by 1,000,000; dividing by 1,048,576
        // would give about 0.24.
        assertEquals("0.25 / 0.25 MB", ((TextView) progress.findViewById(R.id.update_progress_text)).getText().toString());
        Intent install = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's file provider, not a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.garletor.tuner.fileProvider", install.getData().getAuthority());
        // After starting the installer, the app kills its own process and finishes its pages.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(host.stack.isEmpty());
    }

    @Test
    public void closingThePageMidDownloadStopsIt() throws Exception {
        open("1.0.1");
        CountDownLatch closed = new CountDownLatch(1);
        // Replaces the download handler with one that sends 100,000 bytes and then waits on the
        // latch before sending the rest.
        server.http.removeContext("/app.apk");
        server.http.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream out = exchange.getResponseBody();
            out.write(apk, 0, 100_000);
            out.flush();
            try {
                closed.await();
                out.write(apk, 100_000, apk.length - 100_000);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            out.close();
        });
        Throwable[] crash = new Throwable[1];
        // Catches exceptions from any thread, so a crash in the abandoned download ends up in
        // crash[0].
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        await(() -> host.find("tv_update").getVisibility() == View.VISIBLE);
        host.click("tv_update");
        ProgressBar bar = host.dialog().findViewById(R.id.update_progress);
        // Waits for some progress, so the download is under way before the page closes.
        await(() -> bar.getProgress() > 0);
        host.top().finish();
        host.settle();
        // The server finishes the body only after the page is gone.
        closed.countDown();
        host.idle(1000);
        assertNull(crash[0]);
        // A download whose page was closed must not start the installer.
        assertTrue(host.outside.isEmpty());
    }

    @Test
    public void failedDownloadClosesDialog() throws Exception {
        open("1.0.1");
        await(() -> host.find("tv_update").getVisibility() == View.VISIBLE);
        // Stopping the server once the update line shows makes the download itself fail.
        server.stop();
        host.click("tv_update");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        await(() -> !progress.isShowing());
        assertTrue(host.outside.isEmpty());
        // A failed download must not kill the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
