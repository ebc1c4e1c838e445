/*
 * Stand-in for the legacy WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI). Only the members
 * the SDK calls.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
