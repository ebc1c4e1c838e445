/*
 * Shows a web page inside a FrameLayout that is added straight to the WindowManager as an
 * application window instead of through an Activity dialog. A URL-taking constructor runs init,
 * which inflates the layout, applies optional margins, installs a WebViewClient and a
 * script-injecting chrome client, and starts loading. Then show attaches the window, and close
 * detaches it and destroys the WebView. The progress bar is animated by a main-looper Handler that
 * creeps toward 90 on its own and catches up once the WebView reports real progress. store and
 * restore detach and reattach the same instance through the storer field. show, close and
 * setFullScreen all read webView, so the one-argument constructor, which skips init, leaves an
 * instance they cannot use.
 */
package com.dorsator.sdk.webdialog;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorsator.sdk.GBTracker;
import com.dorsator.sdk.GameBegin;
import com.dorsator.sdk.R;
import com.dorsator.sdk.SDKUtil;
import com.dorsator.sdk.SDKWidget;
import com.dorsator.sdk.floatview.FloatUtil;

import java.util.ArrayList;

public class WebViewDialog extends FrameLayout {

	/**
	 * Values accepted by openWebViewDialog; any other type opens nothing.
	 */
	public static final int TYPE_ACCOUNT = 1;
	public static final int TYPE_CHARGE = 2;
	public static final int TYPE_WEBVIEW = 3;

	/**
	 * When set, the back key calls this instead of close().
	 */
	protected BackEventListener backEventListener = null;
	//它用于存储关了还能恢复的WebView
	protected WebViewDialog storer = null;
	//它表明 WEBVIEW 是否后台运行
	protected boolean isRunBackground = false;

	protected WebViewDialogOnCloseListener listener;

	protected WebView webView;
	protected ProgressBar progressBar;
	protected ProgressDialog outLoadingProgressDialog;
	protected WebChromeClient webChromeClient;
	protected WebViewClient webViewClient;
	//dialog container
	protected FrameLayout floatContainer;

	/** Dialog 是否打开 */
	public boolean isOpened;

	/**
	 * Static, so each init overwrites them with the last inflated layout's width and height. These
	 * may be the negative MATCH_PARENT or WRAP_CONTENT constants rather than pixels.
	 */
	public static int viewWidth;
	public static int viewHeight;

	/**
	 * Each dialog keeps its own bar state.
	 */
	private int progress = 0;
	//该参数表示 WebView 的 loadUrl 进度 0 - 100
	private int webProgress = 0;
	/**
	 * The tick handler's scale. PROGRESS_1 is the ceiling of the self-driven creep, and increment
	 * is the step size, multiplied by 5 when catching up.
	 */
	private static final int MAX = 100;
	private static final int PROGRESS_1 = 90;
	private static int increment = 1;
	private static final long DELAY_FAST = 10;
	private static final long DELAY_NORMAL = 20;
	private static final long DELAY_SLOW = 80;

	public WebViewDialog(Context context) {
		super(context);
	}

	public WebViewDialog(Context context, String url) {
		super(context);
		init(context, url, null, Object.class, null, null);
	}

	public WebViewDialog(Context context, String url, String js_face_name, Class js_class) {
		super(context);
		init(context, url, js_face_name, js_class, null, null);
	}

	public WebViewDialog(Context context, String url, String js_face_name, Class js_class, ArrayList<String> margin) {
		super(context);
		init(context, url, js_face_name, js_class, margin, null);
	}

	public WebViewDialog(Context context, String url, String js_face_name, Class js_class, ArrayList<String> margin, WebViewDialogOnCloseListener listener) {
		super(context);
		init(context, url, js_face_name, js_class, margin, listener);
	}

	/**
	 * 把 WebViewDialog 添加到 WindowManager
	 * @param context
	 * @param dialog
	 */
	protected static void addView(Context context, WebViewDialog dialog) {
		WindowManager windowManager = FloatUtil.getWindowManager(context);
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		int screenWidth = FloatUtil.getScreenWidth(context);
		int screenHeight = FloatUtil.getScreenHeight(context);
		// 设置悬浮框的显示位置
		params.x = 0;
		params.y = 0;
		// 设置悬浮框的type
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// 设置悬浮框的过滤样式
		params.format = PixelFormat.RGBA_8888;
		//设置悬浮框显示位置
		params.gravity = Gravity.CENTER;
		// Copies the host's fullscreen state so the window does not bring the status bar back.
		if (SDKUtil.isFullScreen(context)) {
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		// WindowManager throws if the same view is added twice, which is why restore only re-adds
		// after store has removed it.
		windowManager.addView(dialog, params);
	}

	protected void init(Context context, String url, String js_face_name, Class js_class, ArrayList<String> margin, WebViewDialogOnCloseListener listener) {
		//获取/webkit 布局
		LayoutInflater.from(context).inflate(R.layout.gb_float_webview, this);
		View floatWeb = findViewById(R.id.floatWeb);
		// 获取/webkit的宽高
		viewWidth = floatWeb.getLayoutParams().width;
		viewHeight = floatWeb.getLayoutParams().height;
		//获取 ProgressBar 和 WebView Container
		progressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
		floatContainer = (FrameLayout) findViewById(R.id.floatContainer);
		this.listener = listener;

		//设置 WebView 边距
		if (margin != null && margin.size() == 4) {
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			int top = FloatUtil.dip2px(context, Integer.parseInt(margin.get(0)));
			int right = FloatUtil.dip2px(context, Integer.parseInt(margin.get(1)));
			int bottom = FloatUtil.dip2px(context, Integer.parseInt(margin.get(2)));
			int left = FloatUtil.dip2px(context, Integer.parseInt(margin.get(3)));
			layoutParams.setMargins(left, top, right, bottom);
			SDKUtil.log("margin:" + top + "," +right + "," + bottom+ "," + left);
			floatWeb.setLayoutParams(layoutParams);
		}

		if (webViewClient == null) {
			webViewClient = new WebViewClient() {

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					progressBarInit();
				}

				//This is Called whenever a URL will be loaded by WebView.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Every link is loaded in this same WebView, and returning true keeps the
					// system from handing it elsewhere. Each such load fires onPageStarted again,
					// which restarts the bar.
					view.loadUrl(url);
					return true;//从这里返回值，以便 WebView 继续打开子链接
				}

				//This is called whenever a Web page is fully loaded.
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (url != null) {
						if (url.contains("sign-in.html")) {
							GBTracker.inloginWebView();
						}
					}
					// Ends a background load started by setRunBackground: the loading dialog goes
					// away, but the view stays GONE.
					if (isRunBackground) {
						dismissLoadingProgressDialog();//dissmiss loading dialog 
						isRunBackground = false; // 加载完成后标志位设置回去
					}
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler,
											   SslError error) {
					SDKUtil.log("onReceivedSslError");
					// The default handling cancels the request, so pages with certificate errors
					// do not load.
					super.onReceivedSslError(view, handler, error);
				}

				@Override
				public void onReceivedHttpError(WebView view, WebResourceRequest request,
												WebResourceResponse errorResponse) {
					SDKUtil.log("onReceivedHttpError");
					super.onReceivedHttpError(view, request, errorResponse);
				}

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request,
											WebResourceError error) {
					SDKUtil.log("onReceivedError");
					super.onReceivedError(view, request, error);
				}
			};
		}
		if (webChromeClient == null) {
			webChromeClient = new CustomChromeClient(js_face_name, js_class);
		}
		setWebView(url, webViewClient, webChromeClient);

		findViewById(R.id.btnClose).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WebViewDialog.this.close();
			}
		});
		isOpened = true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		// Only non-UP back events are consumed here; the matching ACTION_UP goes to the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			SDKUtil.log("click back !");
			if (backEventListener == null) {
				close();
			} else {
				backEventListener.action();
			}
		}
		else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * 用于打开 LoginDialog、ChargeDailog 或普通 WebViewDialog
	 * @param context
	 * @param type
	 * @param url
	 */
	public static void openWebViewDialog(Context context, int type, String url) {

		// Each case stores the new dialog in a static GameBegin field, replacing whatever
		// reference was there.
		switch (type) {
			case TYPE_ACCOUNT:
				GameBegin.loginDialog = new AccountDialog(context, url, "GBAccount", GBAccount.class, GameBegin.webViewMargin, null);
				GameBegin.loginDialog.findViewById(R.id.btnClose).setVisibility(View.VISIBLE);
				// false gives the container a 15dp margin on every side, and true gives none.
				GameBegin.loginDialog.setFullScreen(false);
				GameBegin.loginDialog.show();
				break;
			case TYPE_CHARGE:
				GameBegin.chargeDialog = new ChargeDialog(context, url, "GBSDK", GBCharge.class, GameBegin.webViewMargin, GameBegin.chargeDialogListener);
				GameBegin.chargeDialog.show();
				break;
			case TYPE_WEBVIEW:
				GameBegin.floatDialog = new WebViewDialog(context, url, "GBFloat", GBFloat.class, GameBegin.webViewMargin);
				GameBegin.floatDialog.show();
				break;
		}
	}

	@TargetApi(15)
	public static void close(WebView webView) {
		// The root view of a WebView inside this window is the dialog itself, so this finds the
		// dialog's close button and its click runs close(). Callers therefore need only the
		// WebView.
		View btnClose = webView.getRootView().findViewById(R.id.btnClose);
		// callOnClick runs the listener without the click sound and accessibility event that
		// performClick also produces.
		if (Build.VERSION.SDK_INT >= 15) {
			btnClose.callOnClick();
		} else {
			btnClose.performClick();
		}
	}

	/**
	 * 设置全屏
	 * @param isHalf
	 */
	public void setFullScreen(boolean isHalf) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int margin = isHalf ? 0 : FloatUtil.dip2px(webView.getContext(), 15.0F);
		layoutParams.setMargins(margin, margin, margin, margin);
		floatContainer.setLayoutParams(layoutParams);
	}

	/**
	 *表示 WebView 后台运行
	 */
	public void setRunBackground(boolean isShowLoading) {
		// The page keeps loading while hidden. onPageFinished later dismisses the loading dialog
		// and clears the flag, but nothing here makes the view visible again.
		isRunBackground = true;
		setVisibility(View.GONE);//dismiss  LoginDialog or ChargeDialog
		//显示 LoadingDialog
		if (isShowLoading) {
			showLoadingProgressDialog();
		}
	}

	/**
	 * 获取 WebView 的 Cookie
	 * @param url
	 * @param key
	 * @return
	 */
	public String getCookie(String url, String key) {
		String result = null;
		// For "a=1; b=x=y; c", key "b" yields "x=y" because only the first '=' splits, and key "c"
		// yields "".
		String cookieStr = CookieManager.getInstance().getCookie(url);
		if (cookieStr == null) {
			return result;
		}
		// Cookie pairs are split on ';' and then on the first '='. A key with no value returns "".
		// If the key is absent, the result is null.
		for (String str : cookieStr.split(";")) {
			if (!str.equals("")) {
				String[] s = str.trim().split("=", 2);
				if (s[0].equals(key)) {
					result = s.length == 2 ? s[1] : "";
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 显示 dialog 登录界面或充值界面
	 */
	public void show() {
		//WEBVIEW 的 parent activity
		Context context = webView.getContext();
		// Uses the WebView's context, so init must have run first.
		WebViewDialog.addView(context, this);
	}


	/**
	 * 只存储 WebView,移除弹窗
	 * @param isAlive
	 * @return
	 */
	public WebViewDialog store(boolean isAlive) {
		// Acts only when the dialog is open, not already stored, and isAlive is false.
		// removeViewImmediate detaches at once. storer pointing at this marks the stored state
		// that restore checks. Either way this is returned for chaining.
		if (isOpened && storer == null && !isAlive) {
			FloatUtil.getWindowManager(getContext()).removeViewImmediate(this);
			storer = this;
		}
		return this;
	}

	/**
	 * 恢复 WebView
	 * @param isRestore
	 */
	public void restore(boolean isRestore) {
		// Re-adds the same instance. Its WebView was never destroyed, so the loaded page is still
		// there.
		if (storer != null && isRestore) {
			WebViewDialog.addView(storer.getContext(), storer);
			storer = null;
		}
	}

	public void setBackEventListener(BackEventListener backEventListener) {
		this.backEventListener = backEventListener;
	}

	/**
	 * removeView throws if the view is not currently attached, for example after store. close also
	 * clears storer, so a stored dialog cannot be restored afterwards. The bar's ticks, the loading
	 * dialog and the WebView end with the dialog.
	 */
	public void close() {
		FloatUtil.getWindowManager(webView.getContext()).removeView(WebViewDialog.this);
		storer = null;
		isOpened = false;
		// Stops any pending tick so the handler no longer touches the bar after the dialog is
		// gone.
		handler.removeCallbacksAndMessages(null);
		dismissLoadingProgressDialog();
		webView.destroy();
		// Runs on every close, whichever type of dialog this is.
		GBCharge.GWDispose();
	}

	protected void setWebView(String url, WebViewClient webViewClient, WebChromeClient webChromeClient) {
		webView = (WebView) findViewById(R.id.floatWebView);
		WebSettings webSettings = webView.getSettings();
		// Scripts must run for the page and for the chrome client's injection.
		webSettings.setJavaScriptEnabled(true);

		webSettings.setLoadWithOverviewMode(true);//support html5 web
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//WebView滚动条覆盖在WebView内容之上
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		SDKUtil.log(url);
		//Loads the given URL
		webView.loadUrl(url);
	}

	public static boolean isConnected(Context context) {
		boolean isConnected = false;
		// Returns false when the service is unavailable or there is no active, connected network.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				isConnected = true;
			}
		}
		return isConnected;
	}

	/**
	 * Called on every page start, including redirects. The counters reset to 0 and the tick chain
	 * starts over, so only one chain runs.
	 */
	protected void progressBarInit() {
		// Both counters reset so a redirect starts the bar from zero.
		progress = 0;
		webProgress = 0;
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(progress);
		handler.removeCallbacksAndMessages(null);
		handler.post(runnable);
	}

	/**
	 * Runs on the main looper because it updates the ProgressBar. Each message is one tick, and
	 * unless finished it re-posts runnable, forming a single chain.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			long time = DELAY_NORMAL;
			//后台加速度低
			if (webProgress < PROGRESS_1 && progress < PROGRESS_1) {
				progress = progress + increment;
			}
			//进度条落后于 web 加载进度
			else if (progress < webProgress) {
				// Catch-up of +5 per 10 ms. For example, at progress 90 with webProgress 100 it
				// goes 95, 100 and then stops. This branch does not clamp, but the finishing step
				// sets MAX.
				progress = progress + increment * 5;
				time = DELAY_FAST;
			}
			else if (webProgress >= MAX) {
				progress = progress + increment * 5;
				progress = Math.min(progress, MAX);
				time = DELAY_FAST;
			}

			progressBar.setProgress(progress);
			//完成进行
			if (progress >= MAX && webProgress >= MAX) {
				progressBar.setVisibility(View.GONE);
				progressBar.setProgress(MAX);
			}
			else { //继续播放进度
				handler.postDelayed(runnable, time);
			}
			return false;
		}
	});

	/**
	 * Routes both post and postDelayed into handleMessage, so removeCallbacksAndMessages(null)
	 * clears pending work of either kind.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	};

	/**
	 * Passes the bridge name and class to InjectedChromeClient and forwards alerts and prompts
	 * unchanged. As an inner class it can feed webProgress to the tick handler.
	 */
	public class CustomChromeClient extends InjectedChromeClient {

		public CustomChromeClient(String injectedName, Class injectedCls) {
			super(injectedName, injectedCls);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			webProgress = newProgress;
		}
	}

	/**
	 * show LoadingDialog
	 */
	protected void showLoadingProgressDialog() {
		// Replaces the reference, so only the latest dialog is dismissed later.
		outLoadingProgressDialog = SDKWidget.createProgressDialog(webView.getContext(), "Loading..");
	}

	/**
	 * dismiss LoadingDialog
	 */
	protected void dismissLoadingProgressDialog() {
		// The null check lets both close and onPageFinished call this, and clearing the field
		// makes repeated calls do nothing.
		if (outLoadingProgressDialog != null) {
			outLoadingProgressDialog.dismiss();
			outLoadingProgressDialog = null;
		}
	}
}
