/*
 * Performs blocking HTTP GET and POST requests and returns the status code and UTF-8 body as an
 * HttpResult. The GET entry points build a query string, then executeGet picks a plain or TLS
 * connection by URL prefix, requires status 200 and reads the whole body through readStream. POST
 * sends form-encoded parameters through executePost. Failures surface as ServiceException carrying
 * a PaymentErrorMessages code, and each request path disconnects its connection in a finally
 * block.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUtil {

	/**
	 * THE HTTP GET METHOD
	 */
	public static HttpResult httpGet(Context c, String url,
			String url_content, Map<String, Object> mapParams)
					throws ServiceException {
		// The check only asks whether this app holds the network-state permission; when it is
		// denied, the request is refused with ERROR_400 before any URL is built.
		if (c.checkPermission("android.permission.ACCESS_NETWORK_STATE",
				Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED) {
			throw new ServiceException(
					PaymentErrorMessages.ERROR_400,
					"network permission denied");
		}
		// buildGetUrl appends only the "encrypt" entry of mapParams; all other entries are
		// ignored.
		url = buildGetUrl(url, url_content, mapParams);
		Logger.debug(" urls " + url);
		return executeGet(url);
	}

	/**
	 * Opens and connects with 20-second connect and read timeouts and a form-encoded content type.
	 * Headers in prop are applied after the defaults, so a prop entry with the same name replaces
	 * them. Any failure, including a malformed URL, becomes ERROR_405.
	 */
	private static HttpURLConnection createConnection(String urlStr,
			String method, Map<String, String> prop)
					throws ServiceException {
		HttpURLConnection uc = null;
		try {
			URL url = new URL(urlStr);
			uc = (HttpURLConnection) url.openConnection();
			uc.setConnectTimeout(20000);
			uc.setReadTimeout(20000);
			uc.setRequestMethod(method);
			uc.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			uc.setRequestProperty(
					"User-Agent",
					"Mozilla/5.0 (Linux; Android 5.0; Grand Build/LRX21M) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/37.0.0.0 Mobile MQQBrowser/6.8 TBS/036824 Safari/537.36");
			if (prop != null && !prop.isEmpty()) {
				for (Map.Entry<String, String> en : prop.entrySet()) {
					uc.setRequestProperty(en.getKey(), en.getValue());
				}
			}
			uc.setDoOutput(true);
			uc.setDoInput(true);
			uc.connect();
		} catch (Exception t) {
			Logger.debug("init http error");
			t.printStackTrace();
			throw new ServiceException(PaymentErrorMessages.ERROR_405,
					PaymentErrorMessages.getMessage(PaymentErrorMessages.ERROR_405));
		}
		return uc;
	}

	private static boolean isHttps(String url) {
		// Matching is a case-sensitive prefix test on the scheme text.
		return url.startsWith("https");
	}

	@SuppressLint("TrulyRandom")
	private static HttpURLConnection createSslConnection(String urlStr,
			String method, Map<String, String> prop)
					throws ServiceException {
		HttpsURLConnection uc = null;
		try {
			SSLContext context = null;
			context = SSLContext.getInstance("SSL");
			// default trust managers validate the server certificate chain
			context.init(null, null, new SecureRandom());
			// Installs the wrapped factory as the process-wide default for HttpsURLConnection, so
			// every HTTPS connection opened later through the default factory uses it, not just
			// this one; it is rebuilt and reinstalled on every call.
			HttpsURLConnection
					.setDefaultSSLSocketFactory(new TlsSocketFactory(
							context.getSocketFactory()));
			URL url = new URL(urlStr);
			uc = (HttpsURLConnection) url.openConnection();
			uc.setConnectTimeout(20000);
			uc.setReadTimeout(20000);
			uc.setRequestMethod(method);
			uc.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			uc.setRequestProperty(
					"User-Agent",
					"Mozilla/5.0 (Linux; Android 5.0; Grand Build/LRX21M) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/37.0.0.0 Mobile MQQBrowser/6.8 TBS/036824 Safari/537.36");
			if (prop != null && !prop.isEmpty()) {
				for (Map.Entry<String, String> en : prop.entrySet()) {
					uc.setRequestProperty(en.getKey(), en.getValue());
				}
			}
			uc.setDoOutput(true);
			uc.setDoInput(true);
			uc.connect();
		} catch (Exception t) {
			Logger.debug("init https error");
			t.printStackTrace();
			throw new ServiceException(PaymentErrorMessages.ERROR_405,
					PaymentErrorMessages.getMessage(PaymentErrorMessages.ERROR_405));
		}
		return uc;
	}

	public static HttpResult httpGetRaw(Context c, String url,
			String url_content, Map<String, Object> mapParams)
					throws ServiceException {
		if (c.checkPermission("android.permission.ACCESS_NETWORK_STATE",
				Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED) {
			throw new ServiceException(
					PaymentErrorMessages.ERROR_400,
					"network permission denied");
		}

		// Unlike httpGet, the caller's query text is appended verbatim after "?" and mapParams is
		// not used at all.
		StringBuilder urls = new StringBuilder(url).append("?").append(
				url_content);
		return executeGet(urls.toString());
	}

	/**
	 * Synchronized on the class, so concurrent calls to this method run one at a time; the other
	 * request methods shown are not synchronized.
	 */
	public synchronized static HttpResult httpGetWithParams(String url,
			Map<String, Object> mapParams) throws ServiceException {
		// With withSign false the URL becomes base + "?1=1" + "&k=v" pairs, so {a:1} yields
		// "?1=1&a=1" after the base.
		url = buildUrlParams(url, "", mapParams, false);
		Logger.debug(url);
		return executeGet(url);
	}

	private static HttpResult executeGet(String url) throws ServiceException {
		int code;
		String content;
		HttpURLConnection uc = null;
		try {
			if (isHttps(url)) {
				uc = createSslConnection(url, "GET", null);
			} else {
				uc = createConnection(url, "GET", null);
			}
			code = uc.getResponseCode();
			// Any status other than 200 is rejected here; the catch block below wraps whatever
			// Exception reaches it as ERROR_501 with a generic message.
			if (code != HttpURLConnection.HTTP_OK) {
				Logger.debug("http Get ERROR! error code:" + uc.getResponseCode());
				throw new ServiceException(PaymentErrorMessages.ERROR_405,
						"connection error " + uc.getResponseCode());
			}
			InputStream in = uc.getInputStream();
			content = readStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("http Get ERROR! :" + e.getMessage());
			throw new ServiceException(PaymentErrorMessages.ERROR_501,
					"connection error");
		} finally {
			if (uc != null) {
				uc.disconnect();
			}
		}
		return new HttpResult(code, content);
	}

	private static HttpResult executePost(String url,
			Map<String, Object> mapParams) throws ServiceException {
		int code;
		String content;
		HttpURLConnection httpURLConnection = null;
		try {
			// Opens whatever connection the URL scheme yields, without the TLS factory setup done
			// for GET, with a 10-second connect timeout and no explicit read timeout.
			httpURLConnection = (HttpURLConnection) new URL(
					url).openConnection();
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setConnectTimeout(10000);
			httpURLConnection.setUseCaches(false);
			DataOutputStream dos = new DataOutputStream(httpURLConnection
					.getOutputStream());
			StringBuilder sb = new StringBuilder();
			if (mapParams != null) {
				// Null values are skipped; each pair is written as &key=value with only the value
				// URL-encoded, and the leading & is stripped below, so {a:"x y", b:null} sends
				// "a=x+y".
				for (Map.Entry<String, Object> entry : mapParams.entrySet()) {
					Object value = entry.getValue();
					if (value != null)
						sb.append("&" + entry.getKey() + "="
								+ URLEncoder.encode(value.toString(), "UTF-8"));
				}
			}
			String body = sb.length() == 0 ? "" : sb.toString().substring(1);
			Logger.debug(body);
			// writeBytes emits only the low byte of each char; encoded values are ASCII, but keys
			// are written as given.
			dos.writeBytes(body);
			dos.flush();
			dos.close();
			code = httpURLConnection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Logger.debug("http POST ERROR! error code:"
						+ httpURLConnection.getResponseCode());
				throw new ServiceException(PaymentErrorMessages.ERROR_405,
						"connection error");
			}
			InputStream in = httpURLConnection.getInputStream();
			content = readStream(in);
		} catch (Exception e) {
			Logger.debug("http POST ERROR! :" + e.getMessage());
			throw new ServiceException(PaymentErrorMessages.ERROR_405,
					"connection error");
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return new HttpResult(code, content);
	}

	/**
	 * Buffers the whole stream in 1 KB reads, closes it in every case, and decodes the collected
	 * bytes as UTF-8 only at the end, so multibyte characters split across reads stay intact.
	 */
	private static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] b = new byte[1024];
			int n;
			while ((n = is.read(b)) != -1) {
				out.write(b, 0, n);
			}
		} catch (IOException e) {
			Logger.error("io error:" + e.getMessage());
			throw e;
		} finally {
			is.close();
		}
		return out.toString("UTF-8");
	}

	private static String buildGetUrl(String url, String urlContent,
			Map<String, Object> params) throws ServiceException {
		// The result is url?urlContent, plus &encrypt=<value> when params is non-null; the value
		// is appended unencoded and becomes the text "null" if the key is absent.
		StringBuilder sb = new StringBuilder(url).append("?")
				.append(urlContent);
		if (params != null) {
			try {
				sb.append("&").append("encrypt=")
						.append(params.get("encrypt"));
			} catch (Exception e) {
				Logger.error("Http get ERROR! getUrl 1 "
						+ PaymentMessages.getFormattedText((byte) 11, new Object[]{e.getMessage()}));
				throw new ServiceException(
						e,
						PaymentErrorMessages.ERROR_405,
						PaymentMessages.getText((byte) 11),
						new Object[]{e.getMessage()});
			}
		}
		return sb.toString();
	}

	private static String buildUrlParams(String url, String url_content,
			Map<String, Object> params, boolean withSign)
					throws ServiceException {
		StringBuilder paramSb = new StringBuilder("");
		if (params != null) {
			for (Map.Entry<String, Object> en : params.entrySet()) {
				String key = en.getKey();
				Object value = en.getValue();
				if (value != null) {
					try {
						if (!("encrypt".equals(key)))
							Logger.debug("url = " + url + " url_content = "
									+ url_content);
						paramSb.append("&").append(key).append("=")
								.append(URLEncoder.encode(value + "", "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						Logger.error("Http get ERROR! getUrl "
								+ PaymentMessages.getFormattedText((byte) 11, new Object[]{e.getMessage()}));
						throw new ServiceException(
								e,
								PaymentErrorMessages.ERROR_405,
								PaymentMessages.getText((byte) 11),
								new Object[]{e.getMessage()});
					}
				}
			}
		}
		// Parameters follow url + url_content. Without signing, a "?1=1" prefix absorbs the
		// leading &; with signing, the first & is dropped. So {a:1,b:2} gives "?1=1&a=1&b=2" or
		// "?a=1&b=2".
		StringBuilder urls = new StringBuilder(url).append(url_content);
		if (!withSign) {
			urls.append("?1=1").append(paramSb);
		} else
			urls.append("?").append(paramSb.length() == 0 ? "" : paramSb.substring(1));
		return urls.toString();
	}

	public static HttpResult httpPost(String url,
			Map<String, Object> params) throws ServiceException {

		return executePost(url, params);
	}

}
