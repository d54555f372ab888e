/*
 * Keeps the AboutUsActivity it was built for, as the update listener passed to its VersionUtil
 * check.
 */
package com.garletor.tuner.activity;

import com.garletor.tuner.util.VersionUtil;

public final class AboutUsVersionListener implements VersionUtil.UpdateListener {
   public final AboutUsActivity activity;

   public AboutUsVersionListener(AboutUsActivity activity) {
      this.activity = activity;
   }
}
