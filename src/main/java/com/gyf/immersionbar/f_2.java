package com.gyf.immersionbar;

import android.view.View;
import android.view.ViewGroup;

public class f_2 implements Runnable {
  public final ViewGroup.LayoutParams h;
  public final View i;
  public final int j;
  public final Integer k;

  public f_2(ViewGroup.LayoutParams params, View view, int finalHeight, Integer oriHeight) {
    this.h = params;
    this.i = view;
    this.j = finalHeight;
    this.k = oriHeight;
  }

  // Grows the view's height and top padding by the difference between the two heights
  @Override
  public void run() {
    // Uses the view's current height, which is 0 before layout. Each run adds j - k again, and a
    // null k throws on unboxing. For example, height 100, j 80 and k 24 give 156.
    h.height = i.getHeight() + j - k;
    i.setPadding(i.getPaddingLeft(), i.getPaddingTop() + j - k,
        i.getPaddingRight(), i.getPaddingBottom());
    i.setLayoutParams(h);
  }
}
