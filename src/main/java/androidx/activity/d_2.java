package androidx.activity;

import android.animation.Animator;

/**
 * A posted task; kind tells what it does with target.
 */
public final class d_2 implements Runnable {
    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                // The next sweep of a LightingImageView, posted after its cycleDuration.
                ((Animator) target).start();
                break;
        }
    }
}
