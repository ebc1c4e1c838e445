/*
 * Static helpers for a carrier-payment flow: SIM and subscriber detection, phone-number
 * normalisation and operator matching against five prefix lists, loading and alert dialogs, AES
 * decryption of hex text, price tables parsed from an asset XML, and worker threads that report
 * transactions and poll order status. The static fields are shared state. initPrefixes fills the
 * prefix lists or loadTelcoPrefixes replaces them, and getOperatorName, hasPrefix and the number
 * checks read them. showLoading creates the loading dialog fields and hideLoading clears them,
 * while detectImsi writes simSlot. Network work runs on new threads and reports through callbacks
 * or LanreVanManager.resultHandler, and UI work is posted with runOnUiThread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Every member is static, so all cached state (prefix lists, loading dialog, simSlot) is shared by
 * every caller and every thread that uses the class.
 */
@SuppressLint("InlinedApi")
public class Utils {
	/**
	 * Preference file name passed to PrefsHelper.init by saveMsisdn, saveUserId, getSavedMsisdn
	 * and getSavedUserId, so all four read and write one store.
	 */
	private static final String SHARED_PREFERENCE_NAME = "LanreVan";
	/** telkomsel前缀列表 **/
	private static List<String> telkomselPrefixes;

	/** xl前缀列表 **/
	private static List<String> xlPrefixes;

	/** indosat前缀列表 **/
	private static List<String> indosatPrefixes;

	/** hutchison前缀列表 **/
	private static List<String> hutchisonPrefixes;

	/** smartfren前缀列表 **/
	private static List<String> smartfrenPrefixes;

	/** loading指示符 **/
	private static ImageView loadingCircle;

	/** 当前sim slot **/
	public static int simSlot = 0;

	public static int firstSimSlot = 0;

	public static int secondSimSlot = 1;

	public static int invalidSlot = -1;
	public static int selectedSim = 0;
	private static int index = 0;
	public static String defaultTag = "JMTT";
	private static Map<String, String> valueMap = null;
	/** loading动画 **/
	private static Animation loadingAnimation;

	/** loading框 **/
	static AlertDialog loadingDialog;

	/** loadingTextView **/
	private static TextView loadingText;

	/**
	 * Fills dm from the activity's default display and returns dm.heightPixels, a value in
	 * physical pixels rather than dp.
	 */
	public static int getScreenHeight(Activity act) {
		// 获取屏幕尺寸
		DisplayMetrics dm1 = new DisplayMetrics();

		int screenHeight = 0;
		int width = act.getWindowManager().getDefaultDisplay().getWidth();
		int height = act.getWindowManager().getDefaultDisplay().getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm1);

		int widthPiexls = (int) (dm1.widthPixels
				* dm1.density + 0.5f);
		int heightPiexls = (int) (dm1.heightPixels
				* dm1.density + 0.5f);

		act.getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenHeight = dm.widthPixels;
		screenHeight = dm.heightPixels;
		return screenHeight;
	}

	/**
	 * dp转 px
	 * 
	 * @param context
	 * @param dp
	 * @return 对应的px值
	 */
	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to nearest instead of truncating: at density 1.5,
		// 5dp is 7.5, and 7.5 + 0.5 = 8.0 gives 8 where a plain cast gives 7.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Looks up the siminfo row whose sim_id equals slotId and returns its _id. It returns -1 when
	 * the provider is absent, no row matches or the query throws, and the cursor is closed in
	 * finally on every path. detectImsi passes the result to getSimState and getSubscriberId.
	 */
	public static int getSimId(Context context, int slotId) {
		int simId = -1;
		Cursor c = null;
		Uri uri = Uri.parse("content://telephony/siminfo");

		ContentResolver cr = context.getContentResolver();

		try {
			c = cr.query(uri, new String[] {"_id", "sim_id"},"sim_id=?", new String[]{String.valueOf(slotId)}, null);
			if (null == c) {
				return -1;
			}

			if (c.moveToFirst()) {
				simId = c.getInt(c.getColumnIndex("_id"));
			}
		} catch (Exception ignored) {
		} finally {
			if (c != null)
				c.close();
		}

		return simId;
	}

	/**
	 * Resolves a resource by name in the host app's package instead of through R constants. A
	 * missing name returns 0 after logging, and callers such as showLoading pass that 0 on to
	 * inflate and findViewById.
	 */
	public static int getResourceId(Context context, String resType,
			String keyName) {
		int id = context.getResources().getIdentifier(keyName, resType,
				context.getPackageName());
		if (id == 0) {
			Log.e("BLUE", "getIdByReflection error" + keyName);
		}
		return id;
	}

	/**
	 * 创建确认框
	 * 
	 * @param context
	 *            环境
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 * @return
	 */
	private static AlertDialog createConfirmDialog(Context context,
			CharSequence title, CharSequence msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		// Both buttons get null listeners here. showMsisdnInputDialog fetches them with getButton
		// after show() and installs its own listeners, which replaces the default close-on-click.
		alertDialog.setPositiveButton("OK", null);
		alertDialog.setNegativeButton("Cancel", null);
		final AlertDialog dialog = alertDialog.create();
		// With both flags off, neither the back key nor a tap outside closes the dialog, so only
		// the caller's button handlers can end it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		return dialog;
	}

	/**
	 * operatorId 1 to 5 each selects one prefix list, and any other id uses a fresh empty list and
	 * so yields an empty string.
	 */
	public static String getPrefixesString(int operatorId) {
		List<String> prefixes;
		switch (operatorId) {
		case 1:
			prefixes = telkomselPrefixes;
			break;
		case 2:
			prefixes = xlPrefixes;
			break;
		case 3:
			prefixes = indosatPrefixes;
			break;
		case 4:
			prefixes = hutchisonPrefixes;
			break;
		case 5:
			prefixes = smartfrenPrefixes;
			break;
		default:
			prefixes = new ArrayList<String>();
		}
		StringBuilder sb = new StringBuilder("");
		for (Iterator<String> iterator = prefixes.iterator(); iterator
				.hasNext();) {
			String prefix = iterator.next();
			sb.append(prefix + ",");
		}
		String prefixesString = sb.toString();
		// Drops the trailing comma, and the length check keeps an empty result from calling
		// substring(0, -1). For example, ["0814", "0815"] builds "0814,0815," and returns
		// "0814,0815".
		prefixesString = prefixesString.substring(0,
				prefixesString.length() > 0 ? prefixesString.length() - 1 : 0);
		return prefixesString;
	}

	/**
	 * 获取当前活动网络
	 * 
	 */
	public static String getNetworkType(Context context) {

		// Returns wifi, 3G, 2G, wap or unknow. unknow covers both no connected active network and
		// a connected type that is neither WIFI nor MOBILE. A mobile link with a default proxy
		// host is reported as wap before the radio type is checked.
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

		// reportTransaction compares against this exact spelling to choose its offline branch, so
		// both places must change together.
		String netType = "unknow";
		if (networkInfo != null && networkInfo.isConnected()) {
			String typeName = networkInfo.getTypeName();
			if (typeName.equalsIgnoreCase("WIFI")) {
				netType = "wifi";
			} else if (typeName.equalsIgnoreCase("MOBILE")) {
				if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
					if (is3GNetwork(context)) {
						netType = "3G";
					} else {
						netType = "2G";
					}
				} else {
					netType = "wap";
				}
			}
		}

		return netType;
	}

	/**
	 * Chooses a scheme from the first underscore. With none, or one at index 3 or later, the whole
	 * string is hex-decoded and decrypted with a key derived from the password. With one at index
	 * 0 to 2, two characters are dropped and the rest goes through AES/CBC with the raw password
	 * bytes as key and getIv as IV. It returns null for null input or when decryption throws.
	 */
	public static String decrypt(String xml, String password) {
		String str = null;
		if (xml == null) {
			System.out.print("encrypted error!");
		} else {
			int tmpIndex = xml.indexOf("_");
			if (tmpIndex == -1 || tmpIndex >= 3) {

				try {
					
					// Key derivation and decryption both throw on failure, and the catch below
					// turns that into a null return.
					byte[] bytes = aesDecrypt(generateAesKey(password.getBytes()),hexToBytes(xml));
					
					str = new String(bytes);

				} catch (Exception e) {

					System.out.print("encrypted error!");
				}
			} else {
				// Drops exactly two leading characters: "1_0a0b" leaves "0a0b".
				String _xml = xml.substring(2);

				try {
					// Line breaks are removed because hexToBytes reads fixed two-character pairs,
					// and a pair holding a CR or LF throws NumberFormatException.
					String n = _xml.replace("\r", "");
					n = n.replace("\n", "");
					byte[] a = hexToBytes(n);
					Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
					// The password bytes become the key unchanged, so they must be 16, 24 or 32
					// bytes long or init throws and null is returned.
					SecretKeySpec k = new SecretKeySpec(password.getBytes(),
							"AES");
					c.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(
							getIv().getBytes()));
					byte[] result = c.doFinal(a);
					// trim removes leading and trailing whitespace and control characters from the
					// plaintext.
					str = new String(result).trim();
				} catch (Exception e) {
					System.out.print("encrypted error!");
				}

			}
		}
		return str;
	}

	// { "tips":" system is being maintained. Please try again later ",
	// "telcos": ["etama","smartfren","xl"]}

	/**
	 * 加载运营商维护列表
	 */
	public static HashMap<String, String> getClosedTelcos(
			ApiResponse.ParsedJson response) {

		// Returns an empty map when closeTelcos is absent or reading fails. Each name in telcos
		// maps to that name followed by the tip, so a name n1 with no tips gives n1 -> "n1 system
		// is being maintained. Please try again later".
		HashMap<String, String> telcos = new HashMap<String, String>();
		try {

			if (response.get("closeTelcos") != null) {
				JSONObject json = (JSONObject) response.get("closeTelcos");
				// The default tip starts with a space because it is appended directly to the
				// operator name.
				String tempString = " system is being maintained. Please try again later";

				if (json.has("tips")) {
					tempString = json.getString("tips");
				}
				if (json.has("telcos")) {
					JSONArray jsonArray = json.getJSONArray("telcos");
					for (int i = 0; i < jsonArray.length(); i++) {
						telcos.put(jsonArray.getString(i),
								jsonArray.getString(i) + tempString);
					}

				}
			}

		} catch (ServiceException je) {
			je.printStackTrace();
		} catch (JSONException je) {
			je.printStackTrace();
		}
		return telcos;
	}

	/**
	 * 不可用运营商错误码列表获取
	 */
	public static List<Integer> getErrorCodes(ApiResponse.ParsedJson response) {
		// Collects each erCode element as an int. A JSON or service error stops the loop and
		// returns the codes read up to that point.
		List<Integer> erCodes = new ArrayList<Integer>();
		try {
			JSONArray ercodes = (JSONArray) response.get("erCode");
			for (int i = 0; i < ercodes.length(); i++) {
				erCodes.add(ercodes.getInt(i));
			}
		} catch (ServiceException je) {
			je.printStackTrace();
		} catch (JSONException je) {
			je.printStackTrace();
		}
		return erCodes;
	}

	/**
	 * Reads the stored rows through TransactionDao.queryUploadedRecords, and retryPendingOrders
	 * resends them.
	 */
	public static List<PendingOrder> getPendingOrders(Context c) {

		TransactionDao dao = new TransactionDao(c);

		return dao.queryUploadedRecords();
	}

	/**
	 * SMS, line, vnbank and idbank (any case) always get an empty list. Other types parse
	 * readPriceXml's "amount:label,..." string into one single-entry map per item, so
	 * "1000:Gold,5000:Gem" gives [{1000=Gold}, {5000=Gem}]. An item without a colon throws, and
	 * the catch returns an empty list. A label containing a colon keeps only the text before it.
	 */
	public static List<Map<String, String>> getPriceList(Context c, String payType) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
		if ("SMS".equalsIgnoreCase(payType) || "line".equalsIgnoreCase(payType)
				 || "vnbank".equalsIgnoreCase(payType) || "idbank".equalsIgnoreCase(payType)) {
			return list;
		} else {

			List<Map<String, String>> prices = new ArrayList<Map<String, String>>();
			String priceStr = readPriceXml(c, payType);
			if (TextUtils.isEmpty(priceStr)) {
				return prices;
			}
			String[] preStr = priceStr.split(",");
			for (String s : preStr) {
				Log.i("LanreVan", s);
				Map<String, String> priceMap = new HashMap<String, String>();
				priceMap.put(s.split(":")[0], s.split(":")[1]);
				prices.add(priceMap);
			}
			return prices;
		}
}catch(Exception e) {
	e.printStackTrace();
	return list;
}
	}

	/**
	 * 加载运营商前缀列表
	 */
	public static void loadTelcoPrefixes(ApiResponse.ParsedJson response) {
		// All five lists are cleared before parsing, which also drops the defaults added by
		// initPrefixes. Arrays are read in a fixed order, so if the second array is missing the
		// first list stays filled and the rest stay empty.
		if (indosatPrefixes == null) {
			indosatPrefixes = new ArrayList<String>();
		}

		indosatPrefixes.clear();

		if (hutchisonPrefixes == null) {
			hutchisonPrefixes = new ArrayList<String>();
		}

		hutchisonPrefixes.clear();

		if (smartfrenPrefixes == null) {
			smartfrenPrefixes = new ArrayList<String>();
		}

		smartfrenPrefixes.clear();

		if (xlPrefixes == null) {
			xlPrefixes = new ArrayList<String>();
		}
		xlPrefixes.clear();

		if (telkomselPrefixes == null) {
			telkomselPrefixes = new ArrayList<String>();
		}
		telkomselPrefixes.clear();

		try {
			// Expects telcoPrefix.id to be an object with one string array per operator key.
			JSONObject object = (JSONObject) response.get("telcoPrefix");
			JSONObject json = object.getJSONObject("id");

			JSONArray array = json.getJSONArray("indosat");

			for (int i = 0; i < array.length(); i++) {
				indosatPrefixes.add(array.getString(i));
			}

			array = json.getJSONArray("xl");

			for (int i = 0; i < array.length(); i++) {
				xlPrefixes.add(array.getString(i));
			}

			array = json.getJSONArray("hutchison");

			for (int i = 0; i < array.length(); i++) {
				hutchisonPrefixes.add(array.getString(i));
			}

			array = json.getJSONArray("smartfren");

			for (int i = 0; i < array.length(); i++) {
				smartfrenPrefixes.add(array.getString(i));
			}

			array = json.getJSONArray("telkomsel");

			for (int i = 0; i < array.length(); i++) {
				telkomselPrefixes.add(array.getString(i));
			}

		} catch (JSONException je) {
			je.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 呼叫钱包
	 * 
	 * @param activity
	 *            活动
	 */
	public static void callWallet(final Activity activity) {
		// If the wallet package is installed at versionCode 3018 or later, the app opens
		// PayManager.appInfo.walletUri with ACTION_VIEW on the UI thread. Otherwise WalletLauncher
		// gets the download URL. isAppVersionAtLeast returns false for an uninstalled package,
		// which also leads to the download branch.
		try {
			if (isAppVersionAtLeast(activity, "asia.lanrevan.client", 3018)) {
				try {
					final String walletUri = PayManager.appInfo.walletUri;
					final Activity ac = activity;
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							try {
								Intent it = new Intent();
								it.setAction(Intent.ACTION_VIEW);
								it.setData(Uri.parse(walletUri));
								ac.startActivity(it);
							} catch (Exception e) {
								e.printStackTrace();

								Logger.info("call wallet error");
							}
						}
					};
					activity.runOnUiThread(runnable);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				WalletLauncher.launch(activity, PayManager.appInfo.downloadUrl);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示加载框
	 * 
	 * @param activity
	 *            界面
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 */
	public static void showLoading(final Activity activity,
			final CharSequence title, final CharSequence message) {
		// Builds the dialog only while loadingDialog is null. Later calls just update the text and
		// restart the spin, and hideLoading nulls the field so the next call builds a fresh
		// dialog.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.info("show loading:" + String.valueOf(message));
				if (loadingDialog == null) {
					loadingDialog = new AlertDialog.Builder(activity).create();
					// The dialog is shown before setContentView, so the custom layout replaces the
					// window content that the AlertDialog installs on its first show.
					loadingDialog.show();
					LayoutInflater inflater = LayoutInflater.from(activity);
					View dialogView = inflater.inflate(Utils.getResourceId(
							activity, "layout", "bluep_dialog_loading"), null);
					loadingCircle = (ImageView) dialogView
							.findViewById(Utils.getResourceId(activity, "id",
									"iv_loading_circle"));
					loadingText = (TextView) dialogView.findViewById(Utils
							.getResourceId(activity, "id", "tv_loading"));
					// Rotates from 0 to 360 degrees about the image centre once per 1000 ms and
					// repeats forever. The linear interpolator keeps the speed constant, so the
					// loop has no visible pause.
					loadingAnimation = new RotateAnimation(0, 360,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					loadingAnimation.setRepeatCount(Animation.INFINITE);
					loadingAnimation.setDuration(1000);
					LinearInterpolator lin = new LinearInterpolator();
					loadingAnimation.setInterpolator(lin);

					loadingDialog.setContentView(dialogView);
					loadingDialog.setCancelable(false);
					loadingDialog.setCanceledOnTouchOutside(false);
				}
				loadingText.setText(message);
				loadingCircle.startAnimation(loadingAnimation);
			}
		});

	}

	public static void reportPayment(final Activity activity, String orderNo,
			String amount, int status, String orderTime, String quantity) {
		// Wraps the fields in an OrderInfo and reports result type 14 with the given status.
		// orderTime goes to setShortCode and quantity to label. A non-numeric amount is logged and
		// leaves the quantity at its constructor value.
		String ref = orderNo;
		OrderInfo order = new OrderInfo(activity, "", 0, ref);
		order.label = quantity;
		order.setShortCode(orderTime);
		try {
			order.setQuantity(Integer.parseInt(amount));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		LanreVanManager.resultHandler.onResult(14, status,
				0, order);

	}

	public static void showAlert(final Activity activity, final String title,
			final String msg, final DialogInterface.OnClickListener positive,
			final DialogInterface.OnClickListener negative) {
		// Everything is built inside a runnable posted to the UI thread, so worker threads may
		// call this. The message is a black TextView set as the dialog view, and the button labels
		// come from PaymentMessages entries 0 and 1. A null listener simply lets that button close
		// the dialog.
		Runnable action = new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity,
						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

				builder.setTitle(title);
				TextView msgView = new TextView(activity);
				msgView.setText(msg);
				msgView.setTextColor(android.graphics.Color.BLACK);

				builder.setView(msgView);

				builder.setPositiveButton(
						PaymentMessages.getText((byte) 0),
						positive);
				builder.setNegativeButton(
						PaymentMessages.getText((byte) 1),
						negative);
				builder.setCancelable(false);
				builder.create().show();
			}
		};
		activity.runOnUiThread(action);

	}

	/**
	 * 获取Msisdn
	 * 
	 * @param context
	 *            环境
	 * @param callback
	 *            回调
	 */
	public static void exploreMsisdn(Context context,
			final ExploreCallback callback) {
		// Resolves the phone number in order. Being offline or having no IMSI reports -1 at once,
		// and a number already held in PayManager is saved and reported with 1. Otherwise the
		// server is polled on a new thread, and in that case the callback runs on the worker
		// thread.
		final Context ctx = context;

		if (!NetworkChecker.isNetworkAvailable(ctx)) {
			showToast(ctx, "network is invalid,please check your setting");
			callback.onExplored(-1, null);
		} else {

			Logger.info("begin explore msisdn:" + PayManager.imsi);
			if (TextUtils.isEmpty(PayManager.imsi)) {
				callback.onExplored(-1, null);
				return;

			}
			if (!TextUtils.isEmpty(PayManager.getMsisdn())) {
				saveMsisdn(ctx, PayManager.getMsisdn());
				callback.onExplored(1, PayManager.getMsisdn());
				return;
			}
			// Makes at most three queries. After the first miss it sends one SMS to
			// PayManager.deviceInfo.smsNumber carrying PayInitializer.buildTransactionPrefix(),
			// then keeps querying. After three misses the callback gets -1 with an empty string
			// rather than null.
			new Thread(new Runnable() {
				@Override
				public void run() {

                    int times = 3;

					int sentSms = 0;

					while (times > 0) {

						String queryMsisdn = null;

						try {

							queryMsisdn = queryMsisdn(PayManager.imsi);

							if (queryMsisdn != null) {
								PayManager.setMsisdn(queryMsisdn);
								Logger.info("query msisdn:" + queryMsisdn);
								saveMsisdn(ctx, queryMsisdn);
								callback.onExplored(1,
										queryMsisdn);
								return;
							}

							times--;
							if (sentSms == 0) {

								Logger.info("now send a message to server to explore msisdn");
								SmsSender.sendSmsSafe(ctx,
										PayManager.deviceInfo.smsNumber,PayInitializer.buildTransactionPrefix());
								sentSms = 1;
							}

							{
								try {
									// The sleep follows every miss, including the third, so a full
									// failure takes about 30 seconds. An interrupt is logged and
									// the loop carries on.
									Thread.currentThread().sleep(10000);
								} catch (InterruptedException e) {

									e.printStackTrace();
								}
							}

						} catch (ServiceException e) {
							e.printStackTrace();
							callback.onExplored(-1, null);
							Logger.warn("there is a error occured when explore the msisdn :" + e.getMessage());
							return;

						}

					}
					callback.onExplored(-1, "");
				}

			}).start();

		}

	}

	/**
	 * 缓存输入的Msisdn
	 * 
	 * @param context
	 *            环境
	 * @param message
	 *            消息
	 * @param callback
	 *            响应
	 */
	public static void showMsisdnInputDialog(final Context context,
			final CharSequence message, final ExploreCallback callback) {
		// The context must be an Activity or the cast throws. The method hides any loading dialog,
		// then shows a non-cancelable dialog whose phone field is prefilled from getSavedMsisdn
		// when a number is stored.
		Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.hideLoading();
				final AlertDialog dialog = createConfirmDialog(
						context,
						PaymentMessages
								.getText((byte) 33),
						message);
				LinearLayout layout = new LinearLayout(context);
				layout.setGravity(Gravity.CENTER);
				layout.setPadding(Utils.dpToPx(context, 10),
						Utils.dpToPx(context, 10), Utils.dpToPx(context, 10),
						Utils.dpToPx(context, 5));
				final EditText text = new EditText(context);
				text.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				if (!TextUtils.isEmpty(getSavedMsisdn(context))) {
					text.setText(getSavedMsisdn(context));
				}
				text.setHint(PaymentMessages
						.getText((byte) 2));
				text.setInputType(InputType.TYPE_CLASS_PHONE);
				layout.addView(text);
				dialog.setView(layout);
				dialog.show();
				Button positiveBtn = dialog
						.getButton(AlertDialog.BUTTON_POSITIVE);
				// getButton returns null until the dialog is shown, so the listener is set after
				// show(). Setting it on the button also stops OK from closing the dialog on its
				// own, which lets a rejected number leave it open.
				positiveBtn.setOnClickListener(new DebouncedClickListener() {

					@Override
					public void onDebouncedClick(View v) {

						final String msisdn = text.getText().toString();
						String operator = Utils.getOperatorName(msisdn);

						// A number that matches no prefix list, or falls outside 10 to 15
						// characters after normalisation, makes getOperatorName return empty. The
						// number is then rejected with a toast and lastClickTime is cleared.
						if (TextUtils.isEmpty(operator)) {
							showToast(
									context,
									PaymentMessages
											.getFormattedText((byte) 18));
							lastClickTime = 0L;
						} else {
							// Saving, the callback and dismiss run on a new thread, so the
							// callback is not on the UI thread.
							new Thread(new Runnable() {
								@Override
								public void run() {
									saveMsisdn(context, msisdn);
									callback.onExplored(1,
											msisdn);
									dialog.dismiss();
								}
							}).start();

						}

					}
				});

				Button nBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				// Cancel reports code 2 with null, which is distinct from the -1 failures of
				// exploreMsisdn.
				nBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.onExplored(2,
								null);
						dialog.dismiss();
					}
				});

			}
		});
	}

	/**
	 * 显示toast
	 * 
	 * @param context
	 *            环境
	 * @param message
	 *            信息
	 */
	public static void showToast(Context context, final String message) {
		// The cast requires an Activity. Posting to its UI thread lets worker threads, such as the
		// one in exploreMsisdn, show toasts.
		final Context ctx = context;
		Activity activity = (Activity) ctx;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 上传充值数据
	 * 
	 * @param context
	 *            环境
	 * @param transactionId
	 *            事务id
	 * @param desc
	 *            描述
	 * @param imsi
	 *            imsi
	 * @param actionType
	 *            操作类型
	 */
	public static void reportTransaction(Context context,
			final String transactionId, final String desc, final String imsi,
			final int actionType) {
		// An empty transaction id is ignored. With no connected network the row is stored through
		// sendTransaction for retryPendingOrders to send later. Otherwise it is sent on a new
		// thread and stored only if the request throws ServiceException.
		if (TextUtils.isEmpty(transactionId)) {
			return;
		}

		if ("unknow".equals(getNetworkType(context))) {

			sendTransaction(context, transactionId, desc, imsi, actionType);
			return;
		}
		final Context actx = context;
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					String url = ChargeUrls.getBaseUrlOrDefault();
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("fwflag", "yes");
					params.put("transactionid", transactionId);
					params.put("desc", desc);
					params.put("actiontype", actionType);
					params.put("productid", PayManager.getProductId());
					params.put("promotinId", PayManager.getPromotionId());
					params.put("imsi", imsi);
					params.put("imei", Utils.getImei(actx));
					params.put("timestamp", Utils.getTimestamp());
					params.put("v", 100040000);
					params.put("rv", Utils.getSdkVersion());
					// The signature covers the query string built before encrypt is added, plus
					// the SDK key, so encrypt is not part of its own signed text.
					// retryPendingOrders rebuilds the same keys from the stored row.
					String temp = ParamCrypto.buildQuery(params).toString();
					// 充值失败或取消上传数据位置
					String encrypt = Encryptor.encrypt(temp+ PayManager.getSdkKey());
					params.put("encrypt", encrypt);
					// The returned code does not change what happens next; only a ServiceException
					// leads to the row being cached.
					HttpUtil.httpGet(actx, url, temp,
							params).getCode();
				} catch (ServiceException e) {
					e.printStackTrace();
					sendTransaction(actx, transactionId, desc, imsi, actionType);
				}
			}

		}).start();

	}

	/**
	 * 查询订单状态
	 * 
	 * @param order
	 *            订单对象
	 * @param transId
	 *            事务id
	 * @param retries
	 *            重试次数
	 */
	public static void queryOrderStatus(final PaymentOrder order,
			final String transId, int... retries) {

		// On a new thread, the method waits 5 s and then polls the query URL until a final status
		// arrives or the retry budget runs out, reporting through LanreVanManager.resultHandler.
		// _order must be non-null by the time the loop starts, since the loop calls its methods
		// directly.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String status = null;
				OrderInfo _order = (OrderInfo) order;
				int totalRetrys = 3;

				String url = ChargeUrls.getQueryUrl();
				Map<String, Object> params = new HashMap<String, Object>();
				// An order in status 8 is queried with operatorId 21, and any other order (or
				// null) uses PayManager.operatorId.
				if (_order == null || _order.getStatus() != 8) {
					params.put("operatorId", PayManager.operatorId);
				} else {
					params.put("operatorId", 21);

				}
				params.put("t_id", transId);
				params.put("productid", PayManager.getProductId());
				params.put("v", 100040000);
				// The signed text is built by hand in the fixed order operatorId, productid, t_id.
				// v is sent but not signed.
				String temp = "operatorId="
						+ params.get("operatorId").toString() + "&productid="
						+ params.get("productid").toString() + "&t_id="
						+ params.get("t_id");

				String encrypt = Encryptor
						.encrypt(temp+ PayManager.getSdkKey());
				params.put("encrypt", encrypt);

				// With no argument the budget is 6. Values 3 to 6 are used as given, values above
				// 6 are capped at 6, and values below 3 keep the initial 3, so 2 gives 3, 5 gives
				// 5 and 9 gives 6.
				if (retries.length > 0) {
					if (retries[0] >= 3) {
						totalRetrys = retries[0];
					}
					if (retries[0] > 6) {
						totalRetrys = 6;
					}
				} else {
					totalRetrys = 6;
				}
				try {

					// first delay

					Thread.sleep(5000);

					int count = 4;

					int i = 0;

					while (true) {

						// While the order is confirmed, each round re-shows the loading text with
						// a counter that starts at 4 and grows by 6 / totalRetrys in integer
						// division. That is 2 per round for 3 tries and 1 for 4, 5 or 6.
						if (_order.isConfirmed()) {
							count += 6 / totalRetrys;
							showLoading(
									_order.getActivity(),
									"",
									PaymentMessages
											.getFormattedText(
													(byte) 5,
													count));
						}

						try {
							String jsonStr = HttpUtil.httpGet(
									_order.getActivity(), url, temp, params).getBody();
							Logger.info("result:" + jsonStr);
							ApiResponse.ParsedJson response = ApiResponse.parse(jsonStr);
							// If getString's result cannot be copied directly, the value is
							// concatenated to a string and trimmed instead, so numeric and text
							// statuses end up in the same form.
							try {
								status = new String(response.getString("status"))
										.trim();
							} catch (Exception e) {
								status = new String("" + response.getString("status")).trim();
							}
							// Statuses 0, 404 and 201 count as still pending and go on to the next
							// wait, and every other status is handled below.
							if (status.equals("0")) {
								Logger.info("default code:" + status);
							} else if (!(status.equals("404") || status.equals("201"))) {
								
								// For order states 3 and 4 with retries allowed, 200 first
								// replaces the quantity with LanreVanManager.getRequestCode and
								// reports type 3 with CHARGE_SUCCESS. Any other status reports
								// type 14 with ERROR_404. Either way the thread ends, while other
								// states, or retries not allowed, fall through to the general
								// mapping.
								switch (_order.getStatus()) {
								case 3:
								case 4:
									if (_order.isRetryAllowed()) {
										
										if (status.equals("200")) {
											//充值成功
											
											_order.setQuantity(LanreVanManager
													.getRequestCode(_order.getReference(),_order.getQuantity()));
											LanreVanManager.resultHandler
													.onResult(
															3,
															PaymentErrorMessages.CHARGE_SUCCESS,
															0, _order);
											return;
										} else if (status.equals("605")) {
											LanreVanManager.resultHandler.onResult(14,
													PaymentErrorMessages.ERROR_404,
													0, _order);
										} else {
											LanreVanManager.resultHandler
													.onResult(14,
															PaymentErrorMessages.ERROR_404,
															0, _order);
										}

										return;
									}

									break;
								}

								// In the general mapping, 200, 601 and the PaymentErrorMessages
								// codes compared as strings each report type 14 and end the
								// thread. Any unlisted status keeps polling.
								if (status.equals("200")) {
									//充值成功
									LanreVanManager.resultHandler.onResult(14,
											PaymentErrorMessages.CHARGE_SUCCESS,
											0, _order);
									return;
								} else if (status.equals("601")) {
									//余额不足
									LanreVanManager.resultHandler
											.onResult(14,
													PaymentErrorMessages.INSUFFICIENT_BALANCE,
													0, _order);
									return;
								} else if (status.equals("" + PaymentErrorMessages.REPEAT_PAYMENT)) {
									//重复支付
									LanreVanManager.resultHandler
											.onResult(14,
													PaymentErrorMessages.REPEAT_PAYMENT,
													0, _order);
									return;
								} else if (status.equals("" + PaymentErrorMessages.AMOUNT_TOO_LOW)) {
									//金额过低
									LanreVanManager.resultHandler
											.onResult(14,
													PaymentErrorMessages.AMOUNT_TOO_LOW,
													0, _order);
									return;

								} else if (status.equals("" + PaymentErrorMessages.DAILY_LIMIT_EXCEEDED)) {
									//每日支付金额超过上限
									LanreVanManager.resultHandler
											.onResult(14,
													PaymentErrorMessages.DAILY_LIMIT_EXCEEDED,
													0, _order);
									return;
								} else if (status.equals("" + PaymentErrorMessages.MONTHLY_LIMIT_EXCEEDED)) {
									//每月支付金额超过上限
									LanreVanManager.resultHandler
											.onResult(14,
													PaymentErrorMessages.MONTHLY_LIMIT_EXCEEDED,
													0, _order);
									return;
								} else if (status.equals("" + PaymentErrorMessages.ERROR_409)){
									LanreVanManager.resultHandler
											.onResult(14,
													PaymentErrorMessages.ERROR_409,
													0, _order);
									return;
								}
							}
						} catch (ServiceException e) {
							e.printStackTrace();
							
							// A request or parse failure reports the exception's own error code
							// and stops polling.
							LanreVanManager.resultHandler.onResult(14,e.getErrorCode(), 0, _order);
							
							return;
						}

						// 延迟按剩余次数从间隔表中倒序取
						Thread.sleep(delay[totalRetrys - i]);
						i++;

						// When the budget runs out, the last pending status is parsed as the
						// result code, so a final 404 is reported as 404. A non-numeric status
						// throws, and the outer catch reports ERROR_405.
						if (i == totalRetrys) {
							LanreVanManager.resultHandler.onResult(14,
									Integer.parseInt(status), 0, _order);
							return;
						}

					}

				} catch (Exception e) {

					// Any other exception, including an interrupt during a sleep, stores its
					// message in the order label before ERROR_405 is reported.
					_order.label = e.getMessage();
					
					LanreVanManager.resultHandler.onResult(14, PaymentErrorMessages.ERROR_405, 0, _order);
				}

			}

		}).start();

	}

	public static boolean isSimMissing() {
		// simMode 5 is set by getSubscriberId when detectImsi returned null or empty.
		return Constants.simMode == 5;
	}

	/** 间隔策略 (5s 8s 8s 9s 9s 8s 5s) **/
	private static final int[] delay = { 5000, 8000, 8000, 9000, 9000, 8000,
			5000

	};

	/**
	 * 判断版本是否满足最小版本
	 * 
	 * @param activity
	 *            界面
	 * @param packageName
	 *            包名
	 * @param minVersionCode
	 *            最小版本号
	 * @return 是否大于最小版本
	 */
	public static boolean isAppVersionAtLeast(Context activity,
			String packageName, int minVersionCode) {
		boolean flag = false;
		PackageManager manager = activity.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			int ver = info.versionCode;
			Logger.info("app version code:" + ver);

			flag = minVersionCode <= ver;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 缓存该订单,过后重试
	 * 
	 * @param c
	 *            环境
	 * @param transactionId
	 *            事务id
	 * @param desc
	 *            描述
	 * @param imsi
	 *            imsi
	 * @param action
	 *            操作
	 * @return 是否缓存成功
	 */
	public static boolean sendTransaction(Context c, String transactionId,
			String desc, String imsi, int action) {
		// Sends nothing. It stores the record with the current timestamp through TransactionDao
		// and returns the insert result, and retryPendingOrders uploads it later.
		String timestamp = Utils.getTimestamp();
		TransactionDao dao = new TransactionDao(c);
		return dao.insertRecord(transactionId, desc, imsi, timestamp,
				action);
	}

	/**
	 * 判断是否是该运营商电话号码
	 * 
	 * @param mobile
	 *            手机号
	 * @param operatorCode
	 *            运营商代码
	 * @return 是否为运营商手机号
	 */
	public static boolean isValidMsisdnForOperator(String mobile,
			String operatorCode) {
		// Normalises to a leading 0 before matching. With countryCode 62, "620812345678" drops two
		// characters to "0812345678", and "62812345678" drops to "812345678" and then gains a 0.
		// Lengths outside 10 to 15 are rejected. countryCode 86 accepts any valid length, and
		// otherwise the list named by operatorCode decides, with an unknown code giving false.
		boolean flag = false;
		if ((mobile.startsWith(PayManager.countryCode + "0")
				|| mobile.startsWith(PayManager.countryCode + "")) && PayManager.countryCode != 0) {
			mobile = mobile.substring(2, mobile.length());
		}
		if (!mobile.startsWith("0")) {
			mobile = "0" + mobile;
		}
		if (mobile.length() < 10 || mobile.length() > 15) {
			return flag;
		}

		if (PayManager.countryCode == 86) {
			flag = true;
		} else {
			if (operatorCode.equals("indosat")) {

				flag = hasPrefix(indosatPrefixes, mobile);
			}
			if (operatorCode.equals(Constants.SMARTFREN_OPERATOR_CODE)) {
				flag = hasPrefix(smartfrenPrefixes, mobile);
			}
			if (operatorCode.equals("hutchison")) {
				flag = hasPrefix(hutchisonPrefixes, mobile);
			}
			if (operatorCode.equals("xl")) {
				flag = hasPrefix(xlPrefixes, mobile);
			} else if (operatorCode.equals("telkomsel")) {
				flag = hasPrefix(telkomselPrefixes, mobile);
			}

		}

		return flag;
	}

	/**
	 * Stops at the first prefix the number starts with. An empty list gives false, and a list that
	 * was never filled is null and throws.
	 */
	private static boolean hasPrefix(List<String> prefixes, String mobile) {

		boolean flag = false;
		for (String prefix : prefixes) {
			if (mobile.startsWith(prefix)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@SuppressLint("TrulyRandom")
	private static byte[] generateAesKey(byte[] password) throws Exception {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		random.setSeed(password);
		kgen.init(128, random);
		return kgen.generateKey().getEncoded();
	}

	private static byte[] aesDecrypt(byte[] aesKey, byte[] content)
			throws Exception {
		SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
		// ECB takes no IV, and zero-byte padding means trailing zero bytes are removed from the
		// plaintext. An installed provider must offer this transformation, otherwise getInstance
		// throws.
		Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] bytes = cipher.doFinal(content);
		return bytes;

	}

	/**
	 * string 转int
	 * 
	 * @param str
	 *            string
	 * @param defValue
	 *            默认值
	 * @return 转换后值
	 */
	public static int parseIntOr(String str, int defValue) {
		// Null, empty, non-numeric or out-of-range text returns defValue after logging, so "12a"
		// with default 5 gives 5.
		int result = defValue;
		try {
			result = Integer.valueOf(str);

		} catch (Exception e) {
			Log.e("LanreVan", "toInt :" + str);
		}
		return result;
	}

	/**
	 * Id 84 gives VND and 62 gives IDR, while 66 and every other id give THB.
	 */
	public static String getCurrencyCode(int operatorId) {
		String CURRENCY_CODE = "THB";
		switch (operatorId) {
		case 84:
			CURRENCY_CODE = "VND";
			break;
		case 66:
			CURRENCY_CODE = "THB";
			break;
		case 62:
			CURRENCY_CODE = "IDR";
			break;
		}
		return CURRENCY_CODE;
	}

	public static String getSubscriberId(Context context) {

		// When detectImsi yields null or empty, simMode is set to 5 and stays 5 even if the
		// fallback succeeds. If the plain TelephonyManager call throws, for example without the
		// phone-state permission, "0000000000" is returned, and isSupportedImsi rejects that
		// value.
		String imsi = detectImsi(context);
		if(imsi == null || "".equals(imsi)) {
			Constants.simMode = 5;
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				imsi = tm.getSubscriberId();
			} catch(Exception e){
				Logger.warn( "this Phone Don't have SIM!" );
				imsi = "0000000000";
			}
		}
		return imsi;
	}

	/**
	 * 加载指定支付类型的价位表
	 * 
	 * @param c
	 *            环境
	 * @param payType
	 *            支付类型
	 * @return
	 */
	public static String readPriceXml(Context c, String payType) {
		InputStream inputStream = null;
		// A null pay type returns empty, and a missing asset, a parse error or a section that is
		// never found also ends in the empty return at the end.
		if(payType == null) {
			return "";
		}
		try {
			String prefix = "prices-";
			// Picks the section tag: default reads "prices", atm and otc read "prices-offline",
			// and any other type t reads "prices-t".
			if("default".equals(payType)) {
				prefix = "prices";
			}
			String pay = payType;
			if(payType.equals("default")) {
				pay="";
			}
			
			if(pay.equals("atm")||pay.equals("otc")) {
				pay = "offline";
			}
			String pre = prefix+pay;
			final StringBuffer _prices = new StringBuffer();
			inputStream = c.getResources().getAssets()
					.open("LanreVan.ref");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");

			int eventType = parser.getEventType();
			// Check whether reach the end of a document or not
			boolean isMatched = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Determine current event type
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals(pre)) {
						isMatched = true;
					}
					// Only price tags after the section's start tag are read, and each adds
					// "value:text". For example, a price with value 500 and text Pack gives
					// "500:Pack". A non-numeric value is converted with
					// PaymentOrder.getPriceFor("TRF", value).
					if (parser.getName().equals("price") && isMatched) {
						String nextName = parser.getAttributeName(0);
						// The first attribute must be named value, and a price tag whose first
						// attribute has another name is skipped.
						if (nextName == null || nextName.equals("value")) {
							String value = parser.getAttributeValue(0);
							int iv;
							try {
								iv = Integer.parseInt(value);
							} catch(Exception e) {
								iv = PaymentOrder.getPriceFor("TRF", value);
							}
							String item = iv+":"+parser.nextText().trim();
							_prices.append(item+ ",");
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// The section's closing tag ends parsing. It returns the items without the
					// trailing comma, or an empty string when no item was read.
					if (parser.getName().equals(pre)) {
						final String tmp = _prices.toString();
						if (!TextUtils.isEmpty(_prices) && tmp.contains(",")) {
							return tmp.substring(0, tmp.lastIndexOf(","));
						}
						return "";
					}

					break;
				default:
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.warn("parse ref for  error");

		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";

	}

	/**
	 * 缓存每次登陆用户填写的号码,下次显示默认填充
	 * 
	 * @param c
	 *            环境
	 * @param msisdn
	 *            手机号
	 */
	public static void saveMsisdn(Context c, String msisdn) {
		// Stores the number under its operator name from getOperatorName, which is an empty key
		// when no prefix matches, and again under "msisdn", the key getSavedMsisdn falls back to.
		PrefsHelper.init(c, Utils.SHARED_PREFERENCE_NAME);
		PrefsHelper.putString(Utils.getOperatorName(msisdn), msisdn);
		PrefsHelper.putString("msisdn", msisdn);
		PrefsHelper.commit();

	}

	/**
	 * 删除指定订单
	 * 
	 * @param c
	 *            环境
	 * @param transactionId
	 *            订单id
	 */
	public static boolean deleteOrder(Context c, String transactionId) {
		// Removing the row keeps retryPendingOrders from sending it again, and the DAO's result is
		// returned.
		TransactionDao dao = new TransactionDao(c);

		return dao.deleteRecord(transactionId);

	}

	/**
	 * 判断是否是telkomsel号码
	 * 
	 * @param mobile
	 *            手机号
	 * @return 是否telkomsel
	 */
	public static boolean isTelkomselNumber(String mobile) {
		// Uses the same normalisation and 10 to 15 length rule as getOperatorName, but checks only
		// the list that getPrefixesString(1) returns.
		if ((mobile.startsWith(PayManager.countryCode + "0")
				|| mobile.startsWith(PayManager.countryCode + "")) && PayManager.countryCode != 0) {
			mobile = mobile.substring(2, mobile.length());
		}
		if (!mobile.startsWith("0")) {
			mobile = "0" + mobile;
		}
		if (mobile.length() < 10 || mobile.length() > 15) {
			return false;
		}
		return hasPrefix(telkomselPrefixes, mobile);
	}

	/** 字符串转字节集 **/
	public static byte[] hexToBytes(String data) {
		// Decodes pairs of hex digits, and an odd trailing digit is ignored, so "0aF" gives the
		// single byte 0x0A. A non-hex pair throws NumberFormatException. Values above 7f wrap
		// through byteValue, so "ff" gives -1.
		byte[] bytes = new byte[data.length() / 2];
		String hexstr;
		for (int i = 0; i < bytes.length; i++) {
			hexstr = data.substring(i * 2, i * 2 + 2);
			bytes[i] = ((Integer) Integer.valueOf(hexstr, 16)).byteValue();
		}
		return bytes;
	}

	/**
	 * Sent as the rv parameter by reportTransaction.
	 */
	public static int getSdkVersion() {
		int ver = -1;
		try {
			ver = Build.VERSION.SDK_INT;
		} catch (Exception e) {
		}

		return ver;
	}

	/**
	 * 获取imsi
	 */
	public static String detectImsi(Context context) {

		// Tries a chain of reflective platform and vendor APIs and keeps the first IMSI obtained.
		// The chosen slot goes to simSlot, the other slot's IMSI to PayManager.lastImsi and, where
		// available, the number to PayManager.setMsisdn. Constants.simMode records the path that
		// answered (0, 1, 2 or 3, or 6 when the first path sees two SIMs). Each failed path resets
		// simSlot to 0 and moves on, and if all fail an empty string is returned.
		String imsi = "";
		// Maps slots 0 and 1 to siminfo row ids before anything else, where -1 means no row. The
		// first path passes these ids to getSimState and getSubscriberId.
		int slotId0SimId = getSimId(context, 0);
		int slotId1SimId = getSimId(context, 1);
		// On API 21 and later, hidden TelephonyManager methods are called by reflection.
		// getSubscriberId takes an int above API 21 and a long on API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Method method;
			try {
				TelephonyManager info = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				Class<?> telephonyInfo =info.getClass();
				
				simSlot = (Integer) telephonyInfo.getMethod("getDefaultSim").invoke(info);
				
				int defaultSimId = getSimId(context,simSlot);
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
					method = telephonyInfo.getMethod("getSubscriberId", int.class);	
				}else {
					method = telephonyInfo.getMethod("getSubscriberId", new Class[] {long.class});
				}
				Method getSimCount =  telephonyInfo.getMethod("getSimCount");
				Method getSimState = telephonyInfo.getMethod("getSimState", int.class);
				
				if ((Integer)getSimCount.invoke(info) >= 2) {
					Constants.simMode = 6;
				}
				// A ready SIM in slot 0 wins, then slot 1. If neither is ready, the slot from
				// getDefaultSim and its row id are kept.
				if ((Integer)getSimState.invoke(info, slotId0SimId) == TelephonyManager.SIM_STATE_READY) {
					simSlot = 0;
					defaultSimId = slotId0SimId;
				} else if ((Integer)getSimState.invoke(info, slotId1SimId) == TelephonyManager.SIM_STATE_READY) {
					simSlot = 1;
					defaultSimId = slotId1SimId;
				} 
				
				imsi = (String) method.invoke(info, defaultSimId);
				
				// lastImsi takes the other slot's IMSI only when that slot has a siminfo row.
				if (simSlot == 0) {
					if (slotId1SimId != -1) {
						PayManager.lastImsi = (String) method.invoke(info, slotId1SimId);
					}
				} else if (slotId0SimId != -1) {
					PayManager.lastImsi = (String) method.invoke(info, slotId0SimId);
				}
				// Looking up the number is optional, and its failure leaves the IMSI result
				// unchanged.
				try {
					PayManager.setMsisdn((String) telephonyInfo.getMethod("getMsisdn", int.class).invoke(info, simSlot));
				} catch (Exception e) {
					
				}
				return imsi;
			} catch (Exception e) {
				// Any reflection failure on this path falls through to the older paths below.
				simSlot = 0;
			}
			
		}
		try {
			TelephonyManager info = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Starts from the SMS default slot and switches to the other slot when that SIM is not
			// ready, so 0 becomes 1 and 1 becomes 0. Success here does not return early; it
			// reaches the final return with simMode 0.
			simSlot = (Integer)info.getClass().getMethod("getSmsDefaultSim").invoke(info);
			Class c = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
			Object telManager = c.getMethod("getDefault").invoke(c);

			if (TelephonyManager.SIM_STATE_READY != (Integer) (c.getDeclaredMethod(
					"getSimState", new Class[] { int.class }).invoke(telManager, simSlot))) {
				simSlot = 1 - simSlot;
			}

			Method method = c.getMethod("getSubscriberId", int.class);
			imsi = (String) method.invoke(telManager, simSlot);
			PayManager.lastImsi = (String) method.invoke(telManager, (simSlot == 1 ? 0 : 1));
			Constants.simMode = 0;
		} catch (Exception e) {
			simSlot = 0;
			try {
				// Reads the service name of the second phone and asks both managers for their
				// IMSI.
				Class cls = Class.forName("com.android.internal.telephony.PhoneFactory");
				Method method = cls.getMethod("getServiceName", String.class, int.class);
				String phone1 = (String) method.invoke(cls, "phone", 1);
				TelephonyManager info = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String IMSI0 = info.getSubscriberId();
				TelephonyManager info1 = (TelephonyManager) context.getSystemService(phone1 );
				String IMSI1 = info1.getSubscriberId();
				/*
				 * 判断传回
				 */
				if (TextUtils.isEmpty(IMSI0) && !TextUtils.isEmpty(IMSI1)) {
					imsi = IMSI1;
					simSlot = 1;
					PayManager.lastImsi = IMSI0;
				} else {
					imsi = "";
				}
				if (!TextUtils.isEmpty(IMSI0)) {
					imsi = IMSI0;
					simSlot = 0;
					PayManager.lastImsi = IMSI1;
				}
				Constants.simMode = 1;
				return imsi;
			} catch (Exception ex) {
				imsi = "";
				simSlot = 0;
			}
			try {
				/*
				 * MultiSimTelephonyManager
				 */
				Class cls = Class.forName("android.telephony.MultiSimTelephonyManager");
				Method method = cls.getMethod("getDefault");
				Object object = method.invoke(cls);
				method = cls.getMethod("getDefaultSubscription");
				simSlot = (Integer) method.invoke(object);

				method = cls.getMethod("getDefault", int.class);

				Object object0 = method.invoke(cls, 0);

				Object object1 = method.invoke(cls, 1);

				method = cls.getDeclaredMethod("getSimState");
				method.setAccessible(true);

				if (0 == simSlot) {
					if (TelephonyManager.SIM_STATE_READY != ((Integer) method.invoke(object0))) {
						simSlot = 1;
					}
				} else if (TelephonyManager.SIM_STATE_READY != ((Integer) method.invoke(object1))) {
					simSlot = 0;
				}

				method = cls.getDeclaredMethod("getSubscriberInfo");
				method.setAccessible(true);

				Object phoneSubInfo0 = method.invoke(object0);
				Object phoneSubInfo1 = method.invoke(object1);

				method = cls.getMethod("getMsisdn");

				if (0 == simSlot) {
					PayManager.setMsisdn((String) method.invoke(object0));
					method = phoneSubInfo0.getClass().getDeclaredMethod("getSubscriberId");
					imsi = (String) method.invoke(phoneSubInfo0);
					method = phoneSubInfo1.getClass().getDeclaredMethod("getSubscriberId");
					PayManager.lastImsi = (String) method.invoke(phoneSubInfo1);
				} else {
					PayManager.setMsisdn((String) method.invoke(object1));

					method = phoneSubInfo1.getClass().getDeclaredMethod("getSubscriberId");
					imsi = (String) method.invoke(phoneSubInfo1);
					PayManager.lastImsi = (String) method.invoke(phoneSubInfo0);
				}
				Constants.simMode = 1;
				return imsi;
			} catch (Exception ex) {
				imsi = "";
				simSlot = 0;
			}
			try {
				/* TelephonyManager */
				Class<?> cls = Class.forName("android.telephony.TelephonyManager");
				Method method = cls.getMethod("getDefault");
				Object telephony = method.invoke(cls);
				Method msisdnGetter = cls.getMethod("getMsisdn");
				PayManager.setMsisdn((String) msisdnGetter.invoke(telephony));

				Method getState = cls.getMethod("getSimState");
				if ((Integer) getState.invoke(telephony) != TelephonyManager.SIM_STATE_READY)
					simSlot = 1;
				else
					simSlot = 0;
				try {
					method = cls.getMethod("getSubscriberId", new Class[] { int.class });
					imsi = (String) method.invoke(telephony, simSlot);
					PayManager.lastImsi = (String) method.invoke(telephony, (simSlot == 1 ? 0 : 1));
					Constants.simMode = 2;
					return imsi;
				} catch (NoSuchMethodException noSuchMethod) {
					method = cls.getMethod("getSubscriberId", new Class[] { long.class });
					imsi = (String) method.invoke(telephony, new Object[] { Integer.valueOf(simSlot) });
					PayManager.lastImsi = (String) method.invoke(telephony, new Object[] { Integer.valueOf(simSlot == 1 ? 0 : 1) });
					Constants.simMode = 2;
					return imsi;
				}
			} catch (Exception ex) {
				imsi = "";
				simSlot = 0;
			}
			try {
				// Last path, through the phone_msim service, using the same not-ready switch to
				// the other slot. On success it reaches the final return with simMode 3.
				Class<?> cls = Class.forName("android.telephony.MSimTelephonyManager");
				Object msimTelMgr = context.getSystemService("phone_msim");
				
				Method getDefault = cls.getMethod("getDefaultSubscription");
				simSlot = (Integer) getDefault.invoke(msimTelMgr);

				Method getMethod = cls.getMethod("getSubscriberId", new Class[] { int.class });

				Method getSimState = cls.getMethod("getSimState", new Class[] { int.class });

				if ((Integer) getSimState.invoke(msimTelMgr, new Object[] { Integer.valueOf(simSlot) }) != TelephonyManager.SIM_STATE_READY)
					simSlot = 1 - simSlot;
				imsi = (String) getMethod.invoke(msimTelMgr, new Object[] { Integer.valueOf(simSlot) });
				PayManager.lastImsi = (String) getMethod.invoke(msimTelMgr, new Object[] { Integer.valueOf(simSlot == 1 ? 0 : 1) });
				Constants.simMode = 3;
			} catch (Exception ex) {
				imsi = "";
				simSlot = 0;
			}
		}
			return imsi;
	}

	/**
	 * 请求服务端获取msisdn号码
	 * 
	 * @param imsi
	 *            国际移动通信标识
	 * @return 手机号码
	 * @throws ServiceException
	 *             服务异常
	 */
	public static String queryMsisdn(String imsi) throws ServiceException {
		// Sends imsi and productid to the msisdn URL and returns the msisdn field only when status
		// equals CHARGE_SUCCESS. Any other status gives null, which exploreMsisdn treats as not
		// yet known. A ServiceException from the request or parsing reaches the caller.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("imsi", imsi);

		params.put("productid", PayManager.getProductId());
		String url = ChargeUrls.getMsisdnUrl();
		String resultStr = HttpUtil.httpGetWithParams(url, params).getBody();
		ApiResponse.ParsedJson result = ApiResponse.parse(resultStr);
		String msisdn = null;

		int status = result.getInt("status");
		Logger.info("status:" + status);
		if (status == PaymentErrorMessages.CHARGE_SUCCESS) {
			msisdn = result.getString("msisdn");
		}
		return msisdn;
	}

	/**
	 * 缓存用户ID
	 * 
	 * @param c
	 *            环境
	 * @param userId
	 *            用户id
	 */
	public static void saveUserId(Context c, String userId) {
		// Keyed by PayManager.selectedTelco, the same key getSavedMsisdn reads first.
		PrefsHelper.init(c, SHARED_PREFERENCE_NAME);

		PrefsHelper.putString(PayManager.selectedTelco, userId);
		PrefsHelper.commit();
	}

	@SuppressLint("NewApi")
	public static boolean hasPermission(Context context, String permission) {
		boolean flag = false;
		try {
			int result;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				result = context.checkSelfPermission(permission);
			} else {
				String packageName = context.getPackageName();
				result = context.getPackageManager().checkPermission(
						permission, packageName);
			}
			if (result == PackageManager.PERMISSION_GRANTED) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	public static boolean isSupportedImsi(String imsi) {
		boolean result = false;

		// Null, empty and the "0000000000" placeholder from getSubscriberId are rejected before
		// substring. Otherwise the first five characters must appear in the fixed list, and an
		// IMSI shorter than five characters throws StringIndexOutOfBoundsException.
		if (!TextUtils.isEmpty(imsi) && !"0000000000".equals(imsi)) {
			List<String> list = new ArrayList<String>();
			list.add("46000");
			list.add("46001");
			list.add("46002");
			list.add("46003");
			list.add("46004");
			list.add("46005");
			list.add("46006");
			list.add("46007");
			list.add("46009");
			list.add("46011");
			list.add("46020");
			list.add("45412");
			list.add("46000");
			result = list.contains(imsi.substring(0, 5));
		}
		return result;
	}

	/**
	 * 获取imei
	 * 
	 * @param con
	 *            环境
	 * @return imei号
	 */
	public static final String getImei(Context con) {
		// Returns empty when getDeviceId throws, for example without permission, and getDeviceId
		// itself may return null.
		String imeiString = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) con
					.getSystemService(Context.TELEPHONY_SERVICE);
			imeiString = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		return imeiString;
	}

	/**
	 * normalizeMsisdn
	 * 
	 * @param mobile
	 * @return
	 */
	public static String normalizeMsisdn(String mobile) {

		// Produces international form without a plus. With countryCode 62, "0812345" becomes
		// "812345" and then "62812345", "620812" becomes "62812", and "62812" is left unchanged.
		if (mobile.startsWith("0")) {

			mobile = mobile.substring(1, mobile.length());
		}
		if (mobile.startsWith(PayManager.countryCode + "0")) {

			mobile = mobile.replaceFirst(PayManager.countryCode + "0", PayManager.countryCode + "");
		} else if (!mobile.startsWith(String.valueOf(PayManager.countryCode))) {
			mobile = PayManager.countryCode + mobile;
		}

		return mobile;
	}

	/**
	 * 隐藏加载框
	 */
	public static void hideLoading() {

		// Acts only while the dialog is showing, and runs on the calling thread;
		// showMsisdnInputDialog calls it from its UI-thread runnable. Nulling loadingDialog makes
		// the next showLoading build a new dialog.
		Logger.info("hide loading:" + loadingDialog);
		if (loadingDialog != null && loadingDialog.isShowing()) {

			loadingDialog.cancel();
			loadingDialog.dismiss();
			if (loadingAnimation != null) {
				loadingAnimation.reset();
			}
			if (loadingCircle != null) {
				loadingCircle.clearAnimation();
			}
			loadingDialog = null;
			Logger.info("hide loading:" + loadingDialog);

		}
	}

	/**
	 * 重试未成功的充值
	 * 
	 * @param context
	 *            环境
	 */
	public static void retryPendingOrders(Context context) {
		// Makes one request per stored row on the calling thread and deletes a row only after HTTP
		// 200. A row with a null transactionId stops the pass, and a ServiceException ends it with
		// the remaining rows kept.
		final Context ctx = context;

		List<PendingOrder> pendingOrders = getPendingOrders(ctx);
		if (pendingOrders != null && pendingOrders.size() >= 0) {
			try {

				for (Iterator<PendingOrder> iterator = pendingOrders.iterator(); iterator
						.hasNext();) {
					PendingOrder order = iterator.next();
					if (order.transactionId != null) {

						String url = ChargeUrls.getBaseUrlOrDefault();
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("fwflag", "yes");
						params.put("transactionid", order.transactionId);
						params.put("desc", order.desc);
						params.put("actiontype", order.actionType);
						params.put("productid", order.productId);
						params.put("promotinId", order.promotionId);
						params.put("imsi", order.imsi);
						params.put("imei", order.imei);
						params.put("timestamp", order.timestamp);
						params.put("v", order.version);
						params.put("rv", order.rv);
						String temp = ParamCrypto.buildQuery(params).toString();
						// 充值失败或取消上传数据位置
						String encrypt = Encryptor.encrypt(temp+ PayManager.getSdkKey());

						params.put("encrypt", encrypt);
						if (HttpUtil.httpGet(ctx, url, temp,
								params).getCode() == HttpURLConnection.HTTP_OK) {
							Utils.deleteOrder(ctx, order.transactionId);
						}

					} else {
						break;
					}
				}

			} catch (ServiceException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取时间
	 * 
	 * @return 时间字符串
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTimestamp() {

		// Gives 17 digits of local time down to milliseconds, so equal-length values sort as text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

		return sdf.format(new Date());
	}

	/**
	 * 剥离国家码
	 * 
	 * @param msisdn
	 *            手机号码
	 * @return 去国家码之后号码
	 */
	public static String stripCountryCode(String msisdn) {
		// With countryCode 62, "+62812" becomes "62812" and then "812". A number without the code
		// comes back unchanged apart from a leading plus.
		if (msisdn.startsWith("+")) {

			msisdn = msisdn.substring(1, msisdn.length());
		}
		if (msisdn.startsWith(String.valueOf(PayManager.countryCode))) {

			msisdn = msisdn.substring(String.valueOf(PayManager.countryCode).length());
		}

		return msisdn;
	}

	/**
	 * 展示支付类型名字
	 * 
	 * @param paymode
	 *            支付类型
	 * @return 显示名字
	 */
	public static String getPaymentDisplayName(String paymode) {

		// Matching ignores case, and an unlisted mode is returned as given.
		String result = paymode;
		if (paymode.equalsIgnoreCase("line")) {
			 result = "LinePay";
		} else if (paymode.equalsIgnoreCase("indomog")) {
			 result = "Mogplay";
		} else if (paymode.equalsIgnoreCase("lytocard")) {
			 result = "Game-ON";
		} else if (paymode.equalsIgnoreCase("otc")) {
			 result = "Bayar di Mini Market";
		} else if (paymode.equalsIgnoreCase("bankcharge")) {
			 result = "Thailand Bank";
		} else if (paymode.equalsIgnoreCase("vnbank")) {
			 result = "Vietnam Bank";
		} else if(paymode.equalsIgnoreCase("idbank")) {
			result = "Mandri Bank";
		}

		return result;
	}

	private static boolean is3GNetwork(Context context) {
		// LTE, UMTS, HSPA variants, EVDO and eHRPD count as 3G. GPRS, EDGE, CDMA, 1xRTT, iDEN and
		// any unlisted type, including unknown, do not, and getNetworkType then reports 2G.
		boolean is3gFlag = true;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = telephonyManager.getNetworkType();
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			is3gFlag = false;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			is3gFlag = true;
			break;
		default:
			is3gFlag = false;
		}

		return is3gFlag;
	}

	/**
	 * 获取运营商名字
	 * 
	 * @param mobile
	 *            手机号码
	 * @return 运营商名字
	 */
	public static String getOperatorName(String mobile) {
		// Same normalisation and 10 to 15 length rule as isValidMsisdnForOperator. countryCode 86
		// gives china; otherwise the first list that matches, checked in a fixed order, names the
		// operator, and no match gives empty. The lists must already be filled, or hasPrefix
		// throws on null.
		String operatorName = "";
		if ((mobile.startsWith(PayManager.countryCode + "0")
				|| mobile.startsWith(PayManager.countryCode + "")) && PayManager.countryCode != 0) {
			mobile = mobile.substring(2, mobile.length());
		}
		if (!mobile.startsWith("0")) {
			mobile = "0" + mobile;
		}
		if (mobile.length() < 10 || mobile.length() > 15) {
			return operatorName;
		}

		if (PayManager.countryCode == 86) {
			operatorName = "china";
		} else {
			if (hasPrefix(indosatPrefixes, mobile)) {
				operatorName = "indosat";
			} else if (hasPrefix(smartfrenPrefixes, mobile)) {
				operatorName = Constants.SMARTFREN_OPERATOR_CODE;
			} else if (hasPrefix(hutchisonPrefixes, mobile)) {
				operatorName = "hutchison";
			} else if (hasPrefix(xlPrefixes, mobile)) {
				operatorName = "xl";
			} else if (hasPrefix(telkomselPrefixes, mobile)) {
				operatorName = "telkomsel";
			}

		}

		return operatorName;
	}

	/**
	 * Returns the label of the app's own manifest entry, looked up through the application
	 * context's PackageManager.
	 */
	public static String getAppName(Context _c) {

		ApplicationInfo ai = null;
		PackageManager pm = null;

		try {
			pm = _c.getApplicationContext().getPackageManager();
			ai = pm.getApplicationInfo(_c.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		String appName = (String) pm.getApplicationLabel(ai);
		return appName;
	}

	/**
	 * Appends built-in prefixes without clearing, so a second call duplicates entries.
	 * loadTelcoPrefixes clears these lists and replaces them.
	 */
	public static void initPrefixes() {
		Utils.initTelkomselPrefixes();
		Utils.initIndosatPrefixes();
		Utils.initXlPrefixes();
		Utils.initHutchisonPrefixes();
		Utils.initSmartfrenPrefixes();
	}

	public static String getLanguage(Context _c) {
		String language = "";
		language = _c.getResources().getConfiguration().locale.getLanguage();

		return language;
	}

	/**
	 * isChinaTimeZone 判断是否是有效区域
	 * 
	 * @return
	 */
	public static boolean isChinaTimeZone() {
		// True only when the zone id is in the listed set and its short standard-time name is
		// exactly GMT+08:00. A zone that reports an abbreviation instead of the GMT form fails the
		// second check.
		TimeZone tz = TimeZone.getDefault();

		boolean regionflag = tz.getID().equals("Asia/Shanghai")
				|| tz.getID().equals("Asia/Chongqing")
				|| tz.getID().equals("Asia/Harbin")
				|| tz.getID().equals("Asia/Hong_Kong")
				|| tz.getID().equals("Asia/Shanghai")
				|| tz.getID().equals("Asia/Taipei");
		boolean timeflag = (tz.getDisplayName(false, TimeZone.SHORT))
				.equals("GMT+08:00");

		return regionflag && timeflag;
	}

	/**
	 * 获取缓存用户id
	 * 
	 * @param c
	 *            环境
	 * @return 用户id
	 */
	public static String getSavedUserId(Context c) {
		// Reads the key that saveUserId writes, and gives an empty string when it is absent.
		PrefsHelper.init(c, Utils.SHARED_PREFERENCE_NAME);

		return PrefsHelper.getString(PayManager.selectedTelco, "");
	}

	/** 格式化 ，分隔 **/
	public static String formatWithCommas(String str) {
		// Groups characters in threes from the right by reversing, chunking and reversing back:
		// "1234567" becomes "7654321", then "765,432,1", then "1,234,567". Any character is
		// grouped, including a sign or decimal point.
		String _result = "";
		if (!TextUtils.isEmpty(str)) {
			StringBuilder sbf = new StringBuilder(str);
			String temp = sbf.reverse().toString();
			for (int i = 0; i < temp.length(); i++) {
				int a = i * 3 + 3;
				if (a > temp.length()) {
					_result += temp.substring(i * 3, temp.length());
					break;
				}
				_result += temp.substring(i * 3, (i * 3 + 3)) + ",";
			}
			if (_result.endsWith(",")) {
				_result = _result.substring(0, _result.length() - 1);
			}
			sbf = new StringBuilder(_result);
			return sbf.reverse().toString();
		}

		return _result;
	}

	/**
	 * 获取缓存的msisdn
	 * 
	 * @param c
	 *            环境
	 * @return msisdn
	 */
	public static String getSavedMsisdn(Context c) {
		// Prefers the value under the selected operator key and falls back to the shared msisdn
		// key, giving an empty string when neither exists.
		PrefsHelper.init(c, Utils.SHARED_PREFERENCE_NAME);

		String msisdnString = PrefsHelper.getString(PayManager.selectedTelco, "");
		if (TextUtils.isEmpty(msisdnString)) {
			msisdnString = PrefsHelper.getString("msisdn", "");
		} else {
			msisdnString = PrefsHelper.getString(PayManager.selectedTelco, "");
		}
		return msisdnString;
	}

	/**
	 * Same as formatWithCommas with groups of four and a space: "123456789" becomes "1 2345 6789".
	 */
	public static String formatWithSpaces(String str) {
		String _result = "";
		if (!TextUtils.isEmpty(str)) {
			StringBuilder sbf = new StringBuilder(str);
			String temp = sbf.reverse().toString();
			for (int i = 0; i < temp.length(); i++) {
				int a = i * 4 + 4;
				if (a > temp.length()) {
					_result += temp.substring(i * 4, temp.length());
					break;
				}
				_result += temp.substring(i * 4, (i * 4 + 4)) + " ";
			}
			if (_result.endsWith(" ")) {
				_result = _result.substring(0, _result.length() - 1);
			}
			sbf = new StringBuilder(_result);
			return sbf.reverse().toString();
		}

		return _result;
	}

	/**
	 * Built-in defaults, each four characters with a leading 0, matching numbers after the
	 * normalisation in getOperatorName.
	 */
	private static void initIndosatPrefixes() {
		if (indosatPrefixes == null) {
			indosatPrefixes = new ArrayList<String>();
		}
		indosatPrefixes.add("0814");
		indosatPrefixes.add("0815");
		indosatPrefixes.add("0816");
		indosatPrefixes.add("0855");
		indosatPrefixes.add("0856");
		indosatPrefixes.add("0857");
		indosatPrefixes.add("0858");
	}

	/**
	 * Fixed 16-byte IV for the CBC branch of decrypt; AES/CBC needs exactly 16 bytes or init
	 * throws.
	 */
	private static String getIv() {
		String iv = "zxcvbnmk09876543";
		return iv;
	}

	/**
	 * Appends defaults without clearing, like the other init methods called from initPrefixes.
	 */
	private static void initHutchisonPrefixes() {
		if (hutchisonPrefixes == null) {
			hutchisonPrefixes = new ArrayList<String>();
		}
		hutchisonPrefixes.add("0895");
		hutchisonPrefixes.add("0896");
		hutchisonPrefixes.add("0897");
		hutchisonPrefixes.add("0898");
		hutchisonPrefixes.add("0899");

	}

	/**
	 * Appends defaults without clearing; getOperatorName checks this list second.
	 */
	private static void initSmartfrenPrefixes() {
		if (smartfrenPrefixes == null) {
			smartfrenPrefixes = new ArrayList<String>();
		}
		smartfrenPrefixes.add("0881");
		smartfrenPrefixes.add("0882");
		smartfrenPrefixes.add("0883");
		smartfrenPrefixes.add("0884");
		smartfrenPrefixes.add("0885");
		smartfrenPrefixes.add("0886");
		smartfrenPrefixes.add("0887");
		smartfrenPrefixes.add("0888");
		smartfrenPrefixes.add("0889");

	}

	/**
	 * Appends defaults without clearing; getPrefixesString(2) returns this list.
	 */
	private static void initXlPrefixes() {
		if (xlPrefixes == null) {
			xlPrefixes = new ArrayList<String>();
		}

		xlPrefixes.add("0817");
		xlPrefixes.add("0818");
		xlPrefixes.add("0819");
		xlPrefixes.add("0831");
		xlPrefixes.add("0832");
		xlPrefixes.add("0838");
		xlPrefixes.add("0859");
		xlPrefixes.add("0877");
		xlPrefixes.add("0878");
		xlPrefixes.add("0879");
	}

	/**
	 * Appends defaults without clearing; isTelkomselNumber and getPrefixesString(1) read this
	 * list.
	 */
	private static void initTelkomselPrefixes() {
		if (telkomselPrefixes == null) {
			telkomselPrefixes = new ArrayList<String>();
		}

		telkomselPrefixes.add("0811");
		telkomselPrefixes.add("0812");
		telkomselPrefixes.add("0813");
		telkomselPrefixes.add("0821");
		telkomselPrefixes.add("0822");
		telkomselPrefixes.add("0823");
		telkomselPrefixes.add("0852");
		telkomselPrefixes.add("0853");
	}

}
