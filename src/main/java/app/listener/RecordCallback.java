package app.listener;

import app.metronome.TunerFragment;

/**
 * Carries the tuner page to PitchReporter, which shows each detected pitch on it.
 */
public final class RecordCallback {
    public final TunerFragment fragment;

    public RecordCallback(TunerFragment fragment) {
        this.fragment = fragment;
    }
}
