/*
 * Click listener for the minus-one buttons and the beat-unit plus button. Kind 0 lowers the seek
 * bar progress by 1, kind 1 removes one beat per bar, and any other kind raises the beat unit one
 * step.
 */
package app.metronome;

import android.view.View;

/**
 * 控制节拍 节拍细分加减1的按钮的监听器
 */
public final class AdjustClickListener implements View.OnClickListener {

    public final int kind;
    public final MetronomeFragment fragment;

    public AdjustClickListener(MetronomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: fragment.nudgeProgress(-1); break;
            case 1: fragment.adjustBeatsPerBar(1); break;
            default: fragment.adjustBeatUnit(2); break;
        }
    }
}
