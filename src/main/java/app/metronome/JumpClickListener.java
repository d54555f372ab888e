/*
 * Click listener for the five-step tempo buttons and the beat-unit minus button. Kind 0 lowers the
 * progress by 5, kind 1 raises it by 5, and any other kind lowers the beat unit one step.
 */
package app.metronome;

import android.view.View;

/**
 * 控制拉霸拉动幅度为5的按钮的监听器
 */
public final class JumpClickListener implements View.OnClickListener {

    public final int kind;
    public final MetronomeFragment fragment;

    public JumpClickListener(MetronomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: fragment.nudgeProgress(-5); break;
            case 1: fragment.nudgeProgress(5); break;
            default: fragment.adjustBeatUnit(1); break;
        }
    }
}
