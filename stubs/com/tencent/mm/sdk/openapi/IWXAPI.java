/*
 * Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the old WeChat SDK (libammsdk, not served by
 * Maven).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(PayReq req);
}
