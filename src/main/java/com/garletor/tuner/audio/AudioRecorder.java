package com.garletor.tuner.audio;

import android.media.AudioRecord;

import app.listener.RecordCallback;
import app.pitch.PitchDetector;

/**
 * Recording state shared by TunerFragment, which configures, starts and stops it on the main
 * thread, and AudioReadLoop, which reads it on the recording thread.
 */
public class AudioRecorder {
    public static volatile boolean stopped = true;
    public static AudioRecord audioRecord;
    /** 0 uses pitchDetector, 1 uses get_pitch_from_short. */
    public static int mode;
    public static int sampleRate;
    public static short[] audioData;
    /** A buffer is pitched only when its mean square, in dB, is above this. */
    public static int decibelThreshold;
    public static PitchDetector pitchDetector;
    public static RecordCallback callback;

    /**
     * Fundamental frequency in Hz of one buffer of 16-bit mono samples, or -1 when none is found.
     */
    public static double get_pitch_from_short(short[] pcm, int rate) {
        return new PitchDetector(rate, pcm.length, 0.93).getPitch(pcm);
    }
}
