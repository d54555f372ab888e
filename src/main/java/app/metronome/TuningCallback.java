/*
 * Implements the permission dialog listener interface and keeps a reference to the tuner fragment
 * it serves.
 */
package app.metronome;

import app.dialog.PermissionDialogHolder.PermissionDialogListener;

/**
 * 权限对话框的回调
 */
public final class TuningCallback implements PermissionDialogListener {

    public final TunerFragment fragment;

    public TuningCallback(TunerFragment fragment, String message) {
        this.fragment = fragment;
    }
}
