/*
 * Dispatches by kind to one of two dialogs held in target; kinds other than 1 and 3 do nothing,
 * and a target of the wrong class for its kind throws ClassCastException.
 */
package app.tuner.ui;

import android.view.View;

import app.dialog.PermissionDialog;
import app.dialog.WheelDialog;

/**
 * Cancel of a dialog: kind 1 closes a PermissionDialog, kind 3 a WheelDialog.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public IndexedClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                PermissionDialog permissionDialog = (PermissionDialog) target;
                // The PermissionDialog field is nulled after dismissal, so a second tap finds null
                // and skips it; the WheelDialog case keeps its reference.
                if (permissionDialog.dialog != null) {
                    permissionDialog.dialog.dismiss();
                    permissionDialog.dialog = null;
                }
                break;
            }
            case 3:
                ((WheelDialog) target).dialog.dismiss();
                break;
        }
    }
}
