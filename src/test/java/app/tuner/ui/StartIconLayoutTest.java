/*
 * Checks StartIconLayout, the strip that holds a TextInputLayout's start icon and prefix text. It
 * stays hidden unless the icon or a non-empty prefix shows, passes listeners to the icon, keeps a
 * minimum touch width and refuses a negative icon size. Each test builds a fresh strip from an
 * attribute array with nothing set.
 */
package app.tuner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.TintTypedArray;

import com.garletor.tuner.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartIconLayoutTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private StartIconLayout strip() {
        TextInputLayout field = new TextInputLayout(context);
        // The layout's edit text is assigned directly, without being added as a child.
        field.editText = new EditText(context);
        // No attribute set: every index up to startIconTintMode (68) reads as absent.
        return new StartIconLayout(field, TintTypedArray.obtainStyledAttributes(context, null, new int[69], 0, 0));
    }

    @Test
    public void stripShowsWithIconOrPrefixOnly() {
        StartIconLayout strip = strip();
        // With neither an icon nor a prefix, the strip starts hidden.
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(strip.prefixTextView, strip.findViewById(R.id.textinput_prefix_text));

        strip.setStartIconDrawable(new ColorDrawable(0xFF000000));
        assertEquals(View.VISIBLE, strip.startIconView.getVisibility());
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Clearing the drawable hides the icon and, with no prefix set, the whole strip.
        strip.setStartIconDrawable(null);
        assertEquals(View.GONE, strip.startIconView.getVisibility());
        assertEquals(View.GONE, strip.getVisibility());

        strip.setPrefixText("+86");
        assertEquals(View.VISIBLE, strip.prefixTextView.getVisibility());
        assertEquals(View.VISIBLE, strip.getVisibility());
        // An empty prefix is stored as null, which hides the strip again.
        strip.setPrefixText("");
        assertNull(strip.prefixText);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void listenersReachTheIcon() {
        StartIconLayout strip = strip();
        // With no listener set, the icon starts unclickable.
        assertFalse(strip.startIconView.isClickable());
        strip.setStartIconLongClickListener(v -> true);
        strip.setStartIconClickListener(v -> { });
        assertTrue(strip.startIconView.isClickable());
        assertTrue(strip.startIconView.isLongClickable());
        assertTrue(strip.startIconView.isFocusable());
    }

    @Test
    public void negativeIconSizeThrows() {
        StartIconLayout strip = strip();
        // The icon's minimum width equals Material's minimum touch target size, so even a small
        // icon keeps a tappable area.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size),
                strip.startIconView.getMinimumWidth());
        try {
            // -1 must be refused with IllegalArgumentException; reaching fail means it was
            // accepted.
            strip.setStartIconSize(-1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
