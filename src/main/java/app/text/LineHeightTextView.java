/*
 * A text view that sets its line height from theme attributes, under a theme flag that resolves to
 * true when absent. At construction, a line height given on the view itself wins. Only when the
 * view has none is the line height of its text appearance applied. setTextAppearance applies the
 * new appearance's line height after the superclass has applied the rest. Both paths go through
 * resolveDimension, which tries attribute indices in order and follows theme attribute references.
 */
package app.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.garletor.tuner.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attrs) {
        // The context is wrapped before the superclass sees it, so getContext() afterwards returns
        // the wrapped context, not the constructor argument; that is why the next line reads it
        // back.
        super(MaterialThemeOverlay.wrap(context, attrs, android.R.attr.textViewStyle, 0), attrs,
                android.R.attr.textViewStyle);
        Context context1 = getContext();
        if (MaterialAttributes.resolveBoolean(context1, R.attr.textAppearanceLineHeightEnabled, true)) {
            Resources.Theme theme = context1.getTheme();
            TypedArray textViewAttrs = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, android.R.attr.textViewStyle, 0);
            // A line height set on the view itself, from android:lineHeight or else lineHeight, takes priority
            // over one from its text appearance.
            int dimensionAttr = resolveDimension(context1, textViewAttrs, R.styleable.MaterialTextView_android_lineHeight, R.styleable.MaterialTextView_lineHeight);
            textViewAttrs.recycle();
            // -1 is the "not set" default passed through resolveDimension, so any other value
            // counts as a direct line height.
            boolean hasLineHeight = dimensionAttr != -1;
            // Only with no direct value does the view's text appearance get its line height
            // applied.
            if (!hasLineHeight) {
                // The array is obtained again because the earlier one was recycled above and must
                // not be read after recycle.
                textViewAttrs = theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, android.R.attr.textViewStyle, 0);
                int textAppearanceId = textViewAttrs.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
                textViewAttrs.recycle();
                if (textAppearanceId != -1) {
                    applyTextAppearanceLineHeight(theme, textAppearanceId);
                }
            }
        }
    }

    /**
     * Stops at the first index giving a size of zero or more. For example, with android:lineHeight
     * absent (-1) and lineHeight at 20px, it returns 20. When an entry is a ?attr reference,
     * value.data holds the referenced attribute, and that attribute is resolved against the
     * current theme.
     */
    public static int resolveDimension(Context context, TypedArray textViewAttrs, int... attrs) {
        int dimension = -1;
        for (int i = 0; i < attrs.length && dimension < 0; i++) {
            int index = attrs[i];
            TypedValue value = new TypedValue();
            if (textViewAttrs.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray themeArray = context.getTheme().obtainStyledAttributes(new int[]{value.data});
                dimension = themeArray.getDimensionPixelSize(0, -1);
                themeArray.recycle();
            } else {
                dimension = textViewAttrs.getDimensionPixelSize(index, -1);
            }
        }

        return dimension;
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // The superclass call comes first, so the appearance's other attributes are applied before
        // its line height.
        super.setTextAppearance(context, resId);
        if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            applyTextAppearanceLineHeight(context.getTheme(), resId);
        }
    }

    public final void applyTextAppearanceLineHeight(Resources.Theme theme, int textAppearanceId) {
        TypedArray textAppearanceAttributes = theme.obtainStyledAttributes(textAppearanceId,
                R.styleable.MaterialTextAppearance);
        int dimension = resolveDimension(this.getContext(), textAppearanceAttributes,
                R.styleable.MaterialTextAppearance_android_lineHeight, R.styleable.MaterialTextAppearance_lineHeight);
        textAppearanceAttributes.recycle();
        // A text appearance without a line height leaves the current line height unchanged.
        if (dimension >= 0) {
            this.setLineHeight(dimension);
        }
    }
}
