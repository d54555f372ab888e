/*
 * Reads the activity's system bar sizes once, in the constructor, into final fields. Status and
 * navigation sizes come from framework dimen resources by name through getInternalDimensionSize.
 * The action bar height comes from the measured action bar container, or from the theme's
 * actionBarSize when that is 0. Navigation sizes are taken only when hasNavBar finds a bar, judged
 * by the navigation mode and by the gap between real and usable display size.
 */
package com.gyf.immersionbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;

import com.garletor.tuner.R;

public class BarConfig {

  public final int statusBarHeight;
  public final int navigationBarHeight;
  public final int actionBarHeight;
  public final int navigationBarWidth;
  public final boolean hasNavigationBar;
  public final boolean inPortrait;
  public final float smallestWidthDp;

  public BarConfig(Activity activity) {
    inPortrait = activity.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_PORTRAIT;

    DisplayMetrics dm = new DisplayMetrics();
    // Real metrics include the system bars.
    activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
    float density = dm.density;
    float width = dm.widthPixels;
    float height = dm.heightPixels;
    // Smallest width in dp, taken from the real display size, which includes system bars;
    // isNavigationAtBottom compares it to 600.
    smallestWidthDp = Math.min(width / density, height / density);

    statusBarHeight = getInternalDimensionSize(activity, "status_bar_height");
    int actionBarContainerHeight = 0;
    // Before layout the container measures 0, which triggers the theme fallback.
    View actionBarContainer = activity.getWindow().findViewById(R.id.action_bar_container);
    if (actionBarContainer != null) {
      actionBarContainerHeight = actionBarContainer.getMeasuredHeight();
    }
    if (actionBarContainerHeight == 0) {
      TypedValue tv = new TypedValue();
      activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
      // Converts the theme's complex dimension to pixels with the current display metrics.
      actionBarContainerHeight = TypedValue
          .complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
    }
    actionBarHeight = actionBarContainerHeight;
    // Navigation bar height and width are 0 when hasNavBar reports no bar, and hasNavigationBar
    // depends on the height only.
    navigationBarHeight = hasNavBar(activity) ? getNavigationBarHeight(activity) : 0;
    navigationBarWidth = hasNavBar(activity) ? getInternalDimensionSize(activity, "navigation_bar_width") : 0;
    hasNavigationBar = navigationBarHeight > 0;
  }

  /**
   * Returns 0 when the name is unknown or the lookup throws. Takes the system value when it is at
   * least the app's and either the API level is below Q or the name is status_bar_height;
   * otherwise rescales.
   */
  public static int getInternalDimensionSize(Context context, String dimName) {
    try {
      int resourceId = Resources.getSystem().getIdentifier(dimName, "dimen", "android");
      // getIdentifier returns 0 when no such resource exists.
      if (resourceId > 0) {
        int result = context.getResources().getDimensionPixelSize(resourceId);
        int systemResult = Resources.getSystem().getDimensionPixelSize(resourceId);
        if (systemResult >= result && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || dimName.equals("status_bar_height"))) {
          return systemResult;
        }
        // Rescale the app's value from the app density to the system density
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 48 px at app density 3 and system density 2.75 gives 44.
        float scaled = result * Resources.getSystem().getDisplayMetrics().density / density;
        // Rounds half away from zero before the int cast.
        return (int) (scaled >= 0 ? scaled + 0.5f : scaled - 0.5f);
      }
    } catch (Resources.NotFoundException e) {
    }
    return 0;
  }

  public static int getNavigationBarHeight(Context context) {
    Resources resources = context.getResources();
    int orientation = resources.getConfiguration().orientation;
    String ownResourceName;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      ownResourceName = "navigation_bar_height";
    } else {
      ownResourceName = "navigation_bar_height_landscape";
    }
    return getInternalDimensionSize(context, ownResourceName);
  }

  @TargetApi(14)
  public final boolean hasNavBar(Activity activity) {
    NavigationMode.Result result = NavigationMode.of(activity);
    // A gesture result without measureBar counts as no bar, with no measuring.
    if (!result.measureBar && result.gesture) {
      return false;
    }
    // A navigation bar shows as a difference between the real and the usable display size
    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics realMetrics = new DisplayMetrics();
    display.getRealMetrics(realMetrics);
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    // A gap on either axis counts, covering bottom and side bars.
    return realMetrics.widthPixels - metrics.widthPixels > 0
        || realMetrics.heightPixels - metrics.heightPixels > 0;
  }

  /**
   * Portrait orientation or a smallest width of at least 600dp.
   */
  public boolean isNavigationAtBottom() {
    return smallestWidthDp >= 600 || inPortrait;
  }
}
