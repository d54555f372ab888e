// Stand-in for com.tencent.mm.opensdk.openapi.WXAPIFactory (WeChat Open SDK): makes the IWXAPI handle.
// No WeChat client exists here, so isWXAppInstalled() answers false and registerApp fails; only a test's
// own call to setWXAppInstalledForTest may change that.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private static boolean wxAppInstalled;

    private WXAPIFactory() {
    }

    /** For tests only: pretends a WeChat client is (or is not) installed. */
    public static void setWXAppInstalledForTest(boolean installed) {
        wxAppInstalled = installed;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }
        };
    }
}
