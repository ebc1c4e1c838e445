/*
 * Runs blocking HTTP GET and POST requests over URLConnection and returns the response body as
 * text, optionally copying the response's Set-Cookie headers into the WebView cookie store.
 * ConnectVoucher runs one such request on a background thread and retries it after a growing
 * delay, driven by a Handler, until one attempt succeeds. fillParamMap, makeSign and makeUrlParam
 * build a key-sorted parameter set with fixed game and device fields, plus an MD5 signature over
 * its values followed by the SDK secret.
 */
package com.dorsator.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class URLConnectionHelper {
    public static final String TYPE_GET = "GET";
    public static final String TYPE_POST = "POST";

    public abstract static class ConnectVoucherListener
    {
    	public abstract void afterConnected(String httpStr);
    }

    public static String post(String url, String params) throws Exception
    {
    	return URLConnectionHelper.post(url, params, false, null);
    }

    public static String post(String url, String params, boolean setCookie, Context context) throws Exception
    {
    	// The body is built by putting "\n" before each line, so a body "a\nb" returns "\na\nb"
    	// and an empty body returns "".
    	String ret = "";
		PrintWriter outWriter = null;
		BufferedReader inReader = null;
		URLConnection connection = null;
		try
    	{
    		SDKUtil.log("POST:" + "[url]" + url + " [params]" + params);
			connection = new URL(url).openConnection();
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setDoOutput(true);
			connection.setDoInput(true);

			// Setting doOutput and writing a body makes this a POST; params is sent unchanged, so
			// it must already be a form-encoded string such as makeUrlParam produces.
			outWriter = new PrintWriter(connection.getOutputStream());
			outWriter.print(params);
			outWriter.flush();

			inReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
			while ((line = inReader.readLine()) != null)
				ret += ("\n" + line);

			// Cookies are read only after the body, when the response headers are present; context
			// is used only here and only matters below API 21.
			if (setCookie) {
            	List<String> cookies = getSetCookies(connection);
            	syncWebCookie(context, url, cookies);
            }
    	} catch (Exception e) {
			SDKUtil.log("发送POST请求出现异常！" + e);
    		// The error is logged and rethrown, so callers such as ConnectVoucher see the failure;
    		// the finally block still closes the streams and only prints close errors.
    		throw e;
    	} finally {
    		try {
				if(outWriter != null){
					outWriter.close();
				}
				if(inReader != null){
					inReader.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
    	}
		return ret;
    }

    public static String get(String url, String param)  throws Exception
    {
    	return URLConnectionHelper.get(url, param, false, null);
    }

    public static String get(String urlstr, String param, boolean setCookie, Context context) throws Exception
    {
    	String result = "";
    	BufferedReader in = null;
    	URLConnection connection = null;
    	try
    	{
    		// param is appended after "?" without encoding, so it must already be URL-encoded; "?"
    		// is added even when param is empty.
    		String urlNameString = urlstr + "?" + param;
    		SDKUtil.log(urlNameString);
    		URL realUrl = new URL(urlNameString);

    		connection = realUrl.openConnection();
    		connection.setRequestProperty("accept", "*/*");
    		connection.setRequestProperty("connection", "Keep-Alive");
    		connection.connect();

    		in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
    		String line;
    		while ((line = in.readLine()) != null)
    		{
    			result += ("\n" + line);
    		}

    		if (setCookie) {
            	List<String> cookies = getSetCookies(connection);
            	syncWebCookie(context, urlstr, cookies);
            }
    	} catch (Exception e) {
			SDKUtil.log("GET请求异常");
    		throw e;
		} finally {
		    try {
		        if(in != null){
                    in.close();
                }
		    } catch (IOException ex) {
		        ex.printStackTrace();
		    }
		}
		return result;
    }

    /**
     * Wraps one request with retries: each failure adds addTime to delayTime before the next wait,
     * e.g. delay 1000 and add 500 give waits of 1500, 2000, 2500 ms.
     */
    public static class ConnectVoucher
    {
    	private String type;
    	private String url;
    	private String paramStr;

    	private long addTime = 0;
    	private long delayTime = 0;

    	private boolean connectDone = false;

    	private ConnectVoucherListener listener;

    	public ConnectVoucher(String type, String url, String paramStr, long delayTime, long addTime, ConnectVoucherListener listener)
    	{
    		this.type = type;
    		this.url = url;
    		this.paramStr = paramStr;
    		this.listener = listener;

    		this.delayTime = delayTime;
    		this.addTime = addTime;
    	}

    	/**
    	 * The first attempt starts at once on a new thread; delayTime is used only after a
    	 * failure.
    	 */
    	public void connect()
    	{
    		new CVThread().start();
    	}

    	/**
    	 * The Handler is created with the voucher, so it binds to that thread's Looper; the
    	 * voucher must be built on a Looper thread. Each message starts a fresh CVThread, keeping
    	 * network work off that thread.
    	 */
    	private Handler handler = new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				new CVThread().start();
				return false;
			}

    	});

    	private class CVThread extends Thread
    	{
    		@Override
			public void run()
    		{
    			if(!connectDone)
    			{
    				try
    				{
    					// Any type other than TYPE_POST is sent as GET.
    					String httpStr = type.equals(TYPE_POST) ? URLConnectionHelper.post(url, paramStr) : URLConnectionHelper.get(url, paramStr);
    					// The listener runs on the background thread; an exception it throws is
    					// caught below like a failed request and triggers another attempt.
    					if (listener != null) {
							listener.afterConnected(httpStr);}

    					connectDone = true;
    				} catch (Exception e) {
    					delayTime += addTime;
    					// postDelayed queues runnable on the handler's Looper; it sends an empty
    					// message, whose callback starts the next CVThread.
    					handler.postDelayed(runnable, delayTime);
    				}
    			}
    		}
    	}

    	private Runnable runnable =  new Runnable()
    	{
    		@Override
			public void run()
    		{
    			handler.sendEmptyMessage(0);
    		}
    	};

    }


    /**
     * Returns at once; the result arrives later through the listener.
     */
    public static void getVoucher(String url, String paramStr, long delayTime, long addTime, final ConnectVoucherListener listener)
    {
    	new URLConnectionHelper.ConnectVoucher(TYPE_GET, url, paramStr, delayTime, addTime, listener).connect();
    }

    public static void postVoucher(String url, String paramStr, long delayTime, long addTime, final ConnectVoucherListener listener)
    {
    	new URLConnectionHelper.ConnectVoucher(TYPE_POST, url, paramStr, delayTime, addTime, listener).connect();
    }

    public static Map<String, String> fillParamMap(Map<String, ?> params)
    {
		// The TreeMap iterates keys in ascending order, which gives makeSign and makeUrlParam a
		// fixed value order for the signature.
		Map<String, String> result = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
		});

		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				// Values become text through String.valueOf; null values stay null.
				result.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
			}
		}

		// Seconds since the epoch, cast to int.
		int time = (int) (System.currentTimeMillis() / 1000);

		// The fixed fields are added after the caller's entries, so they replace any caller entry
		// with the same key.
		result.put("sdkVr", SDKUtil.versionCode);
		result.put("market", SDKUtil.market);
		result.put("gameId", GameBegin.gameId);
		result.put("lang", GameBegin.gameLang);
		result.put("packageName", GameBegin.packageName);
		result.put("gameVr", GameBegin.gameVersion);
		result.put("deviceId", GameBegin.deviceId);
		result.put("time", time + "");
		result.put("model", Build.MODEL);
		result.put("osSdk", Build.VERSION.SDK_INT + "");
		result.put("os", Build.VERSION.RELEASE);

		return result;
    }

    /**
     * Concatenates values in the map's iteration order, each followed by "#", then hashes that
     * with the secret appended; {a=1, b=2} hashes "1#2#" plus the secret. A null value is
     * concatenated as the text "null".
     */
    public static String makeSign(Map<String, String> params)
    {
		String signStr = "";
		Iterator<String> it = params.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			signStr += params.get(key) + "#";
		}
		SDKUtil.log(signStr);
		return SDKUtil.md5(signStr + GameBegin.sdkSecret);
    }

    /**
     * Produces "key=encoded&" for each key in sorted order, then "signature=" last. The signature
     * covers the raw values, with null treated as "", so {x="a b"} sends "x=a+b" but signs "a b#".
     * The signature field itself is not part of the signed text.
     */
    public static String makeUrlParam(Map<String, ?> params)
    {
    	Map<String, String> tmpParams = URLConnectionHelper.fillParamMap(params);
		String paramStr = "";
		String signStr = "";
    	try {
    		Set<String> keys = tmpParams.keySet();
    		for (String key : keys) {
    			String value = tmpParams.get(key);
    			if (value == null) value = "";
    			paramStr += key + "=" + URLEncoder.encode(value, "UTF-8") + "&";
    			signStr += value + "#";
    		}
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		paramStr += "signature=" + SDKUtil.md5(signStr + GameBegin.sdkSecret);
		return paramStr;
    }

	/**
	 * Header names are compared ignoring case because servers differ in case. The status line's
	 * null key never matches. It returns null when there is no Set-Cookie header, and
	 * syncWebCookie accepts that.
	 */
	private static List<String> getSetCookies(URLConnection connection)
	{
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			if ("set-cookie".equalsIgnoreCase(header.getKey())) return header.getValue();
		}
		return null;
	}

	/**
	 * Stores each cookie under url, which for GET is the address without the query. Below API 21
	 * the CookieSyncManager must exist before CookieManager is used and must sync afterwards; from
	 * API 21 on, flush persists the cookies.
	 */
	public static void syncWebCookie(Context context, String url, List<String> cookies)
	{
        if (Build.VERSION.SDK_INT < 21) {
            // 版本小于21时,需先用context创建CookieSyncManager
            CookieSyncManager.createInstance(context);
        }
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
        SDKUtil.log("cookie old:" + cookieManager.getCookie(url));
		if (cookies != null) {
			for (String cookie : cookies) {
				cookieManager.setCookie(url, cookie);
			}
		}
		if (Build.VERSION.SDK_INT < 21) {
			CookieSyncManager.getInstance().sync();
		  //synchronize web and native cookie
		} else {
			cookieManager.flush();
		}
        SDKUtil.log("cookie new:" + cookieManager.getCookie(url));
	}
}
