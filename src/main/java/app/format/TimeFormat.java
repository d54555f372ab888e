/*
 * Formats a count of seconds as zero-padded hours, minutes and seconds; 3725 gives 3725 / 3600 =
 * 1, 3725 / 60 % 60 = 2 and 3725 % 60 = 5, so "01:02:05".
 */
package app.format;

import java.util.Locale;

public final class TimeFormat {
    /**
     * The given seconds as "HH:mm:ss".
     */
    public static String formatTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
