// Stand-in for com.google.android.material.textfield.TextInputLayout (material AAR): a text field's
// frame; editText is its edit text, updateDummyDrawables re-aligns the edit text after the start strip
// changed.
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public EditText editText;

    public TextInputLayout(Context context) {
        super(context);
    }

    public void updateDummyDrawables() {
        if (editText != null) {
            editText.requestLayout();
        }
    }
}
