package app.tuner.ui;

import android.widget.RadioGroup;
import android.widget.TextView;

import app.dialog.PayDialogFragment;
import app.metronome.TunerFragment;

import com.garletor.tuner.R;
import com.garletor.tuner.view.VerticalSeekBar;

/**
 * One listener object for several screens; target is the screen it was made for.
 */
public final class AudioPlayCallback implements RadioGroup.OnCheckedChangeListener,
        VerticalSeekBar.OnPlayAudioListener, PayDialogFragment.PayDialogListener {

    public final Object target;

    public AudioPlayCallback(Object target) {
        this.target = target;
    }

    /**
     * A checked string button (its tag is the string's index) becomes the tuner's selected string,
     * and its target frequency is shown.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == -1) {
            return;
        }
        TunerFragment fragment = (TunerFragment) target;
        fragment.selectedString = Integer.parseInt(group.findViewById(checkedId).getTag().toString());
        fragment.currentIndex = 0;
        ((TextView) fragment.rootView.findViewById(R.id.tv_frequency_base))
                .setText(String.format("%.2f", fragment.frequencies[fragment.selectedString]) + " Hz");
    }
}
