package com.garletor.tuner;

import static org.robolectric.Shadows.shadowOf;

import api.ApiServices;
import app.http.PaymentApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import server.UpdateServer;

/**
 * The README start: launches the app as a launcher does, runs it, taps the views named in -Dclicks (comma-separated
 * ids), prints the texts of the top window and what the app played and spoke, and saves target/screen.png, on a phone's
 * screen. -Dgrant=true grants the microphone,
 * -Dtone=HZ plays a tone into it, -Dwait=MS is the time given to each step, -Dlatest=VERSION starts the update
 * server stand-in on 127.0.0.1 offering that version (a made-up 300 KB APK) and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = AppHost.Speaker.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        if (Boolean.getBoolean("grant")) {
            shadowOf(host.app).grantPermissions("android.permission.RECORD_AUDIO");
        }
        host.toneHz = Double.parseDouble(System.getProperty("tone", "0"));
        long wait = Long.getLong("wait", 1000);
        if (System.getProperty("latest") != null) {
            File apk = File.createTempFile("app", ".apk");
            Files.write(apk.toPath(), new byte[300000]);
            UpdateServer server = new UpdateServer(System.getProperty("latest"), apk);
            ApiServices.setServerUrl(server.url());
            PaymentApi.setServerUrl(server.url());
        }
        host.launch().idle(wait);
        for (String id : System.getProperty("clicks", "").split(",")) {
            if (!id.isEmpty()) {
                host.click(id).idle(wait);
            }
        }
        host.outside.forEach(intent -> System.out.println("== sent to another app: " + intent));
        if (host.top() == null) {
            System.out.println("== the app has ended");
            return;
        }
        System.out.println("== " + host.top().getClass().getSimpleName() + "\n" + host.texts() + "== heard\n" + host.heard());
        new File("target").mkdirs();
        host.screenshot("target/screen.png");
    }
}
