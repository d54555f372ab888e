/*
 * Checks that LineHeightTextView takes its line height from a text appearance, whether the
 * appearance is given as an attribute or through setTextAppearance, and that a theme overlay turns
 * this off.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.garletor.tuner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LineHeightTextViewTest {
    /**
     * A context themed with AppTheme, so the view resolves theme attributes against it; the second
     * test changes this theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void textAppearanceLineHeightIsApplied() {
        LineHeightTextView fromXml = new LineHeightTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/LineHeight40Appearance").build());
        // LineHeight40Appearance is expected to give exactly 40 px.
        assertEquals(40, fromXml.getLineHeight());

        LineHeightTextView view = new LineHeightTextView(context, null);
        view.setTextAppearance(context, R.style.LineHeight40Appearance);
        assertEquals(40, view.getLineHeight());
    }

    @Test
    public void themeFlagFalseKeepsLineHeight() {
        // The overlay is applied with force set to true, so it replaces values that AppTheme set.
        context.getTheme().applyStyle(R.style.NoLineHeightOverlay, true);
        LineHeightTextView view = new LineHeightTextView(context, null);
        // Records the default height so the test can tell a change from no change.
        int before = view.getLineHeight();
        view.setTextAppearance(context, R.style.LineHeight40Appearance);
        assertEquals(before, view.getLineHeight());
        // If the default were already 40, the equality above would prove nothing.
        assertNotEquals(40, before);
    }
}
