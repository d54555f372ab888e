/*
 * Routes three callback interfaces to one stored target by casting it to the type each callback
 * expects: a WheelDialog for wheel selection and a TunerFragment for the activity result.
 */
package app.dialog;

import android.Manifest;

import androidx.activity.result.ActivityResultCallback;

import app.metronome.TunerFragment;
import app.wheel.OnItemSelectedListener;

import com.garletor.tuner.view.VerticalSeekBar;

import java.util.Objects;

public final class ForwardingCallback implements OnItemSelectedListener, VerticalSeekBar.OnProgressChangeListener, ActivityResultCallback {

    public final Object target;

    public ForwardingCallback(Object target) {
        this.target = target;
    }

    /**
     * Stores the wheel position, which is an index into WheelDialog.items and not a pitch value.
     */
    @Override
    public void setValue(int value) {
        ((WheelDialog) target).selectedIndex = value;
    }

    @Override
    public void onActivityResult(Object result) {
        TunerFragment tunerFragment = (TunerFragment) target;
        // The result must be a non-null Boolean, because the check below unboxes it.
        Boolean granted = (Boolean) result;
        Objects.requireNonNull(tunerFragment);
        if (!granted) {
            boolean noRationale;
            // After a denial, false here means the system will not show its own prompt again, so
            // the app shows its explanation dialog instead.
            noRationale = !tunerFragment.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
            if (noRationale) {
                new PermissionDialog().showPermissionDialog(tunerFragment.getActivity(), Manifest.permission.RECORD_AUDIO);
            }
        }
    }

}
