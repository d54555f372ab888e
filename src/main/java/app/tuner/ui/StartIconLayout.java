/*
 * Builds the strip at the start of a TextInputLayout that holds an optional start icon button and
 * an optional prefix text, filled from the owner's styled attributes. The strip shows itself when
 * either child is visible; each visibility change ends with a call to the owner's
 * updateDummyDrawables. The prefix's padding copies the owner's edit text padding and is worked
 * out again whenever the icon is toggled and after every measure pass. Setters read the stored
 * tint, mode and long-click listener, so those fields must be set before the setters that use
 * them.
 */
package app.tuner.ui;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.textfield.TextInputLayout;
import com.garletor.tuner.R;


/**
 * There is no (Context, AttributeSet) constructor, so this view can only be built in code from an
 * existing TextInputLayout.
 */
@SuppressLint("ViewConstructor")
public class StartIconLayout extends LinearLayout {
    public final TextView prefixTextView;

    public final TextInputLayout textInputLayout;

    public final CheckableImageButton startIconView;

    /**
     * Holds null for both null and empty text, while the prefix view keeps whatever text was
     * passed in.
     */
    public CharSequence prefixText;
    /**
     * When true, the prefix stays hidden even if it has text. It is read only by updateVisibility.
     */
    public boolean textHidden;
    public ColorStateList startIconTint;
    public PorterDuff.Mode startIconTintMode;
    public View.OnLongClickListener startIconLongClickListener;

    public ImageView.ScaleType startIconScaleType;

    /**
     * Starts at 0, so the first call to setStartIconSize with any positive size changes the
     * button's minimum size.
     */
    public int startIconSize;


    public StartIconLayout(TextInputLayout textInputLayout, TintTypedArray attributes) {
        super(textInputLayout.getContext());
        this.textInputLayout=textInputLayout;
        // Starts hidden; updateVisibility shows the strip once the icon or the prefix becomes
        // visible.
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
        // FrameLayout params with start gravity and full height, which assumes the parent lays out
        // children as a FrameLayout.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,Gravity.START));

        // Inflated without attaching; both children are added at the end of the constructor, icon
        // first, so the icon sits before the prefix.
        startIconView=(CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon,this,false);
        prefixTextView=new AppCompatTextView(getContext(),null);

        if(MaterialResources.isFontScaleAtLeast1_3(getContext())){
            ((ViewGroup.MarginLayoutParams) startIconView.getLayoutParams()).setMarginEnd(0);
        }

        // Sets the icon's clickability to match having no listeners before any attributes are
        // applied.
        setStartIconClickListener(null);
        setStartIconLongClickListener(null);

        // Tint and tint mode are read before the drawable because setStartIconDrawable applies
        // them as soon as a drawable is set.
        if (attributes.hasValue(67)) {
            startIconTint = MaterialResources.getColorStateList(getContext(), attributes, 67);
        }
        if (attributes.hasValue(68)) {
            startIconTintMode = ViewUtils.parseTintMode(attributes.getInt(68, -1), null);
        }
        if (attributes.hasValue(64)) {
            setStartIconDrawable(attributes.getDrawable(64));
            if (attributes.hasValue(63)) {
                setStartIconContentDescription(attributes.getText(63));
            }
            // The checkable flag defaults to true and is applied only when a drawable attribute is
            // present.
            startIconView.setCheckable(attributes.getBoolean(62, true));
        }

        // With no size attribute, the minimum touch-target dimension is used.
        setStartIconSize(attributes.getDimensionPixelSize(65, getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size)));
        if (attributes.hasValue(66)) {
            startIconScaleType = IconUtils.toScaleType(attributes.getInt(66, -1));
            startIconView.setScaleType(startIconScaleType);
        }

        prefixTextView.setVisibility(GONE);
        prefixTextView.setId(R.id.textinput_prefix_text);
        prefixTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        prefixTextView.setAccessibilityLiveRegion(ACCESSIBILITY_LIVE_REGION_POLITE);
        prefixTextView.setTextAppearance(attributes.getResourceId(58, 0));
        if (attributes.hasValue(59)) {
            prefixTextView.setTextColor(attributes.getColorStateList(59));
        }
        // setPrefixText also runs updateVisibility, which settles the visibility of the strip and
        // the prefix for the initial state.
        setPrefixText(attributes.getText(57));
        addView(startIconView);
        addView(prefixTextView);
    }
    public void setStartIconContentDescription(CharSequence contentDescription) {
        // Compares by reference, so an equal but separate CharSequence is still set.
        if (startIconView.getContentDescription() != contentDescription) {
            startIconView.setContentDescription(contentDescription);
        }
    }

    public void setStartIconDrawable(@Nullable Drawable startIconDrawable) {
        startIconView.setImageDrawable(startIconDrawable);
        // A non-null drawable gets the stored tint and is shown, then its drawable state is
        // refreshed. Null hides the icon and clears both listeners and the content description.
        if (startIconDrawable != null) {

            IconUtils.applyIconTint(textInputLayout,startIconView,startIconTint,startIconTintMode);
            setStartIconVisible(true);
            IconUtils.refreshIconDrawableState(textInputLayout,startIconView,startIconTint);
        } else {
            setStartIconVisible(false);

            setStartIconClickListener(null);
            setStartIconLongClickListener(null);
            setStartIconContentDescription(null);
        }
    }

    public void setStartIconSize(@Dimension int size) {
        // Zero is allowed. A repeated size leaves the button untouched.
        if (size < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        if (size != startIconSize) {
            startIconSize = size;
            ImageButton button = startIconView;
            button.setMinimumWidth(size);
            button.setMinimumHeight(size);
        }
    }

    public void setStartIconClickListener(@Nullable View.OnClickListener onClickListener) {
        CheckableImageButton button = startIconView;
        // Both setters pass the current long-click listener to IconUtils.updateIconClickable, so
        // the click setter relies on startIconLongClickListener being up to date.
        View.OnLongClickListener onLongClickListener = startIconLongClickListener;
        button.setOnClickListener(onClickListener);
        IconUtils.updateIconClickable(button, onLongClickListener);

    }

    public void setStartIconLongClickListener(@Nullable View.OnLongClickListener listener) {
        startIconLongClickListener = listener;
        CheckableImageButton button = startIconView;
        button.setOnLongClickListener(listener);
        IconUtils.updateIconClickable(button, listener);

    }

    public void setStartIconVisible(boolean visible) {
        // Acts only on a real change. INVISIBLE counts as not visible, so true turns it into
        // VISIBLE and false leaves it unchanged.
        if ((startIconView.getVisibility() == VISIBLE) != visible) {
            startIconView.setVisibility(visible ? VISIBLE : GONE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    public void updatePrefixPadding() {
        EditText editText = textInputLayout.editText;
        // Before the owner has an edit text, the prefix padding stays as it is.
        if (editText == null) {
            return;
        }

        // The prefix only takes the edit text's start padding when no start icon is shown
        int startIconVisibleStartPadding =
                startIconView.getVisibility() == View.VISIBLE ? 0 : editText.getPaddingStart();


        // Top and bottom follow the edit text's compound padding so the prefix lines up with the
        // typed text. The end gap is a fixed dimension.
        prefixTextView.setPaddingRelative(
                startIconVisibleStartPadding,
                editText.getCompoundPaddingTop(),
                getContext()
                        .getResources()
                        .getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding),
                editText.getCompoundPaddingBottom());
    }

    public void setPrefixText(@Nullable CharSequence prefixText) {
        // The stored field is normalized but the view gets the raw text. Null or empty text leaves
        // prefixText null, so the prefix stays hidden.
        this.prefixText = TextUtils.isEmpty(prefixText) ? null : prefixText;
        prefixTextView.setText(prefixText);
        updateVisibility();
    }

    public final void updateVisibility() {
        // For example, with prefix "kg", textHidden false and the icon GONE, the prefix and the
        // strip are both VISIBLE. With no prefix and the icon GONE, both are GONE.
        int prefixTextVisibility = prefixText != null && !textHidden ? VISIBLE : GONE;
        setVisibility(startIconView.getVisibility() == VISIBLE || prefixTextVisibility == VISIBLE
                ? VISIBLE
                : GONE);
        prefixTextView.setVisibility(prefixTextVisibility);

        // Runs after every recompute so the owner can react to the strip's new visibility.
        textInputLayout.updateDummyDrawables();

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Reads the edit text's padding again on every measure, so changes there reach the prefix
        // on the next layout pass.
        updatePrefixPadding();
    }
}
