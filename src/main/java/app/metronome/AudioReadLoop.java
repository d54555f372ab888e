/*
 * Runs on the audio thread and turns microphone buffers into pitch reports for as long as the
 * shared AudioRecorder state is not stopped. Each pass fills the shared AudioRecorder.audioData
 * buffer, measures its loudness in decibels, and only above AudioRecorder.decibelThreshold picks a
 * pitch method by AudioRecorder.mode and hands the result to PitchReporter with the stored
 * callback. Any throwable prints its trace and ends the process.
 */
package app.metronome;

import android.media.AudioRecord;

import com.garletor.tuner.audio.AudioRecorder;

import pitch.PitchReporter;

public final class AudioReadLoop implements Runnable {
    public static final AudioReadLoop instance = new AudioReadLoop();

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

        while (!AudioRecorder.stopped) {
            try {
                AudioRecord audioRecord = AudioRecorder.audioRecord;
                short[] audioData = AudioRecorder.audioData;
                // The returned count, not the buffer length, bounds the energy sum, so a short
                // read only averages the samples it filled.
                final int shortsRead = audioRecord.read(audioData, 0, audioData.length);

                // 计算音量（分贝）
                long v = 0;
                for (int i = 0; i < shortsRead; i++) {
                    v += AudioRecorder.audioData[i] * AudioRecorder.audioData[i];
                }

                // Mean square energy in decibels: a mean square of 10000 gives 10 * log10(10000) =
                // 40. With zero shorts read, 0/0 is NaN and fails the threshold test, so nothing
                // is reported.
                double decibel = 10 * Math.log10((double) v / shortsRead);

                if (decibel > AudioRecorder.decibelThreshold) {
                    double pitch = 0.0;
                    // Mode 0 uses the detector object, mode 1 the static routine with the sample
                    // rate; any other mode reports a pitch of 0.0.
                    switch (AudioRecorder.mode) {
                        case 0:
                            pitch = AudioRecorder.pitchDetector.getPitch(AudioRecorder.audioData);
                            break;
                        case 1:
                            pitch = AudioRecorder.get_pitch_from_short(AudioRecorder.audioData, AudioRecorder.sampleRate);
                            break;
                        default:
                            break;
                    }
                    PitchReporter.report(pitch, AudioRecorder.callback);
                }

            } catch (Throwable t) {
                t.printStackTrace();
                System.exit(-1);
            }
        }
    }
}
