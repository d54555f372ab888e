package com.gyf.immersionbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * Status-bar setup for one window: statusBarColor sets the bar colour, statusBarDarkFont the dark
 * icons, init applies them.
 */
public final class ImmersionBar {
    public final Activity activity;
    public final Window window;
    public final BarParams params = new BarParams();

    ImmersionBar(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    /**
     * The bar of a shown dialog fragment's own window.
     */
    public static ImmersionBar with(DialogFragment fragment) {
        return new ImmersionBar(fragment.getActivity(), fragment.getDialog().getWindow());
    }

    /**
     * Status-bar colour, from a colour resource.
     */
    public ImmersionBar statusBarColor(int colorRes) {
        params.statusBarColor = activity.getColor(colorRes);
        return this;
    }

    /**
     * Dark status-bar icons and text (for a light bar colour) when true, light ones when false.
     */
    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        params.statusBarDarkFont = darkFont;
        return this;
    }

    public void init() {
        if (!params.barEnabled) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(params.statusBarColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(params.statusBarDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
