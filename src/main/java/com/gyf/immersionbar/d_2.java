/*
 * A global layout listener that keeps a view and a boolean flag in public fields.
 */
package com.gyf.immersionbar;

import android.view.View;
import android.view.ViewTreeObserver;

public class d_2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public View h;
    public boolean i;

    @Override
    public void onGlobalLayout() {
        throw null;
    }

    public void a() {
        throw null;
    }
}
