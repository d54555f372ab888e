/*
 * Feeds PitchDetector 1024-sample sine waves from 60 to 400 Hz at four sample rates, expecting
 * each pitch within 0.5 Hz and -1 for silence.
 */
package app.pitch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PitchDetectorTest {
    @Test
    public void findsSinePitchAcrossStringRangeAtEachRate() {
        for (int rate : new int[]{8000, 11025, 16000, 22050}) {
            PitchDetector detector = new PitchDetector(rate, 1024, 0.93);
            for (double hz : new double[]{60, 65.41, 98, 146.83, 220, 329.63, 400}) {
                short[] pcm = new short[1024];
                for (int i = 0; i < pcm.length; i++) {
                    // An amplitude of 8000 stays within the short range, and the phase offset of 1
                    // keeps each wave from starting at zero.
                    pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * hz * i / rate + 1));
                }
                assertEquals(rate + " Hz " + hz, hz, detector.getPitch(pcm), 0.5);
            }
            // An all-zero buffer has no pitch.
            assertEquals(-1, detector.getPitch(new short[1024]), 0);
        }
    }
}
