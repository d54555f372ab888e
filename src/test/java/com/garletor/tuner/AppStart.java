package com.garletor.tuner;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README start: launches the app as a launcher does, runs it, taps the views named in -Dclicks (comma-separated
 * ids), prints the texts of the top window and saves target/screen.png. -Dgrant=true grants the microphone,
 * -Dtone=HZ plays a tone into it, -Dwait=MS is the time given to each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        if (Boolean.getBoolean("grant")) {
            shadowOf(host.app).grantPermissions("android.permission.RECORD_AUDIO");
        }
        host.toneHz = Double.parseDouble(System.getProperty("tone", "0"));
        long wait = Long.getLong("wait", 1000);
        host.launch().idle(wait);
        for (String id : System.getProperty("clicks", "").split(",")) {
            if (!id.isEmpty()) {
                host.click(id).idle(wait);
            }
        }
        System.out.println("== " + host.top().getClass().getSimpleName() + "\n" + host.texts());
        new java.io.File("target").mkdirs();
        host.screenshot("target/screen.png");
    }
}
