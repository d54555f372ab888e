/*
 * Routes a view click to a static handler on one of two activities, chosen by the kind given at
 * construction: 0 goes to SplashActivity.onSkipClicked, and any other value goes to
 * WebViewActivity.onBackClick. The stored activity is cast to match, so a kind that disagrees with
 * the activity passed in throws ClassCastException on click.
 */
package com.garletor.tuner.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public ActivityClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SplashActivity.onSkipClicked((SplashActivity) target, view);
                break;
            default:
                WebViewActivity.onBackClick((WebViewActivity) target, view);
        }
    }
}
