/*
 * On dismiss, clears the TunerFragment's settingDialog, then empties the dialog's items and sets
 * them to null.
 */
package app.dialog;

import android.content.DialogInterface;

import app.metronome.TunerFragment;
import app.metronome.TunerFragment.PitchSelectListener;

public final class WheelDismissListener implements DialogInterface.OnDismissListener {
    public final WheelDialog holder;

    public WheelDismissListener(WheelDialog holder) {
        this.holder = holder;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // holder.listener must be a PitchSelectListener, or this cast throws ClassCastException.
        TunerFragment fragment = ((PitchSelectListener) holder.listener).fragment;
        if (fragment.settingDialog != null) {
            fragment.settingDialog = null;
        }
        // Afterwards items is null, so anything that reads it must run before the dialog is
        // dismissed.
        if (holder.items != null) {
            holder.items.clear();
            holder.items = null;
        }
    }
}
