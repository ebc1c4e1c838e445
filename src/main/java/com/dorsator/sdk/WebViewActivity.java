/*
 * Shows a full-screen WebView with JavaScript enabled, exposes a script bridge object named
 * "demo", keeps link navigation inside the same view, and loads a fixed login page when created.
 */
package com.dorsator.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {

	WebView mWebView = null;
	private Handler mHandler = new Handler();

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//打开webview打开页面
		mWebView = new WebView(this);
		setContentView(mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);

		//自定义桥接
		mWebView.addJavascriptInterface(new Object() {
			@SuppressWarnings("unused")
			public void clickOnAndroid() {  //自定义桥接名包括参数可在此修改
				mHandler.post(new Runnable() {
					public void run() {
					}

				});

			}

		}, "demo");
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this view and returning true keeps navigation here instead
				// of opening an external browser.
				view.loadUrl(url);
				return true;
			}
		});

		//加载登录页面
		mWebView.loadUrl("https://portal.example/login-qq.html?refer=https://portal.example/sdkapi-token.html");

	}

}
