/*
 * The target must be a PermissionDialogHolder whose listener is a TuningCallback, or the casts
 * throw ClassCastException.
 */
package app.tuner.ui;

import android.Manifest;
import android.view.View;

import app.dialog.PermissionDialogHolder;
import app.metronome.TuningCallback;

/**
 * Confirm of the recording-permission explanation: closes it and asks for the permission again.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ConfirmClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        PermissionDialogHolder holder = (PermissionDialogHolder) target;
        // Clearing the field after dismissing means a repeated tap skips the dismiss and only
        // launches the permission request again.
        if (holder.dialog != null) {
            holder.dialog.dismiss();
            holder.dialog = null;
        }
        ((TuningCallback) holder.listener).fragment.permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
    }
}
