package com.lanrevan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LanreVanManager;
import unnamed.LanreVanManager2;
import unnamed.Logger;
import unnamed.OrderInfo;
import unnamed.PayManager;
import unnamed.PaymentErrorMessages;
import unnamed.PaymentInfo;
import unnamed.PaymentMessages;
import unnamed.Utils;

/**
 * Hosts a bank payment page in a WebView and reports the outcome through
 * LanreVanManager.resultHandler with request type 14; the page calls back through the "entry"
 * JavaScript bridge.
 */
public class BankActivity extends Activity {
    private PaymentInfo payInfo;
    private Button backButton;
    private Button completeButton;
    private long lastBackTime;
    WebView webView;
    TextView errorText;
    private int tickInterval = 1000;
    private int timeoutRemaining = 30000;
    private boolean pageLoaded = false;
    private volatile String entryHost;
    private volatile String currentPageUrl;
    Handler handler = new Handler();
    /**
     * Polls once per tickInterval until the page finishes loading. Each pass takes 1000 ms
     * off the 30000 ms budget, so after 30 ticks it shows the timeout state and resets the budget
     * so a later refresh starts over.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                // The test is for exactly zero, so it only stops cleanly while the decrement
                // (1000) divides the starting budget evenly.
                if (timeoutRemaining != 0 && !pageLoaded) {
                    timeoutRemaining = timeoutRemaining - 1000;
                    handler.postDelayed(this, tickInterval);
                } else if(timeoutRemaining == 0 && !pageLoaded){
                    timeoutRemaining = 30000;
                    Utils.hideLoading();
                    Utils.showToast(BankActivity.this, PaymentMessages.getText((byte) 9));
                    // The toast and hideLoading run on the handler thread, while the view changes
                    // are posted through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            completeButton.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                            errorText.setText("Server time out");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void initViews() {
        webView = (WebView) findViewById(Utils.getResourceId(this, "id", "wb_content"));
        errorText = (TextView)findViewById(Utils.getResourceId(this,"id", "tv_error"));
        webView.setBackgroundColor(Color.WHITE);

        backButton = (Button)findViewById(Utils.getResourceId(this, "id", "btn_back"));
        completeButton = (Button) findViewById(Utils.getResourceId(this,"id", "btn_complete"));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "entry");

        String params = buildParams();
        String url = "";
        if (payInfo.getPayType().equalsIgnoreCase("vnbank")) {
            url = PayManager.Config.vnBankUrl + "?" + params;
        }else if (payInfo.getPayType().equalsIgnoreCase("idbank")){
            url = PayManager.Config.idBankUrl + "?" + params;
        }
        // Recorded once from the entry URL; isFromEntryHost compares later pages against this
        // host, so the bridge callback is honoured only from that host.
        entryHost = Uri.parse(url).getHost();
        Log.i("LanreVan", "url :" + url);
        Utils.showLoading(this, "", "");
        // The timeout poll starts before the load, so a load that never finishes still ends in the
        // timeout state.
        handler.postDelayed(timeoutTask,tickInterval);
        webView.loadUrl(url);
        // The clients are attached after loadUrl is called, but before control returns to the
        // looper, so page events for the first load still reach them.
        webView.setWebChromeClient(new AlertChromeClient());
        webView.setWebViewClient(new PageWebViewClient());

        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    backButton.setTextColor(Color.GRAY);
                }
                if (event.getAction() == MotionEvent.ACTION_UP){
                    backButton.setTextColor(Color.WHITE);
                }
                // Returning false lets the normal click handling still run after the colour
                // change.
                return false;
            }
        });
    }

    /**
     * Returns false when either URL is null, which covers a callback arriving before any page has
     * started.
     */
    private boolean isFromEntryHost(String pageUrl) {
        String expected = entryHost;
        if (pageUrl == null || expected == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        // Compares the host only, ignoring case; the scheme, port and path are not checked.
        return host != null && host.equalsIgnoreCase(expected);
    }

    /**
     * The result starts with "&", so the query becomes "url?&productId=...". Values are URL-encoded,
     * so spaces or separators in them stay inside their own parameter.
     */
    private String buildParams() {
        StringBuilder sb = new StringBuilder();

        sb.append("&productId=" + PayManager.getProductId());
        sb.append("&price=").append(Uri.encode(payInfo.getPrice()));
        sb.append("&promotionId=").append(Uri.encode(PayManager.getPromotionId()));
        sb.append("&transactionId=" + Uri.encode(payInfo.getTransactionId()));
        sb.append("&propsName=" + Uri.encode(payInfo.getPropsName()));
        sb.append("&msisdn=" + Uri.encode(payInfo.getMsisdn()));
        sb.append("&customerId=" + Uri.encode(payInfo.getCustomerId()));

        if (payInfo.getPayType().equalsIgnoreCase("vnbank")) {
            sb.append("&bankType=vn");
        }else if (payInfo.getPayType().equalsIgnoreCase("idbank")){
            sb.append("&bankType=id");
        }
        return sb.toString();
    }

    /**
     * Click handler bound from the layout. A cancel result (status 603) is sent only while the
     * button still reads "Cancel"; the bridge callback sets it to "Back" once a result has been
     * reported.
     */
    public void backto(View view) {

        String buttonText = ((Button)view).getText().toString();

        if (buttonText.equals("Cancel")) {
            OrderInfo orderInfo = new OrderInfo(this, payInfo.getOrderCode(), 0, payInfo.getTransactionId());
            orderInfo.message = "User cancel";
            orderInfo.setPayType(payInfo.getPayType());
            try {
                // A non-numeric price leaves the price on orderInfo unset and the cancel is still
                // sent.
                orderInfo.setPrice(Integer.parseInt(payInfo.getPrice()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            LanreVanManager.resultHandler.onResult(14, PaymentErrorMessages.OPERATION_CANCELLED, 0, orderInfo);
        }
        this.finish();
    }
    @Override
    public void finish() {

        Utils.hideLoading();
        super.finish();
    }

    @Override
    public void onBackPressed() {

        // The first press, or any press more than 2000 ms after the last, steps back in WebView
        // history and warns. A second press within 2000 ms reports a cancel if none is done and
        // leaves.
        if ((System.currentTimeMillis() - lastBackTime) > 2000) {
            if (webView.canGoBack()) {
                // History navigation prefers cached pages; shouldOverrideUrlLoading switches back
                // to LOAD_DEFAULT on the next link.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.goBack();
            }
            Toast.makeText(BankActivity.this, "back press again quit this page in 2 seconds. ", Toast.LENGTH_SHORT)
                    .show();
        } else {
            String buttonText = backButton.getText().toString();
            if (buttonText.equals("Cancel")) {
                OrderInfo orderInfo = new OrderInfo(this, payInfo.getOrderCode(), 0, payInfo.getTransactionId());
                orderInfo.message = "User cancel";
                orderInfo.setPayType(payInfo.getPayType());
                try {
                    orderInfo.setPrice(Integer.parseInt(payInfo.getPrice()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                LanreVanManager.resultHandler.onResult(14, PaymentErrorMessages.OPERATION_CANCELLED, 0, orderInfo);
            }
            this.finish();
            super.onBackPressed();
        }
        lastBackTime = System.currentTimeMillis();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Logger.debug("onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // getExtras() returns null when the intent has no extras, and then this line throws before
        // the null check.
        this.payInfo = ((PaymentInfo) getIntent().getExtras().getSerializable("entry"));
        if (this.payInfo == null) {
            finish();
        } else {
            // Extras are cleared once read so they are not delivered again.
            getIntent().getExtras().clear();
            setContentView(Utils.getResourceId(this, "layout", "bluep_activity_pay_bank"));
            initViews();
            // The ready flag is set only when the page was actually set up; onDestroy clears it
            // again.
            LanreVanManager2.setReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            this.webView.clearCache(true);
        }
        LanreVanManager2.setReady(false);
        Utils.hideLoading();
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Click handler bound from the layout. It restarts the timeout poll for the reload, which
     * stops once that page finishes loading.
     */
    public void refresh(View view){

        pageLoaded = false;
        webView.reload();
        Utils.showLoading(this, "", "");
        handler.postDelayed(timeoutTask,tickInterval);

    }

    class JsBridge {

        @JavascriptInterface
        public void callback(String status) {

            if (!isFromEntryHost(currentPageUrl)) {
                Logger.debug("callback ignored from page:" + currentPageUrl);
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backButton.setText("Back");
                }
            });

            OrderInfo orderInfo = new OrderInfo(BankActivity.this, payInfo.getOrderCode(), 0, payInfo.getTransactionId());
            orderInfo.setPayType(payInfo.getPayType());
            try {
                orderInfo.setPrice(Integer.parseInt(payInfo.getPrice()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // 405 stays the result when the JSON has no "status" field or cannot be parsed.
            int resultStatus = PaymentErrorMessages.ERROR_405;
            JSONObject object = null;
            try {
                object = new JSONObject(status);
                if (object.has("status")) {
                    // getInt also accepts a numeric string, e.g. {"status":"200"} gives 200.
                    resultStatus = object.getInt("status");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // the parse may have failed before an object existed
                if (object != null) {
                    try {
                        resultStatus = Integer.parseInt(object.getString("status"));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    } catch (NumberFormatException e1) {
                        // a status that is not a number leaves the 405
                        e1.printStackTrace();
                    }
                }
                orderInfo.message = "parse result status error";
            }
            LanreVanManager.resultHandler.onResult(14, resultStatus, 0, orderInfo);
        }
    }

    class AlertChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

            return super.onJsConfirm(view, url, message, result);
        }
    }

    class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String webUrl, Bitmap favicon) {
            currentPageUrl = webUrl;
            super.onPageStarted(webView, webUrl, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String webUrl) {
            currentPageUrl = webUrl;
            Logger.debug("page load finished:" + webUrl);
            Utils.hideLoading();
            pageLoaded = true;
            super.onPageFinished(webView, webUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();

            // A null hit test result means no user tap started this load, such as a redirect; such
            // loads are redirected into this WebView by hand.
            if ((!TextUtils.isEmpty(url)) && (hitTestResult == null)) {
                // Registers the bridge again under the same name, replacing the earlier instance.
                BankActivity.this.webView.addJavascriptInterface(new JsBridge(), "entry");
                webView.loadUrl(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }
    }
}
