// Stand-in for com.google.android.material.textfield.TextInputLayout (material AAR): a text field's
// frame; k is its edit text, q re-aligns the edit text after the start strip changed.
package com.google.android.material.textfield;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public EditText k;

    public TextInputLayout(Context context) {
        super(context);
    }

    public void q() {
        if (k != null) {
            k.requestLayout();
        }
    }
}
