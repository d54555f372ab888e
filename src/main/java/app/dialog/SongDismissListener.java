/*
 * On dismiss, clears the owning TunerFragment's settingDialog, then empties the holder's song list
 * and drops it.
 */
package app.dialog;

import android.content.DialogInterface;

import app.metronome.TunerFragment;
import app.metronome.TunerFragment.SongSelectListener;

public final class SongDismissListener implements DialogInterface.OnDismissListener {
    public final DialogHolder holder;

    public SongDismissListener(DialogHolder dialogHolder) {
        this.holder = dialogHolder;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DialogHolder dialogHolder = this.holder;
        // holder.songSelectListener must be a SongSelectListener, or this cast throws
        // ClassCastException.
        TunerFragment tunerFragment = ((SongSelectListener) dialogHolder.songSelectListener).fragment;
        if (tunerFragment.settingDialog != null) {
            tunerFragment.settingDialog = null;
        }
        // After the first dismiss, songs is null, so a repeated call skips the clear.
        if (dialogHolder.songs != null) {
            dialogHolder.songs.clear();
            dialogHolder.songs = null;
        }
    }
}
