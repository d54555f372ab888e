package pitch;

import android.os.Handler;
import android.os.Looper;

import app.listener.RecordCallback;
import app.metronome.PitchDisplayUpdater;
import app.metronome.TunerFragment;

public final class PitchReporter {

    /**
     * Called on the recording thread: shows a found pitch (above 0) on the main thread, unless the
     * page's view has been destroyed by then.
     */
    public static void report(double pitch, RecordCallback callback) {
        if (pitch <= 0) {
            return;
        }
        TunerFragment fragment = callback.fragment;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fragment.frequencies != null) {
                new PitchDisplayUpdater(fragment, pitch).run();
            }
        });
    }
}
