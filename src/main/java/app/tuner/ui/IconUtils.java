package app.tuner.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Tint, scale type and clickability of a text field's icon button.
 */
public final class IconUtils {
    /**
     * The scale type for a scaleType attribute value: 0 fitXY, 1 fitStart, 2 fitCenter, 3 fitEnd,
     * 5 centerCrop, 6 centerInside, any other center.
     */
    public static ImageView.ScaleType toScaleType(int value) {
        switch (value) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER;
        }
    }

    /**
     * Tints a copy of the button's drawable, so other users of the drawable keep their colour.
     */
    public static void applyIconTint(TextInputLayout layout, CheckableImageButton button, ColorStateList tint, PorterDuff.Mode mode) {
        Drawable drawable = button.getDrawable();
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setTintList(tint);
            if (mode != null) {
                drawable.setTintMode(mode);
            }
            if (button.getDrawable() != drawable) {
                button.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Sets the tint colour for the button's current state when the tint differs by state.
     */
    public static void refreshIconDrawableState(TextInputLayout layout, CheckableImageButton button, ColorStateList tint) {
        Drawable drawable = button.getDrawable();
        if (drawable == null || tint == null || !tint.isStateful()) {
            return;
        }
        drawable = drawable.mutate();
        drawable.setTintList(ColorStateList.valueOf(tint.getColorForState(button.getDrawableState(), tint.getDefaultColor())));
        button.setImageDrawable(drawable);
    }

    /**
     * The button is clickable with a click listener, long-clickable with a long-click listener, and
     * focusable and seen by accessibility with either.
     */
    public static void updateIconClickable(CheckableImageButton button, View.OnLongClickListener onLongClickListener) {
        boolean clickable = button.hasOnClickListeners();
        boolean longClickable = onLongClickListener != null;
        boolean focusable = clickable || longClickable;
        button.setFocusable(focusable);
        button.setClickable(clickable);
        button.setLongClickable(longClickable);
        button.setImportantForAccessibility(focusable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }
}
