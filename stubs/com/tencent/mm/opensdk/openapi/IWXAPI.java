// Stand-in for com.tencent.mm.opensdk.openapi.IWXAPI (WeChat Open SDK; billing is not rebuilt here): the
// app's handle to the WeChat client. Billing stand-in: WeChat counts as not installed (see WXAPIFactory).
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();
}
