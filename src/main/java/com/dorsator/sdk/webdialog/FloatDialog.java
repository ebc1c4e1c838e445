/*
 * Builds a web dialog with its own toolbar of back, forward, refresh and close by overriding the
 * base dialog's init, which inflates the layout, wires the buttons, applies optional margins and
 * loads the URL. The default WebViewClient it installs keeps every link in the same view and
 * clears the background-loading state when a page finishes. It also swaps the back and forward
 * icons to show whether each move is possible. isOpened, isRunBackground, webView and the clients
 * are inherited from WebViewDialog and shared with it.
 */
package com.dorsator.sdk.webdialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dorsator.sdk.R;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.floatview.FloatUtil;

import java.util.ArrayList;

public class FloatDialog extends WebViewDialog {
    /**
     * Kept as fields so that onPageFinished can change their icons after each load.
     */
    protected ImageButton webviewBack;
    protected ImageButton webviewForward;
    /**
     * One listener is shared by every toolbar button and branches on the view id.
     */
    protected View.OnClickListener webviewBarListener;

    public FloatDialog(Context context) {
        super(context);
    }

    public FloatDialog(Context context, String url) {
        super(context, url);
    }

    public FloatDialog(Context context, String url, String title, Class activityClass) {
        super(context, url, title, activityClass);
    }

    public FloatDialog(Context context, String url, String title, Class activityClass, ArrayList<String> margins) {
        super(context, url, title, activityClass, margins);
    }

    /**
     * Only this constructor takes a close listener, and it also hides btnClose and goes full
     * screen.
     */
    public FloatDialog(Context context, String url, String title, Class activityClass, ArrayList<String> margin, WebViewDialogOnCloseListener listener) {
        super(context, url, title, activityClass, margin, listener);
        findViewById(R.id.btnClose).setVisibility(View.GONE);
        setFullScreen(true);
    }

    @Override
    protected void init(Context context, String url, String title, Class activityClass, ArrayList<String> margins, WebViewDialogOnCloseListener listener) {
        LayoutInflater.from(context).inflate(R.layout.gb_float_webview_new, this);
        View contentContainer = findViewById(R.id.floatWeb);
        // The size is read from the inflated XML before any margins replace the layout params with
        // MATCH_PARENT ones, so viewWidth and viewHeight keep the layout's values.
        viewWidth = contentContainer.getLayoutParams().width;
        viewHeight = contentContainer.getLayoutParams().height;

        progressBar = (ProgressBar) this.findViewById(R.id.webViewProgressBar);
        floatContainer = (FrameLayout) this.findViewById(R.id.floatContainer);

        this.listener = listener;

        webviewBarListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_webview_back) {
                    webView.goBack();
                } else if (id == R.id.btn_webview_forward) {
                    webView.goForward();
                } else if (id == R.id.btn_webview_refresh) {
                    webView.reload();
                } else if (id == R.id.btn_webview_close) {
                    // Both close buttons clear isOpened before calling close().
                    isOpened = false;
                    close();
                } else if (id == R.id.btnClose) {
                    isOpened = false;
                    close();
                }
            }
        };

        webviewBack = (ImageButton) findViewById(R.id.btn_webview_back);
        webviewBack.setOnClickListener(webviewBarListener);
        webviewForward = (ImageButton) findViewById(R.id.btn_webview_forward);
        webviewForward.setOnClickListener(webviewBarListener);
        findViewById(R.id.btn_webview_refresh).setOnClickListener(webviewBarListener);
        findViewById(R.id.btn_webview_close).setOnClickListener(webviewBarListener);
        findViewById(R.id.btnClose).setOnClickListener(webviewBarListener);

        // Margins apply only when exactly four are given, as dp strings ordered top, right,
        // bottom, left. Any other count keeps the XML layout. Each must parse as an int, or
        // Integer.parseInt throws NumberFormatException.
        if (margins != null && margins.size() == 4) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, // 宽度
                    FrameLayout.LayoutParams.MATCH_PARENT
            );

            int mTop = FloatUtil.dip2px(context, Integer.parseInt(margins.get(0)));
            int mRight = FloatUtil.dip2px(context, Integer.parseInt(margins.get(1)));
            int mBottom = FloatUtil.dip2px(context, Integer.parseInt(margins.get(2)));
            int mLeft = FloatUtil.dip2px(context, Integer.parseInt(margins.get(3)));
            // setMargins takes left, top, right, bottom, so the list is reordered:
            // ["8","0","16","4"] gives left 4dp, top 8dp, right 0dp and bottom 16dp, each
            // converted to pixels.
            lp.setMargins(mLeft, mTop, mRight, mBottom);
            SDKUtil.log("margin:" + mTop + "," + mRight + "," + mBottom + "," + mLeft);
            contentContainer.setLayoutParams(lp);
        }

        // A client already set on the dialog is kept, and this default is built only when none
        // exists.
        if (webViewClient == null) {
            webViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // The loading dialog is dismissed only while isRunBackground is set, and
                    // resetting the flag makes later page loads skip this step.
                    if (isRunBackground) {
                        dismissLoadingProgressDialog();    //添加关闭加载框
                        isRunBackground = false;    //显示完毕后恢复
                    }

                    // After every load, each icon shows one drawable when the move is possible and
                    // another when it is not.
                    if (view.canGoBack()) {
                        webviewBack.setImageResource(R.drawable.left_ffffff);
                    } else {
                        webviewBack.setImageResource(R.drawable.left_8a8a8a);
                    }
                    if (view.canGoForward()) {
                        webviewForward.setImageResource(R.drawable.right_ffffff);
                    } else {
                        webviewForward.setImageResource(R.drawable.right_8a8a8a);
                    }

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Runs at the start of every page load.
                    progressBarInit();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // The error callbacks only log and then fall back to WebViewClient's default
                    // handling.
                    SDKUtil.log("onReceivedError");
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    SDKUtil.log("onReceivedHttpError");
                    super.onReceivedHttpError(view, request, errorResponse);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    SDKUtil.log("onReceivedSslError");
                    // WebViewClient's default SSL handling cancels the load.
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link loads in this same WebView, and returning true tells the system
                    // the URL has been handled.
                    view.loadUrl(url);
                    return true;
                }
            };
        }
        if (webChromeClient == null) {
            webChromeClient = new CustomChromeClient(title, activityClass);
        }
        setWebView(url, webViewClient, webChromeClient);
        // The dialog is marked open only after the WebView has been set up.
        isOpened = true;
    }
}
