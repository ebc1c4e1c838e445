/*
 * Runs a payment flow in a translucent activity. It binds to MpService and fetches the service
 * definition for the requested service id and app secret, then leads the user through managed
 * dialogs before returning a result Intent to the caller. The fetch is prepared on a worker thread
 * and started on the main looper. Its outcome arrives through onServiceFetched or
 * onServiceFetchFailure, and the final Payment reaches onPaymentResult, which fills the result
 * extras, shows a toast or a follow-up dialog, and finishes. The fields service, payment,
 * creditPriceIndex, fetching and billingService carry state between these callbacks; they are
 * saved to the instance-state Bundle, and the fetcher and payment are also carried across
 * configuration changes in RetainedState.
 */
package mp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import payment.lib.ActionDialogBuilder;
import payment.lib.BackKeyListener;
import payment.lib.DatabaseHelper;
import payment.lib.Log2;
import payment.lib.MoAction;
import payment.lib.PrefsCompat;
import payment.lib.PriceOption;
import payment.lib.ServiceException;
import payment.lib.Strings;
import mp.lib.model.BundleInfo;
import mp.lib.model.FetchListener;
import mp.lib.model.Fetcher;
import mp.lib.model.HttpFetcher;
import mp.lib.model.NetworkInfo2;
import mp.lib.model.Payment;
import mp.lib.model.Price;
import mp.lib.model.Service;
import mp.lib.model.StatusTracker;
import mp.lib.model.Widget;
import app.lib.ui.ActionListener;
import app.lib.ui.ButtonId;
import app.lib.ui.ChoiceListAdapter;
import app.lib.ui.CustomDialogColours;
import app.lib.ui.DialogFactory;
import app.lib.ui.DialogPresenter;

/**
 * Receives fetch outcomes, payment results and action-dialog readiness as listener callbacks.
 * Those are registered on the fetcher in validateParams and onCreate, and on the billing service
 * in onServiceConnected.
 */
public class MpActivity extends Activity implements FetchListener.Listener, HttpFetcher.Listener {

    /**
     * Input extras read in onCreate. The service id, app secret, display string and msisdn keys
     * are also reused as keys in the saved instance state, so the same constants serve both
     * lookups.
     */
    public static final String EXTRA_SERVICE_ID = "com.fortumo.android.extra.SERVICE_ID";
    public static final String EXTRA_IN_APP_SECRET = "com.fortumo.android.extra.APP_SECRET";
    public static final String EXTRA_PRODUCT_NAME = "com.fortumo.android.extra.PRODUCT_NAME";
    public static final String EXTRA_PRODUCT_TYPE = "com.fortumo.android.extra.PRODUCT_TYPE";
    public static final String EXTRA_DISPLAY_STRING = "com.fortumo.android.extra.DISPLAY_STRING";
    public static final String EXTRA_PRICE_AMOUNT = "com.fortumo.android.extra.PRICE_AMOUNT";
    public static final String EXTRA_PRICE_CURRENCY = "com.fortumo.android.extra.PRICE_CURRENCY";

    /**
     * Result extras set on the returned Intent. finishCancelled and finishWithResult set only a
     * subset of them. onPaymentResult adds price fields only when the status is 2, and credit
     * fields only when the service is also virtual.
     */
    public static final String RESULT_SERVICE_ID = "com.fortumo.android.result.SERVICE_ID";
    public static final String RESULT_USER_ID = "com.fortumo.android.result.USER_ID";
    public static final String RESULT_MESSAGEID = "com.fortumo.android.result.MESSAGEID";
    public static final String RESULT_PRODUCT_NAME = "com.fortumo.android.result.PRODUCT_NAME";
    public static final String RESULT_PRODUCT_TYPE = "com.fortumo.android.result.PRODUCT_TYPE";
    public static final String RESULT_BILLINGSTATUS = "com.fortumo.android.result.BILLINGSTATUS";
    public static final String RESULT_PAYMENT_CODE = "com.fortumo.android.result.PAYMENT_CODE";
    public static final String RESULT_CREDIT_NAME = "com.fortumo.android.result.CREDIT_NAME";
    public static final String RESULT_CREDIT_AMOUNT = "com.fortumo.android.result.CREDIT_AMOUNT";
    public static final String RESULT_PRICE_CURRENCY = "com.fortumo.android.result.PRICE_CURRENCY";
    public static final String RESULT_PRICE_AMOUNT = "com.fortumo.android.result.PRICE_AMOUNT";

    /**
     * Optional tuning extras. CREDITS_MULT defaults to 1, which leaves prices untouched. When
     * UI_FINISH_KEY is present, finish() writes it as a true boolean into the shared preferences
     * file. The icon resource id defaults to -1, which means no custom icon.
     */
    public static final String EXTRA_DIALOG_COLOURS = "com.fortumo.android.extra.DIALOG_COLOURS";
    public static final String EXTRA_CREDITS_MULT = "com.fortumo.android.extra.CREDITS_MULT";
    public static final String EXTRA_UI_FINISH_KEY = "com.fortumo.android.extra.UI_FINISH_KEY";
    public static final String EXTRA_MSISDN = "com.fortumo.android.extra.MSISDN";
    public static final String EXTRA_ICON_RESOURCE_ID = "com.fortumo.android.extra.LOGO_RESOURCE_ID";

    /**
     * Managed dialog ids passed to showDialog and removeDialog. Each one has a branch in
     * onCreateDialog, and some also have one in onPrepareDialog. An id with no branch falls
     * through to the superclass.
     */
    private static final int DIALOG_LOADING = 0;
    private static final int DIALOG_ACTION = 1;
    private static final int DIALOG_PAYMENT = 2;
    private static final int DIALOG_PROCESSING = 3;
    private static final int DIALOG_INFO = 4;
    private static final int DIALOG_EXTERNAL_TCS = 5;
    private static final int DIALOG_CHANGE_CREDITS_PRICE = 6;
    private static final int DIALOG_CONFIRMATION = 7;
    private static final int DIALOG_PENDING = 8;
    private static final int DIALOG_FAILED = 9;
    private static final int DIALOG_WIDGET = 13;
    private static final int DIALOG_CARD_STATE = 16;

    /**
     * Bundle key under which the action dialog builder's state is saved in onSaveInstanceState and
     * rebuilt in onCreate.
     */
    private static final String ACTION_DIALOG_BUILDER = "com.fortumo.android.bundle.ACTION_DIALOG_BUILDER";

    /**
     * Written on the main thread and on the worker thread started in onServiceConnected, hence
     * volatile. It stops a second fetch from starting while one is in flight, for example after a
     * reconnect.
     */
    volatile boolean fetching = false;
    /**
     * Status code of the last failed fetch, or 0 after a successful one. It is handed to the
     * widget dialog and survives through the saved instance state.
     */
    private int fetchingErrorCode = 0;
    /**
     * Taken from the static counter in onCreate and replaced by the retained value after a
     * configuration change. reportPaymentAccepted sets it to 0.
     */
    private int instanceId;
    private static int instanceCounter = 1;
    /**
     * Ensures finishCancelled reports a cancellation at most once. The processing and action
     * cancel handlers also set it when no UI finish key was supplied.
     */
    boolean finishReported = false;

    String uiFinishKey;
    String msisdn;

    /**
     * Created in onCreate on the main thread. It runs the delayed accept after a payment type 4
     * fetch and the rotating processing texts.
     */
    private Handler handler;
    private DialogFactory dialogFactory;
    /**
     * Multiplier applied to every fetched price in onServiceFetched, unless it equals 1.
     */
    private double creditsMultiplier;
    Fetcher serviceFetcher;
    String appSecret;
    /**
     * Built lazily on the first call to scheduleProcessingText and reused for later processing
     * dialogs.
     */
    private String[] processingMessages;
    String serviceId;
    String displayString;
    private String priceAmount;
    private String priceCurrency;
    String productName;
    int productType;
    Service service;
    Payment payment = null;
    /**
     * Index into the service's prices used to build the payment and to fill the payment dialog.
     * For virtual services it starts at the price count minus two, floored at 0.
     */
    int creditPriceIndex = 0;
    DialogPresenter actionDialogBuilder;
    MpService billingService;

    /**
     * The fetch starts only once the billing service is bound, because the cached-service check
     * and later payment steps need billingService. The msisdn and display string params are pushed
     * before the listener is set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName className, final IBinder binder) {
            if (binder instanceof MpService.ServiceBinder) {
                billingService = ((MpService.ServiceBinder) binder).getService();
                if (msisdn != null) {
                    billingService.setParam("msisdn", msisdn);
                }
                if (displayString != null) {
                    billingService.setParam("display_string", displayString);
                }
                billingService.setListener(MpActivity.this);
                // Skips fetching when a service was restored from saved state or a fetch is
                // already running. This way a recreated activity reuses the earlier result instead
                // of requesting it again.
                if (service == null && !fetching) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A null fetcher means this instance has no retained fetcher.
                            // validateParams creates one as a side effect and then checks the id
                            // and secret; if either is empty, the activity finishes with a
                            // not-billed result.
                            if (serviceFetcher == null) {
                                if (!validateParams()) {
                                    finishWithResult();
                                    return;
                                }
                            }

                            // Do not contact the server, if a non-consumable
                            // service has already been purchased.
                            if (productType == 1 && !TextUtils.isEmpty(productName)) {
                                // When the billing service can serve a product already bought
                                // under this name, id and secret, this thread stops here and no
                                // server request is made.
                                if (billingService.tryCachedService(productName, serviceId, appSecret)) {
                                    fetching = false;
                                    return;
                                }
                            }

                            // The fetch and its analytics are started from the main looper.
                            // serviceFetcher is checked again because cleanupService may have
                            // cleared it between starting the thread and this post running.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (serviceFetcher == null) {
                                        Log2.info("ServiceFetcher seems to be null in onServiceConnected(), Activity probably lost, aborting ..");
                                        finishWithResult();
                                        return;
                                    }
                                    // The analytics params carry the service id, the network's mcc
                                    // and mnc, and the bundle version, but the version only when
                                    // it is non-empty.
                                    Map paramsMap = eventParams();
                                    NetworkInfo2 networkInfo = MoAction.getMccMnc(MpActivity.this);
                                    paramsMap.put("mcc", networkInfo.getMcc());
                                    paramsMap.put("mnc", networkInfo.getMnc());
                                    String version = BundleInfo.getBundleVersion(MpActivity.this, serviceId, networkInfo);
                                    if (!TextUtils.isEmpty(version))
                                        paramsMap.put("bundle version", version);

                                    Analytics.logEvent("Fetching started", paramsMap);
                                    Analytics.logValue("service id", serviceId);

                                    // Set just before fetch so that a reconnect during the request
                                    // does not start a second fetch.
                                    fetching = true;
                                    serviceFetcher.fetch(MpActivity.this, serviceId, appSecret, "display_payment_window");
                                }
                            });
                        }
                    }).start();
                }
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
        }
    };
    /**
     * Handles the payment dialog buttons. The dialog is dismissed first, so each branch opens its
     * own next dialog. Any exception ends the flow through onPaymentResult with the current
     * payment; if that payment is null or not billed, the activity finishes as cancelled.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                dismissDialog(DIALOG_PAYMENT);
                int id = v.getId();
                if (id == ButtonId.ACCEPT_BUTTON.getId()) {
                    // A service that requires confirmation goes through the confirmation dialog.
                    // Otherwise the processing dialog appears and the payment is rebuilt for the
                    // current price and handed to the billing service.
                    if (service.requiresConfirmation()) {
                        showDialog(DIALOG_CONFIRMATION);
                    } else {
                        showDialog(DIALOG_PROCESSING);
                        refreshPaymentInfo();
                        reportPaymentAccepted();
                    }
                } else if (id == ButtonId.INFO_BUTTON.getId()) {
                    // Customer wants to read payment details
                    showDialog(DIALOG_INFO);
                    Analytics.logEvent("Payment info clicked", eventParams());
                } else if (id == ButtonId.NEGATIVE_BUTTON.getId()) {
                    Analytics.logEvent("Payment declined", eventParams());
                    finishCancelled();
                } else if (id == ButtonId.CREDITS_SPINNER.getId()) {
                    showDialog(DIALOG_CHANGE_CREDITS_PRICE);
                }
            } catch (Exception e) {
                Log2.error(e);
                onPaymentResult(payment);
            }
        }
    };
    /**
     * Handles the confirmation dialog buttons the same way. Accept shows processing and submits
     * the payment; the negative button finishes as cancelled. Exceptions end the flow through
     * onPaymentResult.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                dismissDialog(DIALOG_CONFIRMATION);
                int id = v.getId();
                if (id == ButtonId.ACCEPT_BUTTON.getId()) {
                    showDialog(DIALOG_PROCESSING);
                    Analytics.logEvent("Payment confirmation accepted", eventParams());
                    refreshPaymentInfo();
                    reportPaymentAccepted();
                } else if (id == ButtonId.NEGATIVE_BUTTON.getId()) {
                    finishCancelled();
                    Analytics.logEvent("Payment confirmation declined", eventParams());
                    Analytics.logEvent("Payment declined", eventParams());
                }
            } catch (Exception e) {
                Log2.error(e);
                onPaymentResult(payment);
            }
        }
    };

    /**
     * Holds the objects returned from onRetainNonConfigurationInstance, so a recreated activity
     * can reattach to the running fetcher and keep its payment and instance id.
     */
    final class RetainedState {
        private Fetcher fetcher;
        private Payment payment;
        private int instanceId;

        private RetainedState(Fetcher fetcher, Payment payment, int instanceId) {
            this.fetcher = fetcher;
            this.payment = payment;
            this.instanceId = instanceId;
        }
    }

    public MpActivity() {
        super();
    }

    /**
     * Returns a new map on each call, so callers can add their own keys without affecting other
     * events.
     */
    final Map eventParams() {
        Map params = new HashMap();
        params.put("service id", serviceId);
        return params;
    }

    /**
     * Builds the payment from the current service, creditPriceIndex, user id and product. Without
     * a bound billing service it does nothing, and the previous payment stays. A null display
     * string is filled from the chosen price's display string.
     */
    final void refreshPaymentInfo() {
        if (billingService != null) {
            Payment.Builder pBuilder = new Payment.Builder(service);
            pBuilder.setCreditPriceIndex(creditPriceIndex);
            pBuilder.setUserId(MoAction.getUserId(MpActivity.this));
            pBuilder.setProduct(productName, productType);

            if (displayString == null) {
                displayString = service.getPrice(creditPriceIndex).getDisplayString();
            }

            payment = pBuilder.build();
        }
    }

    /**
     * Hands the built payment to the billing service and logs currency, user id and the virtual
     * flag. It does nothing when either the service connection or the payment is missing. The
     * "Payment accepted" event is skipped for payment type 4.
     */
    final void reportPaymentAccepted() {
        if (billingService != null && payment != null) {
            instanceId = 0;
            billingService.setPayment(payment);

            Analytics.logValue("currency", payment.getCurrency());
            Analytics.logValue("user id", payment.getUserId());
            Analytics.logValue("virtual credits", service.isVirtual());

            String optin = Boolean.toString(payment.getOptIn() != 0);
            NetworkInfo2 networkInfo = MoAction.getMccMnc(MpActivity.this);
            String mcc = networkInfo.getMcc();
            String mnc = networkInfo.getMnc();
            Map params = eventParams();
            params.put("Double opt-in", optin);
            params.put("mcc", mcc);
            params.put("mnc", mnc);
            if (service.getPaymentType() != 4) {
                Analytics.logEvent("Payment accepted", params);
            }
        }
    }

    /**
     * Removes the loading dialog and detaches and drops the fetcher. The billing service is
     * stopped and released only when its listener has this activity's hash code; otherwise it is
     * left as is.
     */
    private void cleanupService() {
        removeDialog(DIALOG_LOADING);
        if (serviceFetcher != null) {
            serviceFetcher.setListener(null);
            serviceFetcher = null;
        }
        if (billingService != null) {
            if (billingService.getListener() != null && billingService.getListener().hashCode() == this.hashCode()) {
                billingService.setListener(null);
                billingService.stopSelf();
                billingService = null;
            }
        }
    }

    /**
     * Maps a fetch failure to a user message and an analytics event. For example, a
     * ServiceException with code 7 or 72 gives the unsupported-network string. A plain IOException
     * keeps the status code at -1 and uses the generic message.
     */
    @Override
    public void onServiceFetchFailure(final IOException ex) {
        int statusCode = -1;
        String errorMessage;

        fetching = false;
        Map errorInfo = new HashMap();
        if (ex instanceof ServiceException) {
            ServiceException e = (ServiceException) ex;
            statusCode = e.getErrorCode();
            errorInfo.put("Reason", e.getMessage());

            switch (statusCode) {
                case -74:
                    errorMessage = Strings.getString(this, "fetching_fail_no_data");
                    break;
                case -72:
                    errorMessage = Strings.getString(this, "fetching_fail_airplane_mode_enabled");
                    Analytics.logEvent("Fetching failed (airplane mode)", errorInfo);
                    break;
                case -9:
                    // For this code the exception's details text is shown to the user as is, not a
                    // bundled string.
                    errorMessage = e.getDetails();
                    Analytics.logEvent("Fetching failed (disabled country)", errorInfo);
                    break;
                case -2:
                    errorInfo.put("Reason", e.getDetails());
                    errorMessage = Strings.getString(this, "fetching_fail_no_data");
                    Analytics.logEvent("Fetching failed (no data)", errorInfo);
                    break;
                case 1:
                    errorMessage = e.getMessage();
                    break;
                case 2:
                    errorMessage = e.getMessage();
                    break;
                case 5:
                case 6:
                case 31:
                case 51:
                    errorMessage = Strings.getString(this, "fetching_fail_unsupported_country");
                    Analytics.logEvent("Fetching failed (unsupported country)", errorInfo);
                    break;
                case 7:
                case 72:
                    errorMessage = Strings.getString(this, "fetching_fail_unsupported_network");
                    Analytics.logEvent("Fetching failed (unsupported network)", errorInfo);
                    break;
                case 21:
                    errorMessage = e.getMessage();
                    Analytics.logEvent("Fetching failed (forced widget fallback)", errorInfo);
                    break;
                default:
                    errorInfo.put("Reason", e.getDetails());
                    Analytics.logEvent("Fetching failed (generic)", errorInfo);
                    errorMessage = Strings.getString(this, "fetching_fail_generic");
                    break;
            }
            // The details are logged for every ServiceException, including codes whose message
            // shown to the user comes from getMessage.
            Log2.error("Service fetch failed: " + e.getDetails(), e);
        } else {
            errorInfo.put("Reason", "IO error: " + ex.getMessage());
            Analytics.logEvent("Fetching failed (generic)", errorInfo);
            errorMessage = Strings.getString(this, "fetching_fail_generic");
            Log2.warn("Service fetch failed", ex);
        }

        // With a network connection and the widget enabled, the failure is not final. A widget
        // service is loaded, the status code is stored for the widget dialog, and the widget flow
        // starts. Otherwise a short toast is shown and the activity finishes with a not-billed
        // result.
        if (MoAction.isNetworkConnected(this) && Widget.enabled) {
            service = Widget.loadService(serviceId, appSecret);
            fetchingErrorCode = statusCode;
            startPaymentFlow();
        } else {
            removeDialog(DIALOG_LOADING);
            Toast.makeText(MpActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            finishWithResult();
        }
    }

    /**
     * Needs a non-null service. It appends a zero-amount placeholder price and builds a payment
     * fixed to that price, so the payment has a price before any real one is known. The payment is
     * saved to the database, and the widget dialog is shown.
     */
    private void startPaymentFlow() {
        Price price = new Price();
        price.setCredits("0");
        price.setCreditValue("0");
        price.setCurrency("EUR");
        price.setAmount("0.00");
        price.setVisible(true);
        price.setCreditName("unknown");
        price.setDisplayString("unknown");

        service.addPrice(price);

        Payment.Builder pBuilder = new Payment.Builder(service);
        pBuilder.setUserId(MoAction.getUserId(this));
        pBuilder.setProduct(this.productName, this.productType);
        pBuilder.setPrice(price);

        payment = pBuilder.build();
        // The helper is closed right after the save, so the database is only open while this
        // payment is being written.
        DatabaseHelper helper = DatabaseHelper.getInstance(getApplicationContext());
        SQLiteDatabase db = helper.getDatabase();
        payment.save(db);
        helper.close();

        showDialog(DIALOG_WIDGET);
    }

    @Override
    public void onServiceFetched(final Service service) {
        this.service = service;
        fetching = false;
        fetchingErrorCode = 0;

        removeDialog(DIALOG_LOADING);
        if (service.getPaymentType() == 3) {
            startPaymentFlow();
        } else {
            // For example, a multiplier of 2.0 is applied to each price in turn. The default of 1
            // skips this loop entirely.
            if (creditsMultiplier != 1) {
                Log2.debug(String.format("Set credits multiplier to %.2f", creditsMultiplier));
                for (int x = 0; x < service.getPriceCount(); x++) {
                    service.getPrice(x).applyMultiplier(creditsMultiplier);
                }
            }

            // Passes the service as a Bundle when starting MpService, in addition to the binding
            // made in onCreate.
            startService(new Intent(this, MpService.class).putExtra("com.fortumo.android.extra.SERVICE", service.toBundle()));
            if (service.isVirtual()) {
                // Preselects the second-to-last price. For example, five prices give index 3,
                // while a single price gives max(0, -1) = 0.
                creditPriceIndex = Math.max(0, service.getPriceCount() - 2);
            }

            // A virtual service cannot sell a non-consumable product (product type 1). The long
            // toast explains this, and onPaymentResult ends the flow; with no payment yet, that
            // means finishing as cancelled.
            if (service.isVirtual() && productType == 1) {
                String message = "Could not make payment since non-consumable payments are not supported for services with virtual credit sales";
                Log2.warn(message);
                Toast.makeText(MpActivity.this, message, Toast.LENGTH_LONG).show();
                onPaymentResult(payment);
            } else if (service.getPriceCount() <= 0) {
                // Nothing to offer without prices
            } else if (service.getPaymentType() == 4) {
                showDialog(DIALOG_PROCESSING);
                refreshPaymentInfo();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        reportPaymentAccepted();
                    }
                }, 500);
            } else {
                Log2.debug("Show payment dialog");
                // The reverse-button feature must be set before the payment dialog is created,
                // because the factory reads features when it builds the dialog.
                dialogFactory.setFeature("DialogFactory.FEATURE_REVERSE_BUTTON_ORDER", String.valueOf(service.isReverseButtons()));
                removeDialog(DIALOG_LOADING);
                showDialog(DIALOG_PAYMENT);
                Analytics.logEvent("Payment dialog displayed", eventParams());
            }
        }
    }

    /**
     * Always creates a new HttpFetcher and registers this activity on it, even when validation
     * then fails. It returns false when either the service id or the app secret is null or empty.
     */
    protected boolean validateParams() {
        boolean valid = true;
        serviceFetcher = new HttpFetcher();
        serviceFetcher.setListener(this);

        if (TextUtils.isEmpty(serviceId)) {
            valid = false;
        }
        if (TextUtils.isEmpty(appSecret)) {
            valid = false;
        }

        if (!valid) {
            Log2.warn("No valid serviceId/appsecret found in bundled res or intent extras");
        }

        return valid;
    }

    /**
     * Removes the processing dialog and logs the status. The rest runs on the main looper so the
     * result, dialogs and finish happen on the UI thread. A null payment counts as not billed and
     * leads to finishCancelled.
     */
    @Override
    public void onPaymentResult(Payment payment) {
        removeDialog(DIALOG_PROCESSING);

        if (payment != null) {
            Analytics.logValue("message status", Integer.toString(payment.getStatus()));
        }

        final Payment p = payment;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                int status = (p == null) ? Payment.STATUS_NOT_BILLED : p.getStatus();
                if (status == Payment.STATUS_NOT_BILLED) {
                    finishCancelled();
                } else {
                    Intent data = new Intent();
                    data.putExtra(RESULT_SERVICE_ID, p.getServiceId());
                    data.putExtra(RESULT_BILLINGSTATUS, status);
                    data.putExtra(RESULT_MESSAGEID, p.getMessageId());
                    data.putExtra(RESULT_PRODUCT_NAME, p.getProductName());
                    data.putExtra(RESULT_PRODUCT_TYPE, p.getProductType());
                    data.putExtra(RESULT_USER_ID, p.getUserId());
                    data.putExtra(RESULT_PAYMENT_CODE, p.getPaymentCode());

                    // Price extras are added only when a service is known and the status is 2.
                    // Credit name and amount are added only for virtual services.
                    if ((service != null) && (status == 2)) {
                        data.putExtra(RESULT_PRICE_CURRENCY, p.getCurrency());
                        data.putExtra(RESULT_PRICE_AMOUNT, p.getPriceAmount());

                        if (service.isVirtual()) {
                            data.putExtra(RESULT_CREDIT_NAME, p.getCreditName());
                            data.putExtra(RESULT_CREDIT_AMOUNT, p.getCreditAmount());
                        }
                    }

                    // RESULT_OK is set for every status except not billed. The caller must read
                    // the billing-status extra to tell success, pending and failure apart.
                    setResult(RESULT_OK, data);

                    String message = null;
                    // Payment type 4 gets neither a toast nor a pending or failed dialog here; it
                    // goes straight to cleanup and finish.
                    if (service == null || service.getPaymentType() != 4) {
                        switch (status) {
                            // A pending payment on a non-retryable service finishes at once.
                            // Otherwise the pending dialog stays up, because the finish call at
                            // the end is skipped for pending.
                            case Payment.STATUS_PENDING:
                                if (service != null && !service.isRetryable()) {
                                    finish();
                                    break;
                                }
                                showDialog(DIALOG_PENDING);
                                break;
                            case 2: // success
                                // With a service, the message joins price and product. For
                                // example, amount 0.99 and currency EUR give "0.99 EUR"; a virtual
                                // service replaces the display string with, for example, "100
                                // coins". With no service, the already-purchased text is used.
                                if (service != null) {
                                    String priceText = p.getPriceAmount() + " " + p.getCurrency();
                                    String displayString = getIntent().getStringExtra(EXTRA_DISPLAY_STRING);
                                    if (service.isVirtual()) {
                                        displayString = p.getCreditAmount() + " " + p.getCreditName();
                                    }
                                    if (!TextUtils.isEmpty(displayString)) {
                                        message = String.format(Strings.getString(MpActivity.this, "payment_success_product"), priceText, displayString);
                                    } else {
                                        message = String.format(Strings.getString(MpActivity.this, "payment_success"), priceText);
                                    }
                                } else {
                                    message = Strings.getString(MpActivity.this, "nonconsumable_already_purchased");
                                }
                                break;
                            case Payment.STATUS_FAILED:
                                showDialog(DIALOG_FAILED);
                                break;
                            default:
                                break;
                        }
                    }

                    Log2.debug(message);
                    if (message != null) {
                        Toast.makeText(MpActivity.this, message, Toast.LENGTH_LONG).show();
                    }

                    // Cleanup always runs. Pending and failed results are not finished here, so
                    // their message dialog stays visible; createMessageDialog then finishes the
                    // activity on click or cancel.
                    cleanupService();
                    if (status != Payment.STATUS_PENDING && status != Payment.STATUS_FAILED) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Stores the presenter that the billing service provides. When a custom icon id was supplied,
     * it is passed on through handleChoice. The action dialog is removed before being shown, so
     * onCreateDialog builds it fresh from the new presenter.
     */
    @Override
    public void onActionDialogReady(DialogPresenter actionProxy) {
        this.actionDialogBuilder = actionProxy;
        int resourceId = getIntent().getIntExtra(EXTRA_ICON_RESOURCE_ID, -1);
        if (resourceId != -1) {
            actionDialogBuilder.handleChoice(resourceId);
        }

        if (service.getPaymentType() == 4) {

            removeDialog(DIALOG_PROCESSING);
        }

        removeDialog(DIALOG_ACTION);
        showDialog(DIALOG_ACTION);
    }

    /**
     * Returns RESULT_CANCELED with a not-billed status, product name and service id, and removes
     * the widget dialog first. The cancellation is reported to Payment at most once per instance,
     * guarded by finishReported.
     */
    public void finishCancelled() {
        removeDialog(DIALOG_WIDGET);
        Intent data = new Intent();
        data.putExtra(RESULT_BILLINGSTATUS, Payment.STATUS_NOT_BILLED);
        data.putExtra(RESULT_PRODUCT_NAME, productName);
        data.putExtra(RESULT_SERVICE_ID, serviceId);
        setResult(RESULT_CANCELED, data);

        if (!finishReported) {
            Payment.reportCancelled(this, serviceId, productName, productType);
            finishReported = true;
        }
        finish();
    }

    /**
     * Returns RESULT_OK with a not-billed status and the product type. Unlike finishCancelled, it
     * reports the cancellation every time it is called.
     */
    public void finishWithResult() {
        removeDialog(DIALOG_WIDGET);
        Intent data = new Intent()
                .putExtra(RESULT_PRODUCT_NAME, productName).putExtra(RESULT_BILLINGSTATUS, Payment.STATUS_NOT_BILLED)
                .putExtra(RESULT_PRODUCT_TYPE, productType);
        setResult(RESULT_OK, data);

        Payment.reportCancelled(this, serviceId, productName, productType);
        finish();
    }

    /**
     * Every finish path ends here. When a UI finish key was supplied, it is stored as true in
     * private preferences before the activity closes.
     */
    @Override
    public void finish() {
        if (uiFinishKey != null) {
            SharedPreferences prefs = getSharedPreferences("com.fortumo.android.PREFS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(uiFinishKey, true);
            PrefsCompat.applyEditor(editor);
        }
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the single-choice list of card states. Item 0 is the not-applicable entry, and items
     * 1 to n map to PriceOption.getAll() in order. The current choice is read from the action
     * builder's "__state__" extra, and a new choice is written back there.
     */
    private Dialog createCardStateDialog() {
        final PriceOption[] states = PriceOption.getAll();
        String selectedState = null;
        if (actionDialogBuilder != null) {
            selectedState = (String) actionDialogBuilder.getExtras().get("__state__");
        }
        final String[] ITEMS = new String[states.length + 1];
        String[] descs = new String[states.length + 1];
        ITEMS[0] = Strings.getString(this, "cc_card_state_na");
        int checkedItem = -1;

        int i = 0;
        for (PriceOption option : states) {
            // Capitalises each label. For example, "nEW yORK" becomes "New york". A label shorter
            // than one character would make substring throw.
            ITEMS[i + 1] = option.label.substring(0, 1).toUpperCase() + option.label.substring(1).toLowerCase();
            if (checkedItem == -1 && selectedState != null && selectedState.equalsIgnoreCase(states[i].value)) {
                checkedItem = i + 1;
            }
            ++i;
        }
        // When no option matched and the stored state is empty, item 0 is checked. This matches
        // what the click handler stores when item 0 is picked.
        if (checkedItem == -1 && selectedState != null && selectedState.equals("")) {
            checkedItem = 0;
        }

        ListAdapter adapter = new ChoiceListAdapter(this, ITEMS, descs);

        final MpActivity activity = this;
        Dialog dialog = new AlertDialog.Builder(this).setSingleChoiceItems(adapter, checkedItem,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (actionDialogBuilder != null) {
                            // A choice above 0 stores the value of option which - 1. For example,
                            // item 3 stores the value of the third option.
                            actionDialogBuilder.getExtras().put("__state__", which > 0 ? PriceOption.getAll()[which - 1].value : "");
                        }
                    }
                }).setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                activity.removeDialog(DIALOG_CARD_STATE);
            }
        }).create();
        // requestFeature must come after create() but before the dialog is first shown, or the
        // window rejects it.
        dialog.getWindow().requestFeature(
                Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * The theme and background must be set before super.onCreate. The order of later steps
     * matters: intent extras are read first, then saved state overrides them, and then the
     * retained fetcher and payment are attached or the service id and secret are read from the
     * intent.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xC1000000));
        super.onCreate(savedInstanceState);

        Analytics.init(this);

        instanceId = instanceCounter++;

        try {
            CustomDialogColours dialogColours = getIntent().getParcelableExtra(EXTRA_DIALOG_COLOURS);
            dialogFactory = new DialogFactory(this, dialogColours);
            handler = new Handler();

            if (savedInstanceState != null) {
                displayString = savedInstanceState.getString(EXTRA_DISPLAY_STRING);
            }
            // The saved display string takes precedence over the intent extra, which is used only
            // when nothing was saved.
            if (displayString == null) {
                displayString = getIntent().getStringExtra(EXTRA_DISPLAY_STRING);
            }

            priceAmount = getIntent().getStringExtra(EXTRA_PRICE_AMOUNT);
            priceCurrency = getIntent().getStringExtra(EXTRA_PRICE_CURRENCY);
            productName = getIntent().getStringExtra(EXTRA_PRODUCT_NAME);
            productType = getIntent().getIntExtra(EXTRA_PRODUCT_TYPE, 0);
            creditsMultiplier = getIntent().getDoubleExtra(EXTRA_CREDITS_MULT, 1);
            uiFinishKey = getIntent().getStringExtra(EXTRA_UI_FINISH_KEY);

            msisdn = getIntent().getStringExtra(EXTRA_MSISDN);

            // Falls back to the device's own phone number when no msisdn extra was passed. When
            // restoring, the saved msisdn replaces whatever was found here.
            if (msisdn == null) {
                String systemNumber = MoAction.getPhoneNumber(MpActivity.this);
                if (!TextUtils.isEmpty(systemNumber)) {
                    msisdn = systemNumber;
                }
            }

            if (savedInstanceState != null) {

                fetching = savedInstanceState.getBoolean("com.fortumo.android.key.FETCHING");
                fetchingErrorCode = savedInstanceState.getInt("com.fortumo.android.key.FETCHING_ERROR_CODE");
                serviceId = savedInstanceState.getString(EXTRA_SERVICE_ID);
                appSecret = savedInstanceState.getString(EXTRA_IN_APP_SECRET);
                msisdn = savedInstanceState.getString(EXTRA_MSISDN);

                Bundle data = savedInstanceState.getBundle("com.fortumo.android.bundle.SERVICE");
                if (data != null) {
                    service = new Service(this, data);
                }
                creditPriceIndex = savedInstanceState.getInt("com.fortumo.android.key.CREDIT_PRICE_INDEX");
                Bundle extras = savedInstanceState.getBundle(ACTION_DIALOG_BUILDER);
                if (extras != null) {
                    actionDialogBuilder = new ActionDialogBuilder(extras);
                }

            }

            Analytics.logValue("product name", productName);
            Analytics.logValue("product type", productType);
            Analytics.logValue("price amount", priceAmount);
            Analytics.logValue("price currency", priceCurrency);
            Analytics.logValue("display string", displayString);
            Analytics.logValue("multiplier", Double.toString(creditsMultiplier));

            // Binding with auto-create triggers onServiceConnected later. That callback is what
            // starts the fetch, so the fetch never begins inside onCreate itself.
            bindService(new Intent(MpActivity.this, MpService.class), serviceConnection, BIND_AUTO_CREATE);

            // After a configuration change, the retained fetcher gets this activity as its
            // listener again, and the service id and secret come from saved state. On a fresh
            // start, both are read from the intent, and the fetching flag is reset.
            Object retainedData = getLastNonConfigurationInstance();
            if (retainedData != null && retainedData instanceof RetainedState) {
                RetainedState data = (RetainedState) retainedData;
                if (data.fetcher != null) {
                    serviceFetcher = data.fetcher;
                    serviceFetcher.setListener(this);
                }
                payment = data.payment;
                instanceId = data.instanceId;
            } else {
                fetching = false;
                serviceId = getIntent().getStringExtra(EXTRA_SERVICE_ID);
                appSecret = getIntent().getStringExtra(EXTRA_IN_APP_SECRET);
            }
        } catch (Exception ex) {
            Log2.error(ex);
            onPaymentResult(payment);
        }

        // A WebView is created once here; the user agent string itself is not used
        WebView wv = new WebView(this);
        wv.getSettings().getUserAgentString();

        // The loading dialog appears only while no service is known. A service restored from saved
        // state goes straight on to the later dialogs.
        if (service == null) {

            showDialog(DIALOG_LOADING);
        }
    }

    /**
     * Passes the fetcher, payment and instance id across a configuration change. onCreate reads
     * them back through getLastNonConfigurationInstance.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return new RetainedState(serviceFetcher, payment, instanceId);
    }

    /**
     * A single shared key listener, installed on every managed dialog and on the terms dialogs.
     * onKeyDown passes it a null dialog and falls back to the default handling when it does not
     * consume the key.
     */
    static final DialogInterface.OnKeyListener keyListener = new BackKeyListener();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyListener.onKey(null, keyCode, event) || super.onKeyDown(keyCode, event);
    }

    // Dialogs ================================================================

    @Override
    public Dialog onCreateDialog(int id) {
        final MpActivity activity = this;
        Dialog dialog = null;
        if (id == DIALOG_LOADING) {
            dialog = dialogFactory.waitingDialog(Strings.getString(this, "loading"));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    finishCancelled();
                    Analytics.logEvent("Fetching canceled");
                }
            });
        } else if (id == DIALOG_PAYMENT) {
            // The footer text feature must be set before iconDialog builds the view.
            dialogFactory.setFeature("DialogFactory.FEATURE_FOOTER_TEXT", service.getFooterText());
            Drawable icon;
            // Uses the caller's icon resource when an id was supplied, or the bundled cart
            // drawable otherwise, and logs which one was chosen.
            int resourceId = getIntent().getIntExtra(EXTRA_ICON_RESOURCE_ID, -1);
            if (resourceId != -1) {
                icon = getResources().getDrawable(resourceId);
                Analytics.logValue("custom icon", true);
            } else {
                icon = Strings.getDrawable(this, "cart");
                Analytics.logValue("custom icon", false);
            }
            dialog = dialogFactory.iconDialog(displayString, icon, clickListener);
            dialog.setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    finishCancelled();
                    Analytics.logEvent("Payment canceled", eventParams());
                }
            });
        } else if (id == DIALOG_PROCESSING) {
            // Cancelling processing does not abort the payment when one exists and the service is
            // bound; it starts the payment on the billing service. For example, a payment created
            // 12,500 ms earlier logs a time of "12" seconds.
            dialog = dialogFactory.waitingDialog(Strings.getString(this, "processing1"));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    if (payment != null && billingService != null) {
                        if (uiFinishKey == null) {
                            finishReported = true;
                        }
                        billingService.startPayment(payment);
                    } else {
                        finishCancelled();
                    }
                    if (payment != null) {
                        Map params = new Hashtable();
                        long t = System.currentTimeMillis() - payment.getCreatedTime();
                        params.put("time", String.valueOf(t / 1000));
                        params.put("Double opt-in", Boolean.toString(payment.getOptIn() != 0));
                        params.put("service id", serviceId);
                        Analytics.logEvent("Purchase canceled", params);
                    }
                }
            });
            // Starts the rotating waiting texts, so the label changes while the processing dialog
            // stays open.
            scheduleProcessingText(dialog, 0);
        } else if (id == DIALOG_INFO) {
            View.OnClickListener infoClickListener = new View.OnClickListener() {
                public void onClick(View v) {
                    dismissDialog(DIALOG_INFO);
                    int id = v.getId();
                    if (id == ButtonId.ACCEPT_BUTTON.getId()) {
                        if (service.requiresConfirmation()) {
                            showDialog(DIALOG_CONFIRMATION);
                        } else {
                            showDialog(DIALOG_PROCESSING);
                            refreshPaymentInfo();
                            reportPaymentAccepted();
                        }
                    } else if (id == ButtonId.NEUTRAL_BUTTON.getId()) {
                        // Terms & Conditions
                        showDialog(DIALOG_EXTERNAL_TCS);
                    }
                }
            };
            // The three titles fill the accept, neutral (terms) and negative slots; a null slot is
            // passed as null to the factory. Subscriptions label the accept button "subscribe".
            String[] buttonTitles = new String[]{service.isSubscription() ? Strings.getString(this, "subscribe") : Strings.getString(this, "accept_and_buy"), Strings.getString(this, "terms_and_conditions"), null};
            String locale = Strings.getLocale(activity).getLanguage();
            String infoText = service.getInfoText();

            // The English info text is used when the device language is English, or when there is
            // no localized text.
            if (service.getInfoTextEn() != null && (infoText == null || "en".equals(locale))) {
                infoText = service.getInfoTextEn();
            }
            dialog = dialogFactory.webDialog(infoText, buttonTitles, infoClickListener);
            dialog.setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    activity.showDialog(DIALOG_PAYMENT);
                }
            });
        } else if (id == DIALOG_EXTERNAL_TCS) {
            // The terms dialog reuses the title web dialog with DIALOG_INFO as fallback, so
            // cancelling it goes back to the info dialog.
            dialog = createDialog(DIALOG_INFO);
        } else if (id == DIALOG_CHANGE_CREDITS_PRICE) {
            int count = service.getPriceCount();
            String[] title = new String[count];
            String[] description = new String[count];

            for (int i = 0; i < count; i++) {
                Price price = service.getPrice(i);
                title[i] = price.getCreditName();
                description[i] = price.getCreditDescription();
            }

            // The checked item follows the same count-minus-two rule as the default index, not the
            // current creditPriceIndex.
            int checkedItem = Math.max(0, service.getPriceCount() - 2);
            ListAdapter adapter = new ChoiceListAdapter(this, title, description);
            dialog = new AlertDialog.Builder(MpActivity.this).setSingleChoiceItems(adapter, checkedItem,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Map params = eventParams();
                            params.put("tc", Integer.toString(which));
                            // Logs how far the choice moved. For example, going from index 3 to 1
                            // logs a direction of "-2".
                            params.put("direction", Integer.toString(which - creditPriceIndex));
                            Analytics.logEvent("Virtual Credits Price Changed", params);
                            creditPriceIndex = which;
                            dialog.dismiss();
                            showDialog(DIALOG_PAYMENT);
                        }
                    }).setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    showDialog(DIALOG_PAYMENT);
                }
            }).create();
            dialog.getWindow().requestFeature(
                    Window.FEATURE_NO_TITLE);
        } else if (id == DIALOG_CONFIRMATION) {
            // OK in the accept slot and "no" in the negative slot; the neutral slot is left null.
            String[] buttonTitles = new String[]{Strings.getString(activity, "ok"), null, Strings.getString(activity, "no")};

            // HTML confirmation content is preferred, and the plain confirmation text is used when
            // the HTML is empty.
            String html = service.getConfirmationHtml();
            if (TextUtils.isEmpty(html)) {
                html = service.getConfirmationText();
            }
            WebView wv = new WebView(this);
            wv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));

            wv.setBackgroundColor(Color.TRANSPARENT);
            if (html != null) {
                int color = getResources().getColor(android.R.color.primary_text_dark);
                // Wraps the content in a div coloured with the platform's dark-theme primary text
                // colour, so it reads against the transparent WebView background.
                html = "<div style=\"color: rgb(" + Color.red(color)
                        + "," + Color.green(color) + "," + Color.blue(color) + ")" + "\">"
                        + html + "</div>";
                wv.loadDataWithBaseURL("", html,
                        "text/html", "UTF-8", "");
            }
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The terms link opens a separate, unmanaged terms dialog. Returning false
                    // lets the WebView go on to handle the URL itself.
                    if (url.equalsIgnoreCase("fortumo:dialog/terms")) {
                        Dialog dialog = createDialog(-1);
                        dialog.setOnKeyListener(keyListener);
                        dialog.show();
                    }
                    return false;
                }

            });
            FrameLayout frameLayout = new FrameLayout(this);
            wv.setMinimumWidth(Strings.toPixels(this, 260));
            frameLayout.addView(wv);

            dialog = dialogFactory.buttonsDialog(buttonTitles, frameLayout, confirmClickListener);
            dialog.setOnCancelListener(new OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    finishCancelled();
                    Analytics.logEvent("Payment canceled", eventParams());
                }
            });
            Analytics.logEvent("Confirmation dialog displayed", eventParams());

        } else if (id == DIALOG_PENDING) {
            // Uses the service's pending message, then its fallback, then the bundled
            // "payment_pending" string, taking whichever is non-empty first.
            String text = null;
            if (service != null) {
                text = service.getPendingMessage();
                if (TextUtils.isEmpty(text)) {
                    text = service.getPendingFallback();
                }
            }
            if (TextUtils.isEmpty(text)) {
                text = Strings.getString(this, "payment_pending");
            }
            dialog = createMessageDialog(text);

        } else if (id == DIALOG_FAILED) {
            dialog = createMessageDialog(Strings.getString(this, "payment_failed"));
        } else if (id == DIALOG_ACTION) {
            if (actionDialogBuilder != null) {
                dialog = actionDialogBuilder.createDialog(this, dialogFactory);
            }
        } else if (id == DIALOG_WIDGET) {
            // Without a payment the widget cannot be built. The activity finishes as cancelled,
            // and the null dialog falls through to the superclass.
            if (payment == null) {
                finishCancelled();
            } else {
                dialog = Widget.createDialog(this, payment, priceAmount, priceCurrency,
                        this.displayString, creditsMultiplier, fetchingErrorCode, msisdn);
            }
        } else if (id == DIALOG_CARD_STATE) {
            dialog = createCardStateDialog();
        }

        if (dialog != null) {
            dialog.setOnKeyListener(keyListener);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        } else {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * With fallbackId -1, the dialog has no buttons, is not managed and is dismissed directly.
     * Otherwise it acts as the managed terms dialog with an accept button, dismissed through
     * DIALOG_EXTERNAL_TCS. Cancelling it shows the fallbackId dialog.
     */
    private Dialog createDialog(final int fallbackId) {
        final Activity activity = this;
        final Dialog[] unmanagedDialog = new Dialog[1];
        View.OnClickListener fallbackClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (unmanagedDialog[0] != null) {
                    unmanagedDialog[0].dismiss();
                } else {
                    dismissDialog(DIALOG_EXTERNAL_TCS);
                }
                int id = v.getId();
                if (id == ButtonId.ACCEPT_BUTTON.getId()) {
                    // Accept submits directly only when the service has neither confirmation text
                    // nor confirmation HTML; otherwise the confirmation dialog comes next.
                    if (TextUtils.isEmpty(service.getConfirmationText())
                            && TextUtils.isEmpty(service.getConfirmationHtml())) {
                        showDialog(DIALOG_PROCESSING);
                        refreshPaymentInfo();
                        reportPaymentAccepted();
                    } else {
                        showDialog(DIALOG_CONFIRMATION);
                    }
                } else if (id == ButtonId.NEGATIVE_BUTTON.getId()) {
                    showDialog(DIALOG_INFO);
                }
            }
        };

        String[] fallbackButtonTitles = {Strings.getString(this, "accept_and_buy"), null, null};
        if (fallbackId == -1) {
            fallbackButtonTitles = new String[]{null, null, null};
        }
        String locale = Strings.getLocale(activity).getLanguage();

        // The service title serves as the dialog body. The English title is preferred under the
        // same rule as the info text.
        String infoText = service.getTitle();
        if (service.getTitleEn() != null && (infoText == null || "en".equals(locale))) {
            infoText = service.getTitleEn();
        }
        Dialog created_dialog = dialogFactory.webDialog(infoText, fallbackButtonTitles, fallbackClickListener);
        if (fallbackId == -1) {
            unmanagedDialog[0] = created_dialog;
        }

        created_dialog.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                activity.showDialog(fallbackId);
            }
        });
        // Subscriptions relabel the accept button, which the code expects the factory to provide.
        if (service.isSubscription()) {
            Button accept = (Button) created_dialog.findViewById(ButtonId.ACCEPT_BUTTON.getId());
            accept.setText(Strings.getString(this, "subscribe"));
        }
        return created_dialog;
    }

    /**
     * Builds a single-message dialog that finishes the activity when its button is clicked or the
     * dialog is cancelled.
     */
    private Dialog createMessageDialog(String text) {
        final Activity activity = this;
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
            }
        };
        Dialog dialog = dialogFactory.messageDialog(text, listener);
        dialog.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                activity.finish();
            }
        });
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
        if (id == DIALOG_PAYMENT) {

            Button dialogButton;

            TextView paymentText = (TextView) dialog.findViewById(ButtonId.PAY_TEXT.getId());
            if (paymentText != null) {
                Price price = service.getPrice(creditPriceIndex);
                String currentPrice = price.getDescription();
                // Falls back to amount and currency when the price has no description. For
                // example, "1.50" and "EUR" give "1.50 EUR".
                if (TextUtils.isEmpty(currentPrice)) {
                    currentPrice = price.getAmount() + " " + price.getCurrency();
                }
                // Whether VAT is included is read from the first price only. The VAT text is added
                // to the message only when it is not included.
                boolean vatIncluded = service.getPrice(0).isVatIncluded();

                paymentText.setText(vatIncluded ? String.format(Strings.getString(this, "pay"), currentPrice)
                        : String.format(Strings.getString(this, "pay_vat"), currentPrice, service.getVatText()));
            }

            // The info button is hidden when both the English and the localized info texts are
            // blank.
            if (MoAction.isBlank(service.getInfoTextEn()) && MoAction.isBlank(service.getInfoText())) {
                dialogButton = (Button) dialog.findViewById(ButtonId.INFO_BUTTON.getId());
                if (dialogButton != null) {
                    dialogButton.setVisibility(View.GONE);
                }
            }
            // Virtual services show the credits button labelled with the chosen credit name and
            // hide the price line.
            if (service.isVirtual()) {
                Button changeButton = (Button) dialog.findViewById(ButtonId.CREDITS_SPINNER.getId());
                if (changeButton != null) {
                    changeButton.setVisibility(View.VISIBLE);
                    changeButton.setText(service.getPrice(creditPriceIndex).getCreditName());
                }

                if (paymentText != null) {
                    paymentText.setVisibility(View.GONE);
                }
            }
            // Subscriptions relabel accept and replace the explanation with the phone-bill text
            // for the subscription kind.
            if (service.isSubscription()) {

                Button accept = (Button) dialog.findViewById(ButtonId.ACCEPT_BUTTON.getId());
                accept.setText(Strings.getString(this, "subscribe"));

                // Set the info text to 'phone bill'
                String subType = Strings.getString(this, "sub_" + service.getSubscriptionKind());
                String info = Strings.getString(this, "phone_bill_subs", subType);

                TextView paymentView = (TextView) dialog.findViewById(ButtonId.EXPLANATION.getId());
                paymentView.setText(info);
            }

        } else if (id == DIALOG_ACTION) {
            if (actionDialogBuilder != null) {
                actionDialogBuilder.configureDialog(this, dialog, dialogFactory);

                // For payment type 4, the display string is shown on the action dialog once a
                // payment exists.
                if (service != null && service.getPaymentType() == 4 && payment != null && displayString != null) {
                    View customText = dialog.findViewById(ButtonId.DISPLAY_STRING.getId());
                    if (customText != null && customText instanceof TextView) {
                        ((TextView) customText).setText(displayString);
                        customText.setVisibility(View.VISIBLE);
                    }
                }

                // Clicking submits the builder's extras to the billing service after logging each
                // key-value pair, then removes the action dialog.
                actionDialogBuilder.setClickListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (Map.Entry mapEntry : (Set<Map.Entry>) actionDialogBuilder.getExtras().entrySet()) {
                            Log2.debug("param key: " + mapEntry.getKey() + " : param value: " + mapEntry.getValue());
                        }
                        billingService.submitParams(actionDialogBuilder.getExtras());
                        removeDialog(DIALOG_ACTION);
                    }
                });
                // As with the processing dialog, cancelling starts the payment when one exists and
                // the service is bound; otherwise it finishes as cancelled.
                actionDialogBuilder.setCancelListener(new OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if (payment != null && billingService != null) {

                            if (uiFinishKey == null) {
                                finishReported = true;
                            }
                            billingService.startPayment(payment);

                        } else {
                            finishCancelled();
                        }
                        removeDialog(DIALOG_ACTION);
                    }

                });
                actionDialogBuilder.setDelegate(new ActionListener() {
                    public void onAction(String action) {
                        if (action.equalsIgnoreCase("fortumo:dialog/terms")) {
                            Dialog dialog = createDialog(-1);
                            dialog.setOnKeyListener(keyListener);
                            dialog.show();
                        } else if (action.equalsIgnoreCase("fortumo:dialog/help")) {
                            showDialog(DIALOG_INFO);
                        } else if (action.equalsIgnoreCase("fortumo:dialog/action")) {
                            removeDialog(DIALOG_ACTION);
                            showDialog(DIALOG_ACTION);
                        } else if (action.equalsIgnoreCase("fortumo:dialog/restart")) {
                            removeDialog(DIALOG_ACTION);
                            refreshPaymentInfo();
                            reportPaymentAccepted();
                        } else if (action.equalsIgnoreCase("fortumo:finish")) {
                            onPaymentResult(payment);
                        } else if (action.equalsIgnoreCase("fortumo:dialog/state")) {
                            showDialog(DIALOG_CARD_STATE);
                        } else if (action.indexOf("http://") == 0 || action.indexOf("https://") == 0) {
                            try {
                                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                                startActivity(open);
                            } catch (Exception error) {
                                // Ignored when the link cannot be opened
                            }
                        }
                    }
                });
            }
        } else if (id == DIALOG_WIDGET) {
            // The widget dialog is configured from the payment, this activity and the current
            // service each time it is shown.
            Widget.configure(dialog, payment, this, service);
        } else {
            super.onPrepareDialog(id, dialog);
        }
    }

    /**
     * Each call posts one update 5 s later. If the dialog is still showing, it sets text number
     * index and schedules the next one. With two messages, the text changes at about 5 s and 10 s
     * and then stops.
     */
    private void scheduleProcessingText(final Dialog dialog, final int index) {
        if (processingMessages == null) {
            processingMessages = new String[]{
                    Strings.getString(this, "processing2"),
                    Strings.getString(this, "processing3"),
            };
        }

        handler.postDelayed(new Runnable() {
            public void run() {
                if (dialog.isShowing() && index < processingMessages.length) {
                    TextView text = (TextView) dialog.findViewById(ButtonId.WAITING_TEXT.getId());
                    text.setText(processingMessages[index]);
                    scheduleProcessingText(dialog, index + 1);
                }
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        try {
            if (isFinishing()) {
                cleanupService();
                // Make sure analytics gets flushed
                final MpActivity activity = this;
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(5000);
                            Analytics.flush(activity.getApplicationContext());
                        } catch (InterruptedException ignored) {
                        }
                    }
                }).start();
            }
            StatusTracker tracker = new StatusTracker(this);
            tracker.update();
            if (tracker.getPendingCount() > 0) {
                StatusUpdateService.start(this);
            }

            unbindService(serviceConnection);
            if (serviceFetcher != null) {
                serviceFetcher.setListener(null);
                if (fetching) {
                    removeDialog(DIALOG_PROCESSING);
                }
            }
        } catch (Exception ex) {
            Log2.error(ex);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {

        super.onSaveInstanceState(out);

        out.putBoolean("com.fortumo.android.key.FETCHING", fetching);
        out.putInt("com.fortumo.android.key.FETCHING_ERROR_CODE", fetchingErrorCode);
        out.putString(EXTRA_SERVICE_ID, serviceId);
        out.putString(EXTRA_IN_APP_SECRET, appSecret);
        out.putString(EXTRA_DISPLAY_STRING, displayString);
        out.putString(EXTRA_MSISDN, msisdn);

        if (service != null) {
            out.putBundle("com.fortumo.android.bundle.SERVICE", service.toBundle());
            out.putInt("com.fortumo.android.key.CREDIT_PRICE_INDEX", creditPriceIndex);
        }
        if (actionDialogBuilder != null) {
            out.putBundle(ACTION_DIALOG_BUILDER, actionDialogBuilder.getState());
        }
    }

    @Override
    public boolean onSearchRequested() {

        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
