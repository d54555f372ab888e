/*
 * Routes a click to TuningMethodActivity.onBackClick with the clicked view; every kind takes the
 * default branch, and target must be a TuningMethodActivity.
 */
package app.tuner.ui;

import android.view.View;

import com.garletor.tuner.activity.TuningMethodActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                TuningMethodActivity.onBackClick((TuningMethodActivity) target, view);
        }
    }
}
