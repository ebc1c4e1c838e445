/*
 * Runs one Fortumo in-app payment inside an mp PaymentActivity subclass. Below API 23, onCreate
 * starts the purchase at once; from API 23 it first requests the pay permissions and starts the
 * purchase from the grant callback. initFortumo reads the product name and display string from the
 * launching intent's extras, registers a local receiver for billing results and calls makePayment.
 * The payment callbacks only record a status word in result. onActivityResult logs that word,
 * always reports RESULT_OK with a "fortumo" extra, invokes the static callback and finishes.
 */
package com.dorsator.sdk.pay.fortumo;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.utils.permissions.GBPermissionUtils;

import mp.MpUtils;
import mp.PaymentActivity;
import mp.PaymentRequest;
import mp.PaymentResponse;

public class FortumoActivity extends PaymentActivity {
	public static final String FORTUMO_PRODUCT_NAME = "fortumo_product_name";
	public static final String FORTUMO_DISPLAY_STRING = "fortumo_display_string";
	 
	/**
	 * Must be assigned before a payment result arrives, because onActivityResult calls it with no
	 * null check.
	 */
	public static FortumoCallback callback;
	private BroadcastReceiver billingReceiver = new FortumoStatusReceiver();
	/**
	 * Empty until an mp callback fires, then failed, pending, canceled or success; it is only
	 * logged.
	 */
	private String result = "";
	/**
	 * Set only on the API 23+ path, so code without a reference to the activity can reach it
	 * through getInstance while a permission grant is pending.
	 */
	private static FortumoActivity mFortumoActivity;
	public static FortumoActivity getInstance() {
		return mFortumoActivity;
	}

	@Override
	protected void onPaymentFailed(PaymentResponse paymentResponse) {
		super.onPaymentFailed(paymentResponse);
		result = "failed";
	}
	@Override
	protected void onPaymentPending(PaymentResponse paymentResponse) {
		super.onPaymentPending(paymentResponse);
		result = "pending";
	}
	@Override
	protected void onPaymentCanceled(PaymentResponse paymentResponse) {
		super.onPaymentCanceled(paymentResponse);
		result = "canceled";
	}
	@Override
	protected void onPaymentSuccess(PaymentResponse paymentResponse) {
		super.onPaymentSuccess(paymentResponse);
		result = "success";
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKUtil.log(result);
        SDKUtil.log("FortumoActivity onActivityResult");
        // The payment flow may return no intent; an empty one is created so the extra can still be
        // attached.
        if (data == null) {
            data = new Intent();
        }
        data.putExtra("fortumo","fortumo success");
        setResult(Activity.RESULT_OK, data);
        callback.call();
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < 23) {
        	initFortumo();
        } else {
        	GBPermissionUtils.requestPayPermissions(this, mPermissionGrant);
        	
        	mFortumoActivity = this;
        	// Arms permissionGrant so that exactly the next permission result is handed to
        	// GBPermissionUtils.
        	isFortumoPay = true;
        }
    	
    }
    private void initFortumo() {
    	MpUtils.enablePaymentBroadcast(this, "com.dorsator.REPLACE_NAME.fortumo.PAYMENT_BROADCAST_PERMISSION");
    	// Billing results come back as local broadcasts with this action; onDestroy unregisters
    	// the same receiver.
    	LocalBroadcastManager.getInstance(this).registerReceiver(billingReceiver, new IntentFilter("Fortumo-Billing-Result"));
        PaymentRequest.PaymentRequestBuilder builder = new PaymentRequest.PaymentRequestBuilder();
        builder.setService(GameBegin.fortumoServiceId, GameBegin.fortumoInAppSecret);
        // The launching intent must carry the FORTUMO_PRODUCT_NAME and FORTUMO_DISPLAY_STRING
        // extras; without an extras bundle, bundle is null here.
        Bundle bundle = this.getIntent().getExtras();
        String purchaseProductId = bundle.getString(FORTUMO_PRODUCT_NAME);
        String purchaseDisplayString = bundle.getString(FORTUMO_DISPLAY_STRING);
        builder.setDisplayString(purchaseDisplayString);
        builder.setProductName(purchaseProductId);
        builder.setType(0);
        makePayment(builder.build());
    }
    
    private boolean isFortumoPay;
    private GBPermissionUtils.PermissionGrant mPermissionGrant = new GBPermissionUtils.PermissionGrant() {
		@Override
		public void onPermissionGranted(int requestCode) {
			// Only the pay-permission request code starts the payment; every other code is
			// ignored.
			switch (requestCode) {
			case GBPermissionUtils.CODE_PAY_PERMISSION:
				Log.i("FortumoActivity", "CODE_SEND_SMS grant");
				initFortumo();
				break;
			default:
				break;
			}
		}
	};
    
    /**
     * Checks SEND_SMS and, when it is missing, requests it with request code 1. The return value
     * reflects the state before that request, so a later grant arrives only in
     * onRequestPermissionsResult.
     */
    public static boolean smsPermission(Activity activity) {
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS);
        if(permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS}, 1);
        }
        return (permission == PackageManager.PERMISSION_GRANTED);
    }
    
	public void permissionGrant(Context activity, int requestCode, String[] permissions, int[] grantResults) {
		// Forwards only while isFortumoPay is set by onCreate, then clears the flag so later
		// results are not forwarded.
		if (isFortumoPay) {
			GBPermissionUtils.requestPermissionsResult((Activity) activity, requestCode, permissions, grantResults, mPermissionGrant);
			isFortumoPay = false;
		}
	}
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionGrant(this, requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
        }
    }
    
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(billingReceiver);
        super.onDestroy();
    }
   
}
