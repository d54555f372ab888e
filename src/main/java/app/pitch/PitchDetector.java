package app.pitch;

/**
 * McLeod pitch method: the normalised square difference of the buffer with itself, whose first key
 * maximum at or above cutoff times the highest one marks the period.
 */
public class PitchDetector {
    public final int sampleRate;
    public final double cutoff;
    public final double[] nsdf;

    public PitchDetector(int sampleRate, int bufferSize, double cutoff) {
        this.sampleRate = sampleRate;
        this.cutoff = cutoff;
        this.nsdf = new double[bufferSize / 2];
    }

    /**
     * Returns the fundamental frequency in Hz of 16-bit mono samples, or -1 when none is found.
     */
    public double getPitch(short[] pcm) {
        int n = Math.min(pcm.length, nsdf.length * 2);
        for (int tau = 0; tau < n / 2; tau++) {
            double acf = 0, m = 0;
            for (int i = 0; i < n - tau; i++) {
                double x = pcm[i], y = pcm[i + tau];
                acf += x * y;
                m += x * x + y * y;
            }
            nsdf[tau] = m == 0 ? 0 : 2 * acf / m;
        }

        // Key maxima: the highest point between each rise above zero and the next fall below it.
        int[] peaks = new int[n / 2];
        int count = 0, best = 0;
        double highest = 0;
        int tau = 1;
        while (tau < n / 2 - 1 && nsdf[tau] > 0) tau++;
        for (; tau < n / 2 - 1; tau++) {
            if (nsdf[tau] > 0 && nsdf[tau] >= nsdf[tau - 1] && nsdf[tau] >= nsdf[tau + 1]) {
                if (best == 0 || nsdf[tau] > nsdf[best]) best = tau;
            } else if (nsdf[tau] <= 0 && best > 0) {
                peaks[count++] = best;
                highest = Math.max(highest, nsdf[best]);
                best = 0;
            }
        }
        if (best > 0) {
            peaks[count++] = best;
            highest = Math.max(highest, nsdf[best]);
        }

        for (int i = 0; i < count; i++) {
            int t = peaks[i];
            if (nsdf[t] >= cutoff * highest) {
                // Parabolic interpolation through the peak and its neighbours.
                double a = nsdf[t - 1], b = nsdf[t], c = nsdf[t + 1];
                double period = t + (a - c) / (2 * (a - 2 * b + c));
                return sampleRate / period;
            }
        }
        return -1;
    }
}
