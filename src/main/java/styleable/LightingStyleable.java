package styleable;

import com.garletor.tuner.R;

import java.util.Locale;

/**
 * Attribute sets read by the app's views; ids ascend inside each array, as obtainStyledAttributes
 * needs.
 */
public final class LightingStyleable {
    /** 0 textAppearance, 1 android:lineHeight, 2 app lineHeight. */
    public static final int[] textView = {android.R.attr.textAppearance, android.R.attr.lineHeight, R.attr.lineHeight};

    /** 0 letterSpacing, 1 android:lineHeight, 2 app lineHeight. */
    public static final int[] textAppearance = {android.R.attr.letterSpacing, android.R.attr.lineHeight, R.attr.lineHeight};

    /** 0 animateOnLayout, 1 clipToCircle, 2 cycleDuration, 3 duration. */
    public static final int[] LIGHTING_IMAGE_VIEW = R.styleable.LightingImageView;

    /**
     * The given seconds as "HH:mm:ss".
     */
    public static String formatTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
