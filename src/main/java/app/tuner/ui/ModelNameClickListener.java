package app.tuner.ui;

import android.view.View;
import android.widget.Switch;

import app.metronome.TunerFragment;

import com.garletor.tuner.R;

/**
 * A tap on the mode name flips the auto/manual switch; its listener does the rest.
 */
public final class ModelNameClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ModelNameClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Switch switchModel = ((TunerFragment) target).rootView.findViewById(R.id.switch_model);
        switchModel.setChecked(!switchModel.isChecked());
    }
}
