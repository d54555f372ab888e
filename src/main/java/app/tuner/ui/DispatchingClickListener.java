/*
 * The target must be a WheelDialog, or the cast throws ClassCastException; the same dismiss runs
 * for every kind value, and no result is handed back.
 */
package app.tuner.ui;

import android.view.View;

import app.dialog.WheelDialog;

/**
 * A tap on a WheelDialog's backdrop closes it unchanged.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DispatchingClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ((WheelDialog) target).dialog.dismiss();
    }
}
