/*
 * Click listener for the plus-one buttons. Kind 0 raises the seek bar progress by 1, and any other
 * kind adds one beat per bar through adjustBeatsPerBar(2).
 */
package app.metronome;

import android.view.View;

/**
 * 控制节拍 节拍细分加减1的按钮的监听器
 */
public final class StepClickListener implements View.OnClickListener {

    public final int kind;
    public final MetronomeFragment fragment;

    public StepClickListener(MetronomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: fragment.nudgeProgress(1); break;
            default: fragment.adjustBeatsPerBar(2); break;
        }
    }
}
