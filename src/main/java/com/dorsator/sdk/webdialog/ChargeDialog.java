/*
 * Opens the charge web page in a dialog, starts the LanreVan payment setup, and on close reports
 * the stored top-up result to the caller. The result slot is cleared when the dialog is built and
 * read back in close(), where null counts as a cancelled charge.
 */
package com.dorsator.sdk.webdialog;

import android.app.Activity;
import android.content.Context;

import com.dorsator.sdk.GBTracker;
import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.SDKUtil;

import java.util.ArrayList;

import unnamed.LanreVanManager2;
import unnamed.InitListener;
import unnamed.PayManager;

public class ChargeDialog extends WebViewDialog {
    public ChargeDialog(Context context, String url, String title, Class activityClass, ArrayList<String> margin, ChargeDialogListener listener) {
        super(context, url, title, activityClass, margin, listener);
        GBCharge.setTopupResult(null, null); // init result
        if (GameBegin.hidePayPage) {
            setRunBackground(true);
        }

        // The context must be an Activity, because it is cast for PayManager.init2.
        PayManager.init2((Activity) context, new InitListener() {
            @Override
            public void initComplete(String code, String msg) {
                // Only code "200" marks LanreVanManager2 ready. Every other code, "404" included,
                // is just logged.
                switch (code) {
                    case "200":
                        SDKUtil.log("LanreVan Login Success.");
                        LanreVanManager2.setSandbox(GameBegin.isHorizontal);
                        LanreVanManager2.setReady(true);
                        break;
                    case "404":
                        SDKUtil.log("LanreVan Fail, Code:" + code + ", Desc:" + msg);
                        break;
                    default:
                        SDKUtil.log("LanreVan Fail, Code:" + code + ", Desc:" + msg);
                        break;
                }
            }
        });
    }

    @Override
    public void close() {
        super.close();
        if (listener != null) {
            String res = GBCharge.getTopupResult();
            SDKUtil.log("call charge dialog listener, result:" + res);

            // A missing result is tracked as a cancel, yet afterClose still receives the null.
            if (res == null) {
                GBTracker.chargeCancel(webView.getContext());
            }
            ((ChargeDialogListener) listener).afterClose(res);
        }
    }
}
