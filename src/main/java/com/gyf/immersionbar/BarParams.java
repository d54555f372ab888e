/*
 * Holds bar settings in public mutable fields with their starting values. clone uses Object.clone,
 * a shallow copy, so map fields stay shared between copies.
 */
package com.gyf.immersionbar;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class BarParams implements Cloneable {
  public int statusBarColor = 0;
  public int i = 0xff000000;
  public boolean statusBarDarkFont = false;
  public boolean k = false;
  public Map<View, Map<Integer, Integer>> l = new HashMap<>();
  public boolean m = false;
  public boolean n = true;
  public int o = 18;
  public boolean p = true;
  public boolean q = true;
  public boolean r = true;
  public boolean barEnabled = true;

  @Override
  public Object clone() {
    Object o = null;
    try {
      o = super.clone();
    } catch (CloneNotSupportedException e) {
    }
    return o;
  }
}
