/*
 * Stand-in for the legacy WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). There is no
 * WeChat app here: the handle it gives registers nothing and sends nothing (both answer false), and no
 * answer ever comes back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
