/*
 * Runs a deferred task on one of two activities, chosen by kind: 0 calls
 * MainActivity.resetBackPressed, and any other value calls SplashActivity.postJumpPage. The stored
 * activity is cast when the task runs, so kind and activity type must agree. MainActivity posts
 * kind 0 with a 2000 ms delay from onBackPressed.
 */
package com.garletor.tuner.activity;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityTaskRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public ActivityTaskRunnable(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainActivity.resetBackPressed((MainActivity) target);
                break;
            default:
                SplashActivity.postJumpPage((SplashActivity) target);
        }
    }
}
