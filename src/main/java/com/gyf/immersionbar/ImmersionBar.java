package com.gyf.immersionbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * Status-bar setup for one window: k sets the bar colour, d the dark icons, f applies them.
 */
public final class ImmersionBar {
    public final Activity activity;
    public final Window window;
    public final b_2 params = new b_2();

    ImmersionBar(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    public static ImmersionBar m(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    /**
     * The bar of a shown dialog fragment's own window.
     */
    public static ImmersionBar m(DialogFragment fragment) {
        return new ImmersionBar(fragment.getActivity(), fragment.getDialog().getWindow());
    }

    /**
     * Status-bar colour, from a colour resource.
     */
    public ImmersionBar k(int colorRes) {
        params.h = activity.getColor(colorRes);
        return this;
    }

    /**
     * Dark status-bar icons and text (for a light bar colour) when true, light ones when false.
     */
    public ImmersionBar d(boolean darkFont) {
        params.j = darkFont;
        return this;
    }

    public void f() {
        if (!params.s) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(params.h);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(params.j ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
