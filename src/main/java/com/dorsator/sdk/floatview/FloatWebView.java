/*
 * Inflates a layout with a WebView that loads the given URL with JavaScript enabled and keeps
 * every link navigation inside that WebView, plus a close button. The close button removes this
 * view through its context's window manager and destroys the WebView. The static viewWidth and
 * viewHeight record the floatWeb container's layout size for code that adds this view as a window.
 */
package com.dorsator.sdk.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dorsator.sdk.R;
import com.dorsator.sdk.SDKUtil;

public class FloatWebView extends FrameLayout {

    /**
     * Static, so each new instance overwrites them; they come from layout params, so they may be
     * the MATCH_PARENT (-1) or WRAP_CONTENT (-2) constants rather than pixels.
     */
    public static int viewWidth, viewHeight;

    public FloatWebView(Context context, String url) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.gb_float_webview, this);
        View webview = findViewById(R.id.floatWeb);
        viewWidth = webview.getLayoutParams().width;
        viewHeight = webview.getLayoutParams().height;

        final WebView mWebView = (WebView) findViewById(R.id.floatWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                SDKUtil.log("web load:" + newProgress);
            }
        });
        mWebView.loadUrl(url);

        View btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager windowManager = FloatUtil.getWindowManager(FloatWebView.this.getContext());
                // Closing removes only this window, and ends its page; it assumes the view was
                // added through the same window manager.
                windowManager.removeView(FloatWebView.this);
                mWebView.destroy();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.floatWeb).getLayoutParams().width = 10;
    }

}
