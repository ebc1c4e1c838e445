package com.dorsator.sdk.pay.fortumo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsator.sdk.SDKUtil;

/**
 * Receives the "Fortumo-Billing-Result" broadcast and logs the billing status it carries.
 */
public class FortumoStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no extras logs "null" rather than throwing; the result is only logged.
        SDKUtil.log("FortumoStatusReceiver", "billing result: " + (intent.getExtras() == null ? null : intent.getExtras().toString()));
    }
}
