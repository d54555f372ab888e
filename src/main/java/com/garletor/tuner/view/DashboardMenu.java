package com.garletor.tuner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The string buttons, one checked at a time. radioButtons holds its RadioButton children in
 * layout order.
 */
public class DashboardMenu extends RadioGroup {
    public List<RadioButton> radioButtons = new ArrayList<>();

    public DashboardMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RadioButton) {
                radioButtons.add((RadioButton) getChildAt(i));
            }
        }
    }

    /**
     * Checks the button with this id; -1 clears the check.
     */
    public void select(int id) {
        check(id);
    }
}
