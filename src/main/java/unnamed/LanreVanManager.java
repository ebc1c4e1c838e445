/*
 * Runs a payment flow through shared static state. checkPreState copies a PaymentOrder into an
 * OrderInfo, gives it a step number, queues it in pendingOrders and sends event 5 to
 * resultHandler, which runs PaymentLogic while the paying flag is set. Channels that need card
 * input go first through showCardDialog, which collects the numbers and queues the order itself.
 * Result events reach handlerCallback, which builds a BlueMessage with price and description text
 * and reports listed error codes; notifyFinished then shows a result dialog and calls the
 * registered PrepareTask on the UI thread. loadConfig and initSdk read and store the endpoint URLs
 * with an hour stamp in preferences.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanreVanManager {

	/**
	 * Set true whenever an order is queued. Events 2 and 3 in PaymentResultHandler act only while
	 * it is true and clear it, so a second result for the same payment is dropped; the handler's
	 * catch block also clears it.
	 */
	private static boolean paying = false;
	/**
	 * Receives each finished BlueMessage in notifyFinished; while null, results still show their
	 * dialog but reach no listener.
	 */
	private static PrepareTask callback;
	public static boolean enabled = false;
	public static boolean ready = false;
	public static String apiUrl = null;
	public static String statUrl = null;
	public static String queryUrl = null;
	public static String orderHost = null;
	public static String userCenterHost = null;
	public static int versionTime = 0;
	public static String lastMessage = null;
	public static Map<String, String> paramMap = new HashMap<String, String>();
	/**
	 * Each queued OrderInfo carries the step chosen by checkPreState or by the card dialog's
	 * confirm handler.
	 */
	public static Vector<OrderInfo> pendingOrders = new Vector<OrderInfo>();
	/**
	 * Keyed by request code. putRequest keeps the first order for a code, and handlerCallback
	 * removes the entry to take its quantity as the reported price, so each entry is used at most
	 * once.
	 */
	static HashMap<String, PaymentOrder> pendingRequests = new HashMap<String, PaymentOrder>();
	public static int[] codeRange = null;
	public static int retryCount = 0;
	/**
	 * Written by showCardDialog for each channel and read by its confirm handler to decide whether
	 * the card number or the serial number is required; being static, it holds the setting of the
	 * most recently built dialog.
	 */
	static boolean bluecoinsMode = false;

	public static PrepareTask getCallback() {
		return callback;
	}

	/**
	 * Maps what to a step: 0 gives step 0, or 1 for item index 3, or 8 for the bank charge
	 * channel; 3 gives step 5 when an order number exists; 5, 6, 7, 8 and 9 give steps 6, 7, 9, 11
	 * and 12. Any other value queues nothing but still sends event 5. On an exception the
	 * ServiceException is built and caught on the spot, so the caller gets neither an error nor a
	 * result event.
	 */
	public static void checkPreState(int what, final int code, final PaymentOrder obj) {
		Logger.info("checkPreState");
		try {
			final OrderInfo order = new OrderInfo(obj);
			order.setPriceText(obj.getPriceText());
			// Must be set before event 5 is sent below, or the handler would skip
			// PaymentLogic.execute.
			paying = true;

			if (obj.isConfirmed()) {
				Utils.showLoading(obj.getActivity(), "", PaymentMessages.getText((byte) 3));
			}

			switch (what) {
			case 0:
				// The channel test runs after the item test and wins: an order with item index 3
				// on the bank charge channel ends at step 8, not 1.
				if (obj.getItemIndex() == 3) {
					order.setStep(1);
				} else {
					order.setStep(0);
				}
				if (obj.getChannel().equals("bankcharge")) {
					order.setStep(8);
				}
				pendingOrders.add(order);
				break;

			case 3:
				order.setStep(5);

				String orderNo = obj.getOrderNo();
				// An order number of only spaces, such as "  ", trims to length 0 and counts as
				// missing.
				if (orderNo != null && orderNo.trim().length() >= 1) {

					if (LanreVanManager2.isReady()) {
						Utils.showLoading(obj.getActivity(), "", PaymentMessages.getText((byte) 3));
					}

					pendingOrders.add(order);
				} else {
					// no card number yet: ask the user for the card details first
					obj.getActivity().runOnUiThread(new Runnable() {
						public void run() {
							showCardDialog(obj);
						}
					});
					// Returning skips event 5 here; the dialog's confirm handler queues its own
					// step 5 order and sends event 5 once the user enters the numbers.
					return;
				}
				break;

			case 5:
				order.setStep(6);
				pendingOrders.add(order);
				break;
			case 6:
				order.setStep(7);
				pendingOrders.add(order);
				break;

			case 7:
				order.setStep(9);
				pendingOrders.add(order);
				break;

			case 8:
				order.setStep(11);
				pendingOrders.add(order);
				break;

			case 9:
				order.setStep(12);
				pendingOrders.add(order);
				break;
			default:
				break;
			}

			// The requestCode argument carries what, which PaymentResultHandler does not read for
			// event 5.
			resultHandler.onResult(5, what, 0, order);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("error:checkPreState():");
			try {
				throw new ServiceException(PaymentErrorMessages.ERROR_404, "error:checkPreState()", e);
			} catch (ServiceException serviceException) {
				serviceException.printStackTrace();
			}
		}
	}

	/**
	 * Turns a finished order into a BlueMessage and hands it to notifyFinished. Loading is hidden
	 * on the UI thread first; the price comes from the pending request when one is stored, and the
	 * description text is picked by code and then overridden by any text the order carries.
	 */
	public static void handlerCallback(int code, final OrderInfo order) {
		Logger.info("handlerCallback");

		order.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.hideLoading();
			}
		});
		final BlueMessage message = new BlueMessage(code, order.getPriceText(), order.getDescription(), (order.getQuantity() + ""), order.getChannel());
		message.setOfflinePaymentCode(order.getPaymentCode());
		if (order.getChannel().equals("huawei")) {
			message.setPublisher("SMS");
		}
		// The entry under order.confirmed() is removed, not read. A stored quantity of 0 falls
		// back to the order's own: stored 0 and order 500 give price "500", stored 300 gives
		// "300".
		PaymentOrder pending = pendingRequests.remove(order.confirmed());
		if (pending != null) {
			final int price = pending.getQuantity() == 0 ? order.getQuantity() : pending.getQuantity();
			message.setPrice((price + ""));
		} else {
			message.setPrice(order.getQuantity() + "");
		}
		// Codes 405, 400 and 402 always use order.label as the description, even when it is empty;
		// code 600 uses it only when it has text. An empty result is replaced by the standard
		// message further down.
		if (code == PaymentErrorMessages.ERROR_405) {
			message.setPublisherAlias(order.label);
		} else if (code == PaymentErrorMessages.ERROR_400) {
			message.setPublisherAlias(order.label);
		} else if (code == PaymentErrorMessages.ERROR_402) {
			message.setPublisherAlias(order.label);
		} else if (code == PaymentErrorMessages.ERROR_600 && !TextUtils.isEmpty(order.label)) {
			message.setPublisherAlias(order.label);
		} else if (code == PaymentErrorMessages.BANK_CARD_NOT_BOUND) {
			// The assignment also writes the text into order.label, so the report tip and the log
			// line below carry the same text as the message.
			message.setPublisherAlias(order.label = PaymentMessages.getText((byte) 23) + " http://www.bankbinding.example/bank/");
			if (order.isConfirmed()) {
				showOfflineTips(order.getActivity());
			}
		} else {
			message.setPublisherAlias(PaymentErrorMessages.getMessage(code));
		}
		// The specific text a step set on the order goes with the result.
		if (!TextUtils.isEmpty(order.errorMessage) || !TextUtils.isEmpty(order.message)) {
			// errorMessage wins over message when both are set; either one replaces whatever the
			// code branch chose.
			message.setPublisherAlias(TextUtils.isEmpty(order.errorMessage) ? order.message : order.errorMessage);
		}
		if (TextUtils.isEmpty(message.getPublisherAlias())) {
			message.setPublisherAlias(PaymentErrorMessages.getMessage(code));
		}
		// Only codes listed in errorCodes are reported. The tip uses order.label when present
		// and the alias otherwise, and the SIM description records all three stored IMSI values.
		if (PayManager.errorCodes.contains(code)) {
			// Example: code 405 with an empty label and alias "X" gives the tip "ER405|X".
			String tip = "ER" + message.getCode() + "|" + (TextUtils.isEmpty(order.label) ? message.getPublisherAlias() : order.label);
			String imsi = PayManager.imsi;
			// Both branches record the same three IMSI fields; only the leading sim text depends
			// on Utils.isSimMissing().
			if (Utils.isSimMissing()) {
				imsi = ("single sim|imsi1:" + PayManager.subscriberId + "|imsi2:" + PayManager.lastImsi + "|send_imsi:" + PayManager.imsi);
			} else {
				imsi = "double sim|" + "imsi1:" + PayManager.subscriberId + "|imsi2:" + PayManager.lastImsi + "|send_imsi:" + PayManager.imsi;
			}
			Utils.reportTransaction(order.getActivity(), order.getPriceText(), tip, imsi + "|" + PayManager.selectedTelco + "|" + message.getPublisher(), 13);
		}

		Log.i("LanreVan", order.getItemIndex() + " result:code" + code + ", msg:" + order.label + " price :" + order.getQuantity());
		// notifyFinished throws a RuntimeException when the order has no activity, so this method
		// does too.
		notifyFinished(order.getActivity(), message, order.isConfirmed());
    }
	
	/**
	 * Builds the result dialog. The title text, its colour and the icon come from the code:
	 * success and pending share the success icon and green text; cancellation and every other code
	 * share the fail icon and red text.
	 */
	private static void showPayResultDialog(final Activity activity, BlueMessage message) {
		final AlertDialog builder = new AlertDialog.Builder(activity).create();
		// The dialog is shown before its window attributes and content view are set, so
		// setContentView below replaces the layout the alert installed on show.
		builder.show();
		Display d = activity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = builder.getWindow().getAttributes();
		if (LanreVanManager2.isSandbox()) {
			// Example: on a 1080-pixel-wide display the dialog is 648 pixels wide in sandbox mode
			// and 864 otherwise.
			lp.width = (int) (d.getWidth() * 0.6);
		} else {
			lp.width = (int) (d.getWidth() * 0.8);
		}
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		builder.getWindow().setAttributes(lp);
		View contentView = LayoutInflater.from(activity).inflate(Utils.getResourceId(activity, "layout", "bluep_pay_result"), null);

		ImageView statusImageView = (ImageView) contentView.findViewById(Utils.getResourceId(activity, "id", "iv_pay_result"));
		TextView toastTV = (TextView) contentView.findViewById(Utils.getResourceId(activity, "id", "tv_title"));
		TextView tip1TV = (TextView) contentView.findViewById(Utils.getResourceId(activity, "id", "textView1"));
		TextView tip2TV = (TextView) contentView.findViewById(Utils.getResourceId(activity, "id", "textView2"));
		TextView priceTV = (TextView) contentView.findViewById(Utils.getResourceId(activity, "id", "tv_payment_price"));
		TextView channelTV = (TextView) contentView.findViewById(Utils.getResourceId(activity, "id", "tv_payment_channel"));
		TextView descTV = (TextView) contentView.findViewById(Utils.getResourceId(activity, "id", "tv_payment_desc"));
		Button actionBtn = (Button) contentView.findViewById(Utils.getResourceId(activity, "id", "btn_ok"));
		String text = "";
		if (message.getCode() == PaymentErrorMessages.CHARGE_SUCCESS) {

			text = PaymentMessages.getText((byte) 30);
			statusImageView.setImageResource(Utils.getResourceId(activity, "drawable", "bluep_icon_success"));
			toastTV.setTextColor(Color.parseColor("#57DE40"));
		} else if (message.getCode() == PaymentErrorMessages.REQUEST_PENDING) {
			text = PaymentMessages.getText((byte) 31);
			statusImageView.setImageResource(Utils.getResourceId(activity, "drawable", "bluep_icon_success"));
			toastTV.setTextColor(Color.parseColor("#57DE40"));
		} else if (message.getCode() == PaymentErrorMessages.OPERATION_CANCELLED) {
			text = PaymentMessages.getText((byte) 10);
			statusImageView.setImageResource(Utils.getResourceId(activity, "drawable", "bluep_icon_fail"));
			toastTV.setTextColor(Color.parseColor("#FF7E7E"));
		} else {
			text = PaymentMessages.getText((byte) 32);
			statusImageView.setImageResource(Utils.getResourceId(activity, "drawable", "bluep_icon_fail"));
			toastTV.setTextColor(Color.parseColor("#FF7E7E"));
		}
		toastTV.setText(text);
		
		tip1TV.setText(PaymentMessages.getText((byte) 54));
		tip2TV.setText(PaymentMessages.getText((byte) 55));
		String channel = message.getPublisher();
		// country calling codes: 66 Thailand, 62 Indonesia, 84 Vietnam
		int channelCountry = 86;
		// The three channel groups take their country from the channel; a channel outside them
		// keeps 86 and falls back to PayManager.countryCode.
		if ("12call".equals(channel) || "truemoney".equals(channel) || "dtac".equals(channel)|| "bluecoins".equals(channel) || "line".equals(channel) ||"bankcharge".equals(channel)) {
			channelCountry = 66;
		} else if ("indomog".equals(channel) || "lytocard".equals(channel) || "atm".equals(channel)|| "atm_permata".equals(channel) || "atm_mandiri".equals(channel) || "otc".equals(channel) ||"idbank".equals(channel)) {
			channelCountry = 62;
		} else if ("mobifone".equals(channel) || "vinaphone".equals(channel) || "viettel".equals(channel) || "vtc".equals(channel)|| "vnbank".equals(channel) ) {
			channelCountry = 84;
		}
		String price = message.getPrice();
		// The channel group is tested first, and the network type only for a channel in no group.
		// A Thai channel therefore always shows THB whatever countryCode holds, an Indonesian or
		// Vietnamese one its own currency, and countryCode 86 also falls into the THB branch.
		int country = channelCountry == 86 ? PayManager.countryCode : channelCountry;
		if (country == 66 || country == 86) {
			// The THB amount is integer division by 100, so "1999" shows as 19THB and an empty
			// price as 0THB; a non-numeric price throws NumberFormatException, which nothing in
			// this method catches.
			price = (Integer.parseInt(TextUtils.isEmpty(price) ? "0" : price) / 100) + "THB";
		} else if (country == 62) {
			// IDR and VND amounts are shown as stored, with no division.
			price = price + "IDR";
		} else if (country == 84) {
			price = price + "VND";
		} else {
			price = (Integer.parseInt(TextUtils.isEmpty(price) ? "0" : price) / 100) + "THB";
		}
		priceTV.setText(price);
		
		// Example: "atm_permata" is shown as "atm permata".
		channelTV.setText(channel.contains("_") ? channel.replace("_", " ") : channel);
		descTV.setText(message.getPublisherAlias());
		builder.setContentView(contentView);
		// With outside touches ignored, the button below is the only control in the layout that
		// closes the dialog.
		builder.setCanceledOnTouchOutside(false);
		if (Build.VERSION.SDK_INT >= 19) {
			builder.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		actionBtn.setText(PaymentMessages.getText((byte) 0));
		actionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}

	/**
	 * Posts to the UI thread. The result dialog appears only when LanreVanManager2 is initialized
	 * and isCallbackNeeded accepts the message, while the callback is invoked either way, after
	 * the dialog.
	 */
	private static void notifyFinished(final Activity activity, final BlueMessage message, final boolean confirmed) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (LanreVanManager2.isInitialized() && isCallbackNeeded(message)) {
						showPayResultDialog(activity, message);
					}
					if (callback != null) {
						callback.onFinished(message);
					}
				}
			});
		} else {
			Logger.info("activity null");
			throw new RuntimeException("run on ui error,activity == null");
		}
	}

	/**
	 * Stores only when statUrl already has at least 3 characters, which loadConfig sets; if
	 * loadConfig failed and nulled statUrl, nothing is written. The stored hour stamp is what
	 * loadConfig later compares with the current one.
	 */
	public static void initSdk(final Activity activity, final String statUrlParam, final String apiUrlParam) {
		if (statUrl != null && statUrl.length() >= 3) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					PrefsHelper.init(activity, "LanreVan");
					PrefsHelper.putInt("version", 100040000);
					PrefsHelper.putString("LanreVan_statUrl", statUrlParam);
					PrefsHelper.putString("LanreVan_apiUrl", apiUrlParam);
					versionTime = PayInitializer.currentHourStamp();
					PrefsHelper.putInt("LanreVan_verionTime", versionTime);
					PrefsHelper.commit();
				}
			});
		}
	}


	/**
	 * Marks the order confirmed and shows a card entry dialog whose layout depends on sandbox mode
	 * and channel. The fields shown and bluecoinsMode are set per channel group; confirm validates
	 * the input and queues a step 5 order, and the close icon reports cancellation through event
	 * 14. Any setup exception reports ERROR_405 instead.
	 */
	private static void showCardDialog(final PaymentOrder order) {
		try {
			order.setConfirmed(true);
			final Context context = order.getActivity();
			final AlertDialog builder = new AlertDialog.Builder(context).create();
			builder.show();
			// The receiver dismisses the dialog on a home or recent apps press; the dismiss
			// listener unregisters it, so each dialog's receiver lives only as long as the dialog.
			final HomeKeyReceiver homeKeyReceiver = new HomeKeyReceiver(order.getActivity(), builder);
			homeKeyReceiver.register();
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					homeKeyReceiver.unregister();

				}
			});

			if (LanreVanManager2.isSandbox()) {
				if (order.getChannel().equals("dtac")) {
					builder.getWindow().setContentView(Utils.getResourceId(context, "layout", "bluep_by_otc_landscape_happy"));
				} else {
					builder.getWindow().setContentView(Utils.getResourceId(context, "layout", "bluep_by_otc_landscape"));
				}
			} else {
				if (order.getChannel().equals("dtac")) {
					builder.getWindow().setContentView(Utils.getResourceId(context, "layout", "bluep_pay_otc_portrait_happy"));
				} else {
					builder.getWindow().setContentView(Utils.getResourceId(context, "layout", "bluep_by_otc_portrait"));
				}
			}
			final EditText payEdit = (EditText) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "payEdit"));
			final TextView payTip = (TextView) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "payTip"));
			final Button payYesButton = (Button) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "paybyYes"));
			ImageView payNoIcon = (ImageView) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "paybyNo"));
			final ImageView tipIcon = (ImageView) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "tipIv"));
			final TextView serialTip = (TextView) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "Bluep_paySerialNoTip"));
			final EditText serialEdit = (EditText) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "Bluep_paySerialNoEdit"));
			final LinearLayout cardNoLayout = (LinearLayout) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "rl_CardNo_for_unipin"));
			final LinearLayout serialNoLayout = (LinearLayout) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "rl_serialNo_for_unipin"));

			final EditText unipinFirstInput = (EditText) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "et_unipin_first_input"));
			final EditText unipinLastInput = (EditText) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "et_unipin_last_input"));

			final EditText serialFirstInput = (EditText) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "et_Seral_first"));
			final EditText serialSecondInput = (EditText) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "et_Seral_second"));
			final EditText serialThirdInput = (EditText) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "et_Seral_third"));
			final EditText serialFourthInput = (EditText) builder.getWindow().findViewById(Utils.getResourceId(context, "id", "et_Seral_fourth"));

			// Focus runs through the four card parts, then the two serial parts, then the confirm
			// button, each watcher moving on when its field reaches its length.
			unipinFirstInput.addTextChangedListener(new SerialInputWatcher(unipinFirstInput, unipinLastInput, order.getActivity()));

			unipinLastInput.addTextChangedListener(new SerialInputWatcher(unipinLastInput, payYesButton, order.getActivity()));

			serialFirstInput.addTextChangedListener(new SerialInputWatcher(serialFirstInput, serialSecondInput, order.getActivity()));

			serialSecondInput.addTextChangedListener(new SerialInputWatcher(serialSecondInput, serialThirdInput, order.getActivity()));

			serialThirdInput.addTextChangedListener(new SerialInputWatcher(serialThirdInput, serialFourthInput, order.getActivity()));

			serialFourthInput.addTextChangedListener(new SerialInputWatcher(serialFourthInput, unipinFirstInput, order.getActivity()));

			payYesButton.setText(PaymentMessages.getText((byte) 0));
			tipIcon.setImageResource(Utils.getResourceId(context, "drawable", "bluep_logo_" + order.getChannel().toLowerCase()));
			// These four channels ask only for a card number: bluecoinsMode true makes the card
			// number the one required input.
			if (order.getChannel().equals("12call") || order.getChannel().equals("truemoney") || order.getChannel().equals("indomog") || order.getChannel().equals("lytocard")) {
				serialTip.setVisibility(View.GONE);
				bluecoinsMode = true;
				payEdit.setHint(PaymentMessages.getText((byte) 40));
				serialEdit.setVisibility(View.GONE);
				payTip.setTextSize(13.0f);
				payTip.setSingleLine(false);
				payTip.setTextColor(Color.BLACK);
				if (order.getChannel().equals("indomog")) {
					payTip.setVisibility(View.VISIBLE);
					payTip.setText("Note : Kamu dapat membeli voucher MOGPLAY di Alfamart dan 7-11 (Seven Eleven)");
				} else if (order.getChannel().equals("lytocard")) {
					payTip.setVisibility(View.VISIBLE);
					payTip.setText("Note : Kamu dapat membeli voucher game on melalui warnet dan indomaret terdekat");
				}
			} else if (order.getChannel().equals("bluecoins")) {
				serialTip.setVisibility(View.GONE);
				bluecoinsMode = true;
				payEdit.setHint(PaymentMessages.getText((byte) 40));
				// PayEditWatcher cuts pasted text longer than 30 characters down to its first run
				// of codeLength digits.
				payEdit.addTextChangedListener(new PayEditWatcher(payEdit, context));
				serialEdit.setVisibility(View.GONE);
				if (PayManager.appInfo.tipMode == 1) {
					payTip.setVisibility(View.VISIBLE);
					payTip.setTextColor(Color.BLUE);
					payTip.setGravity(Gravity.RIGHT);
					payTip.setText(PaymentMessages.getText((byte) 52));
					// The click acts only while the tip still shows text 52; after a failed
					// validation the tip shows text 4 and a click does nothing.
					payTip.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (payTip.getText().toString().equals(PaymentMessages.getText((byte) 52))) {
								Utils.callWallet(order.getActivity());
							}
						}
					});
				} else {
					payTip.setVisibility(View.GONE);
				}

			} else if (order.getChannel().equals("unipin")) {
				payEdit.setVisibility(View.GONE);
				serialEdit.setVisibility(View.GONE);
				bluecoinsMode = false;
				cardNoLayout.setVisibility(View.VISIBLE);
				serialNoLayout.setVisibility(View.VISIBLE);
			} else if (order.getChannel().equals("dtac")) {
				bluecoinsMode = false;
				serialEdit.setVisibility(View.VISIBLE);
			} else {
				bluecoinsMode = false;
				payEdit.setHint(PaymentMessages.getText((byte) 40));
				serialEdit.setHint(PaymentMessages.getText((byte) 41));
				serialTip.setVisibility(View.VISIBLE);
				serialEdit.setVisibility(View.VISIBLE);
			}
			// let the dialog take focus and show the soft keyboard
			builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			// Not cancelable, so the back key leaves it open; it closes through the close icon,
			// the home key receiver or a valid confirm.
			builder.setCancelable(false);
			if (Build.VERSION.SDK_INT >= 19) {
				builder.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			payYesButton.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View v) {
					try {
						String serialNo = "";

						String cardNo = "";

						// Example: parts "1234", "5678", "9012" and "34567890" give a 20-character
						// card number; the serial below becomes "IDMB" + first part + "S" + last
						// part.
						if (order.getChannel().equals("unipin")) {
							if (serialFirstInput != null && serialSecondInput != null && serialThirdInput != null
									&& serialFourthInput != null)
								cardNo = serialFirstInput.getText().toString()
										.trim()
										+ serialSecondInput.getText().toString()
										.trim()
										+ serialThirdInput.getText()
										.toString().trim()
										+ serialFourthInput.getText()
										.toString().trim();
						} else {
							if (payEdit != null) {
								// For this channel both fields join into the card number, and the
								// phone number is later set to "" since the serial is already
								// inside it.
								if (order.getChannel().equals("dtac")) {
									cardNo = payEdit.getText().toString()
											.trim()
											+ serialEdit.getText().toString()
											.trim();
								} else {
									cardNo = payEdit.getText().toString()
											.trim();
								}
							}
						}
						if (order.getChannel().equals("unipin")) {
							if (unipinFirstInput != null
									&& unipinLastInput != null)
								serialNo = "IDMB"
										+ unipinFirstInput.getText()
										.toString().trim()
										+ "S"
										+ unipinLastInput.getText()
										.toString().trim();
						} else {
							if (serialEdit != null)
								serialNo = serialEdit.getText().toString()
										.trim();
						}

						// Checks run in order: the split channel needs both serial parts;
						// otherwise a non-bluecoins channel needs a serial and a bluecoins channel
						// needs a card number. In non-bluecoins mode an empty card number passes
						// when a serial is present.
						if (order.getChannel().equals("unipin")
								&& ((unipinFirstInput.getText().toString()
								.trim() == null) || (unipinFirstInput
								.getText().toString().trim().length() < 1)
								|| (unipinLastInput.getText().toString()
								.trim() == null)
								|| (unipinLastInput.getText().toString()
								.trim().length() < 1))) {
							payTip.setText(PaymentMessages.getText((byte) 4));
							payTip.setTextColor(Color.RED);
							payTip.setVisibility(View.VISIBLE);
							lastClickTime = 0;
						} else if ((!bluecoinsMode) && (serialNo == null || serialNo.trim().length() < 1)) {
							payTip.setGravity(Gravity.LEFT);
							payTip.setText(PaymentMessages.getText((byte) 4));
							payTip.setVisibility(View.VISIBLE);
							if (order.getChannel().equals("12call")) {
								tipIcon.setImageResource(Utils.getResourceId(context, "drawable", "bluep_icon_one_calltip"));
							} else {
								tipIcon.setImageResource(Utils.getResourceId(context, "drawable", "bluep_icon_true_tip"));
							}
							lastClickTime = 0;
						} else if (bluecoinsMode && (cardNo == null || cardNo.trim().length() < 1)) {
							payTip.setGravity(Gravity.LEFT);
							payTip.setText(PaymentMessages.getText((byte) 4));
							payTip.setTextColor(Color.RED);
							payTip.setVisibility(View.VISIBLE);
							if (order.getChannel().equals("12call")) {
								tipIcon.setImageResource(Utils.getResourceId(context, "drawable", "bluep_icon_one_calltip"));
							} else if (order.getChannel().equals("dtac")) {
								tipIcon.setImageResource(Utils.getResourceId(context, "drawable", "bluep_icon_happy_tip"));
							} else if (order.getChannel().equals("truemoney")) {
								tipIcon.setImageResource(Utils.getResourceId(context, "drawable", "bluep_icon_true_tip"));
							}
							lastClickTime = 0;
						} else {
							Logger.info(serialNo);
							// cancel() also dismisses, which fires the dismiss listener and
							// unregisters the home key receiver.
							builder.cancel();
							if (LanreVanManager2.isReady()) {
								Utils.showLoading(order.getActivity(), "", PaymentMessages.getText((byte) 3));
							}
							OrderInfo newOrder = new OrderInfo(order);
							newOrder.setOrderNo(cardNo);

							// Non-bluecoins channels pass the serial as the phone number, except
							// the channel whose serial is already joined into the card number.
							if (cardNo != null && !bluecoinsMode) {
								if (order.getChannel().equals("dtac")) {
									newOrder.setPhoneNumber("");
								} else {
									newOrder.setPhoneNumber(serialNo);
								}
							} else {
								newOrder.setPhoneNumber("");
							}
							newOrder.setStep(5);
							Logger.info("confirm to pay");
							pendingOrders.add(newOrder);
							// The order queued from the dialog goes in at step 5, the same step
							// that case 3 of checkPreState uses for an order number that is
							// already known.
							paying = true;
							resultHandler.onResult(5, 0, 0, newOrder);

						}
					} catch (Exception e) {
						e.printStackTrace();
						OrderInfo newOrder = new OrderInfo(order);
						newOrder.label = "showCardDialog error";
						// handlerCallback shows the label "showCardDialog error" as the
						// description, since code 405 uses order.label.
						resultHandler.onResult(14, PaymentErrorMessages.ERROR_405, 0, newOrder);
					}
				}
			});
			payNoIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Event 14 reaches handlerCallback; isCallbackNeeded rejects a cancelled code,
					// so no result dialog appears, but the callback is still told.
					resultHandler.onResult(14, PaymentErrorMessages.OPERATION_CANCELLED, 0, new OrderInfo(order));
					builder.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			OrderInfo newOrder = new OrderInfo(order);
			newOrder.label = "showCardDialog error";
			resultHandler.onResult(14, PaymentErrorMessages.ERROR_405, 0, newOrder);
		}
	}

	public static void setCallback(PrepareTask obj) {
		callback = obj;
	}

	/**
	 * False for a cancelled code, for the offline atm and otc channels, and for the "line" channel
	 * while its request is pending; true for every other message.
	 */
	private static boolean isCallbackNeeded(BlueMessage message) {
		if (message.getCode() != PaymentErrorMessages.OPERATION_CANCELLED && !message.getPublisher().equalsIgnoreCase("atm") && !message.getPublisher().equalsIgnoreCase("atm_permata")&& !message.getPublisher().equalsIgnoreCase("atm_mandiri") && !message.getPublisher().equalsIgnoreCase("otc")
				&& !(message.getPublisher().equalsIgnoreCase("line") && message.getCode() == PaymentErrorMessages.REQUEST_PENDING)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The first order registered for a code stays; a duplicate returns false and replaces nothing.
	 */
	public static boolean putRequest(String requestCode, PaymentOrder order) {
		if (!pendingRequests.containsKey(requestCode)) {
			pendingRequests.put(requestCode, order);
			return true;
		}
		return false;
	}

	/**
	 * Returns the stored order's quantity, not a code, or defaultValue when the code has no entry.
	 */
	public static int getRequestCode(String requestCode, int defaultValue) {
		return pendingRequests.containsKey(requestCode) ? pendingRequests.get(requestCode).getQuantity() : defaultValue;
	}

	public static boolean isPaying() {
		return paying;
	}

	// picks the bluecoins number out of longer pasted text
	private static String extractDigits(String text) {
		// Matches the first run of exactly codeLength digits: with codeLength 16, a text holding
		// 20 digits in a row yields its first 16. With no match the result is "".
		String regex = "\\d{" + PayManager.appInfo.codeLength + "}";
		String bluecoinsNo = "";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			bluecoinsNo = matcher.group();
		} else {
			Logger.error("message did not contains the bluecoins no");
		}
		return bluecoinsNo;
	}

	/**
	 * Reads the stored URLs, falling back to the defaults. A stored hour stamp more than 500 away
	 * from the current one, in either direction, resets both URLs to the defaults and versionTime
	 * to 0. Any exception sets both URLs to null, which also makes initSdk skip storing.
	 */
	public static void loadConfig(Activity activity) {
		try {
			PrefsHelper.init(activity, "LanreVan");
			statUrl = PrefsHelper.getString("LanreVan_statUrl", ChargeUrls.getDefaultUrl());
			apiUrl = PrefsHelper.getString("LanreVan_apiUrl", Constants.getDefaultApiUrl());
			versionTime = PrefsHelper.getInt("LanreVan_verionTime", 0);
			int now = PayInitializer.currentHourStamp();
			if (Math.abs((versionTime - now)) > 500) {
				versionTime = 0;
				statUrl = ChargeUrls.getDefaultUrl();
				apiUrl = Constants.getDefaultApiUrl();
			}
		} catch (Exception e) {
			e.printStackTrace();
			statUrl = null;
			apiUrl = null;
		}
	}

	/**
	 * Moves focus to the next view when the watched field reaches its set length. The test is for
	 * an exact length, so pasting past the length in one change does not move focus.
	 */
	static class SerialInputWatcher implements TextWatcher {

		EditText mCurrent;
		TextView mNext;
		boolean isFull = false;
		Context context;

		public SerialInputWatcher(EditText current, TextView next, Context c) {
			mCurrent = current;
			mNext = next;

			context = c;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// move focus to the next field once this one is full
			if (mCurrent != null) {
				// Each field moves focus when it reaches its set length: 4 for the first three
				// card parts, 8 for the fourth, 1 for the unipin first input and 15 for the unipin
				// last input.
				if (mCurrent.getId() == Utils.getResourceId(context, "id", "et_Seral_first") && 4 == s.length() && mCurrent != null) {
					isFull = true;
				} else if (mCurrent.getId() == Utils.getResourceId(context, "id", "et_Seral_second") && 4 == s.length() && mCurrent != null) {
					isFull = true;
				} else if (mCurrent.getId() == Utils.getResourceId(context, "id", "et_Seral_third") && 4 == s.length() && mCurrent != null) {
					isFull = true;
				} else if (mCurrent.getId() == Utils.getResourceId(context, "id", "et_Seral_fourth") && 8 == s.length() && mCurrent != null) {
					isFull = true;
				} else if (mCurrent.getId() == Utils.getResourceId(context, "id", "et_unipin_first_input") && 1 == s.length() && mCurrent != null) {
					isFull = true;
				} else if (mCurrent.getId() == Utils.getResourceId(context, "id", "et_unipin_last_input") && 15 == s.length() && mCurrent != null) {
					isFull = true;
				}
				if (isFull) {
					// Cleared before focus moves so the next change to this field is judged
					// afresh.
					isFull = false;
					mCurrent.clearFocus();
					mNext.requestFocus();
				}
			}
		}
	}

	/**
	 * Dismisses the card dialog and hides loading when the system closes its dialogs for a home or
	 * recent apps press. Both register and unregister swallow exceptions, so unregistering a
	 * receiver that is not registered fails silently.
	 */
	static class HomeKeyReceiver extends BroadcastReceiver {
		private Context mContext;
		private AlertDialog mDialog;

		public HomeKeyReceiver(Context context, AlertDialog dialog) {
			this.mContext = context;
			this.mDialog = dialog;
		}

		public void register() {
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				mContext.registerReceiver(this, filter);
			} catch (Exception e) {

			}
		}

		public void unregister() {
			try {
				mContext.unregisterReceiver(this);
			} catch (Exception e) {
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
				// Only the "homekey" and "recentapps" reasons act; other reasons leave the dialog
				// open.
				String reason = intent.getStringExtra("reason");
				if ("homekey".equals(reason)) {
					Log.i("LanreVan", "home key");
					Utils.hideLoading();
					mDialog.dismiss();
				} else if ("recentapps".equals(reason)) {
					Utils.hideLoading();
					mDialog.dismiss();
					Log.i("LanreVan", "home key long press");
				}
			}
		}
	}

	/**
	 * Replaces long pasted text in the pay field with the digits found by extractDigits. The
	 * replacement runs onTextChanged again, and that nested call stops because the new text has
	 * codeLength digits or none, at most 30 when codeLength is 30 or less.
	 */
	static class PayEditWatcher implements TextWatcher {

		EditText mCurrent;
		Context context;

		public PayEditWatcher(EditText current, Context c) {
			this.mCurrent = current;
			context = c;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			if (mCurrent != null && mCurrent.getId() == Utils.getResourceId(context, "id", "payEdit") && s.length() > 30 && mCurrent != null) {
				mCurrent.setText(extractDigits(s.toString()));
			}
		}
	}

	/**
	 * Dispatches by event: 5 runs PaymentLogic while paying; 0 enters checkPreState; 3 finishes
	 * with requestCode as the result code; 2 shows loading and starts an order status query; 14
	 * finishes with no paying check. The cast fails with ClassCastException for an order that is
	 * not an OrderInfo, and the catch block then reports ERROR_405.
	 */
	public static class PaymentResultHandler implements ResultListener {

		@Override
		public void onResult(int event, int requestCode, int code, PaymentOrder order) {
			try {
				OrderInfo newOrder = (OrderInfo) order;
				switch (event) {
				case 5:
					Logger.info("onExecuted:SHOW_LOGIC");
					if (isPaying()) {
						PaymentLogic.execute(resultHandler);
					}
					break;
				case 0:
					Logger.info("onExecuted:SHOW_SEND_CHECK_SAFE");
					checkPreState(requestCode, code, newOrder);
					break;
				case 3:
					if (isPaying()) {
						Logger.info("onExecuted:SHOW_SMS_SEND_SUCCESS");
						paying = false;
						handlerCallback(requestCode, newOrder);
					}
					break;

				case 2:
					if (isPaying()) {
						Logger.info("onExecuted:SHOW_SMS_SEND_FINISH");
						paying = false;
						if (order.isConfirmed()) {
							Utils.showLoading(order.getActivity(), "", PaymentMessages.getFormattedText((byte) 5, new Object[]{4}));
						}
						// The status query is started here; its outcome is not handled in this
						// method.
						Utils.queryOrderStatus(order, order.getPriceText(), order.getRetryLimit());
					}
					break;

				case 14:
					handlerCallback(requestCode, newOrder);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				paying = false;
				e.printStackTrace();
				// Wraps the failing order in a fresh OrderInfo, which also works when the cast
				// above was what failed.
				handlerCallback(PaymentErrorMessages.ERROR_405, new OrderInfo(order));
			}
		}
	}

	/**
	 * The one handler every internal call in this class sends its events to.
	 */
	public static PaymentResultHandler resultHandler = new PaymentResultHandler();

	/**
	 * Shows the offline tips dialog on the UI thread with two rows hidden and fixed labels filled
	 * in; the go button opens the bank binding page through a VIEW intent and then closes the
	 * dialog.
	 */
	private static void showOfflineTips(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AlertDialog builder = new AlertDialog.Builder(activity).create();
				builder.show();
				View contentView = LayoutInflater.from(activity).inflate(Utils.getResourceId(activity, "layout", "bluep_tips_offline"), null);
				LinearLayout linear3Layout = (LinearLayout) contentView.findViewById(Utils.getResourceId(activity, "id", "linear3"));
				LinearLayout linear4Layout = (LinearLayout) contentView.findViewById(Utils.getResourceId(activity, "id", "linear4"));
				linear3Layout.setVisibility(View.GONE);
				linear4Layout.setVisibility(View.GONE);
				final TextView tv_offline_paymentcode_tip = (TextView) contentView.findViewById(Utils.getResourceId(activity, "id", "textView1"));
				final TextView tvAvailableRetailerTip = (TextView) contentView
						.findViewById(Utils.getResourceId(activity, "id", "textView2"));
				final TextView tvAvailableRetailer = (TextView) contentView.findViewById(Utils
						.getResourceId(activity, "id", "tv_offline_fee"));
				final TextView tv_offline_paymentcode_id = (TextView) contentView.findViewById(Utils.getResourceId(activity, "id", "tv_offline_paymentcode"));
				final Button gotoTipsBtn = (Button) contentView.findViewById(Utils.getResourceId(activity, "id", "btn_offline_goto_tips"));
				final Button btnCancel = (Button) contentView.findViewById(Utils.getResourceId(activity, "id", "btn_offline_concel"));
				tvAvailableRetailerTip.setText("Error:");
				tv_offline_paymentcode_tip.setText("Url:");
				tv_offline_paymentcode_id.setText(PaymentMessages.getText((byte) 23));
				tvAvailableRetailer.setText("http://www.bankbinding.example/bank/");
				builder.setContentView(contentView);
				gotoTipsBtn.setText(PaymentMessages.getText((byte) 24));
				gotoTipsBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse("http://www.bankbinding.example/bank/");
						intent.setData(content_url);
						activity.startActivity(intent);
						builder.dismiss();
					}
				});
				btnCancel.setText(PaymentMessages.getText((byte) 1));
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
			}
		});
	}
}
