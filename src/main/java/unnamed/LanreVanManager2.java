/*
 * Takes payment requests for SMS, SMS v2, wallet, offline, bank-charge and cash-card flows and
 * turns each one into a PaymentOrder that is handed to LanreVanManager. Most public entry points
 * follow the same path: they send a diagnostic report, validate the input, apply country and
 * currency rules, derive an integer price and then call doPay. doPay maps the channel name to an
 * action code, stores the order with LanreVanManager.putRequest, and then either shows a
 * confirmation dialog or dispatches straight to LanreVanManager.resultHandler. Failures surface as
 * ServiceException, and each entry point catches it and reports it through Utils.reportPayment.
 * State is shared through static PayManager fields, the callback registered on LanreVanManager,
 * and the singleton's payType field.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class LanreVanManager2 {
	/**
	 * Created lazily by getInstance; it is public and static, so other code can also read or
	 * replace it directly.
	 */
	public static LanreVanManager2 instance;
	private static boolean ready = false;
	private static boolean initialized = false;
	private static boolean sandbox = false;
	public final String TAG = "LanreVan";
	public final int stateIdle = 0;
	public final int stateBusy = 1;
	public final int stateDone = 2;

	/**
	 * Each doPay call passes this value to order.setRetryLimit. Because it lives on the singleton,
	 * a setPayType call carries over to every later order on every path, not just the call that
	 * set it.
	 */
	private byte payType = 6;

	private LanreVanManager2() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static LanreVanManager2 getInstance() {
		if (instance == null) {
			instance = new LanreVanManager2();
		}
		return instance;
	}

	/**
	 * Runs the checks in order, and the first one that fails wins. A null activity or callback
	 * raises a RuntimeException, which the public methods do not catch because they only catch
	 * ServiceException, so it reaches their caller. Every other failure is a ServiceException with
	 * ERROR_400. The limits are: transactionId 1 to 50 characters, propsName 1 to 50, customId up
	 * to 50, scheme up to 200, msisdn up to 15, cardNo up to 25, serialNo up to 20. For example, a
	 * 51-character transactionId is rejected.
	 */
	private void validateParams(Activity activity, PrepareTask callback, String customId, String transactionId,
								String propsName, String cardNo, String serialNo, int smsId,
								String publisher, String scheme, String msisdn) throws ServiceException {

		if (activity == null) {
			throw new RuntimeException("activity can not be null");
		}

		if (callback == null) {
			throw new RuntimeException("callback can not be null");
		}

		// The callback is registered before the remaining checks, so it is already set when one of
		// them throws.
		LanreVanManager.setCallback(callback);

		// Accepts 0 to 99 inclusive, so an smsId of 100 is rejected.
		if (smsId < 0 || smsId > 99) {
			throw new ServiceException(PaymentErrorMessages.ERROR_400, "smsID should just between 100 and 0");
		}

		if (TextUtils.isEmpty(propsName)) {
			throw new ServiceException(PaymentErrorMessages.ERROR_400, "propsName is null");
		}

		if (TextUtils.isEmpty(transactionId)) {
			throw new ServiceException(PaymentErrorMessages.ERROR_400, "transactionId is null");
		}

		if (transactionId.length() > 50) {
			throw new ServiceException(PaymentErrorMessages.ERROR_400, "transactionId length more than 50");
		}

		// customId, msisdn, cardNo and serialNo are optional: a null or empty value skips its
		// length check.
		if (!TextUtils.isEmpty(customId) && customId.length() > 50) {
			throw new ServiceException(PaymentErrorMessages.ERROR_400, "customId length more than 50");
		}

		// Unlike the optional fields, scheme is read without an emptiness test. The callers here
		// pass "" when they have no scheme.
		if (scheme.length() > 200) {
			throw new ServiceException(PaymentErrorMessages.ERROR_400, "scheme length more than 200");
		}

		if (propsName.length() > 50) {
			throw new ServiceException(PaymentErrorMessages.ERROR_400, "propsName length more than 50");
		}

		if (!TextUtils.isEmpty(msisdn) && msisdn.length() > 15) {
			throw new ServiceException(PaymentErrorMessages.ERROR_400, "msisdn length more than 15");
		}

		if (!TextUtils.isEmpty(cardNo) && cardNo.length() > 25) {
			throw new ServiceException(PaymentErrorMessages.ERROR_400, "cardNo length must be less  than 25");
		}

		if (!TextUtils.isEmpty(serialNo) && serialNo.length() > 20) {
			throw new ServiceException(PaymentErrorMessages.ERROR_400, "SerialNo length must be less than 20");
		}

		// Callers pass their channel name here, such as "SMS", "SMSV2" or a paymentCode, so the
		// channel itself must be one that PaymentChannels.isDefaultChannel accepts.
		if (!PaymentChannels.isDefaultChannel(publisher)) {
			throw new ServiceException(PaymentErrorMessages.ERROR_400, "publisher error: " + publisher);
		}
	}

	/**
	 * Sends one diagnostic report before validation, so attempts that later fail are still
	 * recorded. The sim label is chosen by Utils.isSimMissing(), and all three imsi values
	 * are included either way.
	 */
	private void reportDeviceInfo(Activity activity, String customId, String priceInfo, String detail) {
		String imsi = PayManager.imsi;
		String sim = Utils.isSimMissing() ? ("single sim|imsi1:" + PayManager.subscriberId + "|imsi2:" + PayManager.lastImsi + "|send_imsi:" + PayManager.imsi) :
				("double sim|imsi1:" + PayManager.subscriberId + "|imsi2:" + PayManager.lastImsi + "|send_imsi:" + PayManager.imsi);
		String model = PayManager.phoneModel;
		// The message joins its fields with "|". For example, paySms sends "|Phone
		// Model:M|payBySMS|SMS|price:100|" followed by the selected telco, with report code 15.
		// The callers pass transactionId as customId.
		Utils.reportTransaction(activity, customId, "|Phone Model:" + model + "|" + detail + "|" + priceInfo + "|" + PayManager.selectedTelco, sim, 15);
	}

	/**
	 * Used by paySms when the device channel type is 1. It reprices from currency and the price
	 * string, rejects a result of 0 or less, and sends channel "SMS", which doPay maps to action
	 * code 0.
	 */
	private void startSmsPayment(Activity activity, String transactionId, String currency, String price,
								 int smsId, String propsName, boolean useVip, PrepareTask callback) throws ServiceException {

		int value = PaymentOrder.getPriceFor(currency, price);

		if (value <= 0) {
			throw new ServiceException(PaymentErrorMessages.ERROR_405, "price error:" + price);
		}

		setPayType((byte) 6);
		doPay(activity, "000000SMS", transactionId, currency, propsName, "", "", value, smsId, "SMS", "", PayManager.getMsisdn(), useVip, callback);
	}

	/**
	 * Builds the order code and the order from PayManager's product, promotion and operator
	 * values, then fills in the channel-specific fields. Any exception raised inside, including
	 * one from a channel lookup, is rethrown as ERROR_405 with a generic message. The detail then
	 * survives only in the printed stack trace.
	 */
	final void doPay(Activity activity, String customId, String transactionId, String currency, String propsName,
					 String cardNo, String serialNo, int price, int smsId, String payChannel, String scheme,
					 String msisdn, boolean useVip, final PrepareTask callback) throws ServiceException {
		try {
			Logger.info("pay");

			// The callback is registered again here, so orders started from the offline dialog's
			// buttons also register the callback they were given.
			LanreVanManager.setCallback(callback);

			OrderCodeBuilder orderCode = new OrderCodeBuilder(PayManager.operatorId, PayManager.getProductId(), 2, price, PayManager.getPromotionId());

			PaymentOrder order = new PaymentOrder(activity, customId, PayManager.getProductId(), PayManager.getPromotionId(),
					transactionId, msisdn, propsName, orderCode, useVip, PayManager.operatorId);

			order.setSmsId(smsId);

			// The channel name picks the action code: "SMS" or "bankcharge" give 0, "SMSV2" gives
			// 9, the dcb names or "telenor" give 5, "line", "vnbank" or "idbank" give 6, the atm
			// and "otc" names give 7, and "huawei" gives 8. Any other name gives 3. For example,
			// "atm_permata" maps to 7, while "dtac" falls through to 3.
			int actionCode;
			// channels that skip the confirmation dialog
			boolean skipConfirm = false;

			if (payChannel.equals("SMS")
					|| payChannel.equals("bankcharge")) {
				actionCode = 0;
			} else {
				if (payChannel.equals("SMSV2")) {
					actionCode = 9;
				} else {
					if (isDcbChannel(payChannel)
							|| payChannel.equals("telenor")) {
						actionCode = 5;
					} else {
						if (payChannel.equals("line")
								|| payChannel.equals("vnbank")
								|| payChannel.equals("idbank")) {
							actionCode = 6;
							// Only channels with action code 6 store a scheme on the order.
							order.setScheme(scheme);
						} else {
							if (payChannel.equals("atm")
									|| payChannel.equals("otc")
									|| payChannel.equals("atm_permata")
									|| payChannel.equals("atm_mandiri")) {
								actionCode = 7;
							} else {
								if (payChannel.equals("huawei")) {
									actionCode = 8;
								} else {
									// For any channel not named above, cardNo is stored as the
									// order number and serialNo as the phone number. These orders
									// skip the confirmation dialog.
									order.setOrderNo(cardNo);
									order.setPhoneNumber(serialNo);
									actionCode = 3;
									skipConfirm = true;
								}
							}
						}
					}
				}
			}

			// The order keeps the channel name as its short code and the integer price as its
			// quantity.
			order.setShortCode(payChannel);
			order.setRetryLimit(this.payType);
			order.setCurrency(currency);
			order.setQuantity(price);

			// When initialisation has not succeeded, an ERROR_405 result with the init-failure
			// label is dispatched through the handler and the order goes no further.
			if (!PayManager.isInitSucceeded()) {
				// The label is set before dispatching so the handler receives the init-failure
				// text with the order.
				order.label = PaymentMessages.getText((byte) 7);

				LanreVanManager.resultHandler.onResult(14,
						PaymentErrorMessages.ERROR_405, 0, order);
				return;
			}

			// The order is keyed by transactionId. If storing fails, the failure is only reported,
			// and the handler never receives this order.
			boolean stored = LanreVanManager.putRequest(transactionId, order);

			if (!stored) {
				Utils.reportPayment(activity, transactionId, "" + price, PaymentErrorMessages.ERROR_405, payChannel,
						"order insert into order list error");
			} else {
				Logger.info("begin to deal billing");

				// The wrapped order is passed to PayConfirmListener, whose constructor takes a
				// PaymentOrder, so OrderInfo must be usable as one.
				final OrderInfo info = new OrderInfo(order);

				// The confirmation dialog is shown only when LanreVanManager.enabled is set and the
				// channel does not skip it. Cancelling dispatches OPERATION_CANCELLED for the same
				// order.
				if (LanreVanManager.enabled && !skipConfirm) {
					String tips = PaymentMessages.getText((byte) 15);

					Utils.showAlert(info.getActivity(), "TIPS", tips, new PayConfirmListener(info, actionCode, 0),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									LanreVanManager.resultHandler.onResult(14,
											PaymentErrorMessages.OPERATION_CANCELLED, 0, info);
								}
							});
				} else {
					// Without a dialog, the handler receives code 0 with the action code straight
					// away.
					LanreVanManager.resultHandler.onResult(0, actionCode, 0, info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceException(PaymentErrorMessages.ERROR_405, "ERROR:do pay get an error.");
		}
	}

	/**
	 * Fails with ERROR_600 when closedTelcos holds an entry keyed by the selected telco, using
	 * that entry as the message. It also fails with NO_SIM_CARD when no products are loaded,
	 * including a null map.
	 */
	private boolean checkAccountStatus() throws ServiceException {
		if (PayManager.closedTelcos.containsKey(PayManager.selectedTelco)) {
			throw new ServiceException(PaymentErrorMessages.ERROR_600, PayManager.closedTelcos.get(PayManager.selectedTelco));
		}

		if (PayManager.productMap == null || PayManager.productMap.size() < 1) {
			throw new ServiceException(PaymentErrorMessages.NO_SIM_CARD,
					PaymentErrorMessages.getMessage(PaymentErrorMessages.NO_SIM_CARD));
		}

		return true;
	}

	/**
	 * Parses the price as a plain integer first, so "500" gives 500. Any text that fails to parse,
	 * such as "5.00", is priced by PaymentOrder.getPriceFor instead. payByWallet and
	 * payByBankCharge pass currency as the first argument.
	 */
	private int parsePrice(String propsName, String price) {
		int value = 0;

		try {
			value = Integer.parseInt(price);
		} catch (Exception e) {
			value = PaymentOrder.getPriceFor(propsName, price);
		}

		return value;
	}

	/**
	 * Builds the dialog on the UI thread, because callers may not be on it. The dialog is not
	 * cancelable, so it closes only through the image or the two buttons.
	 */
	private void showOfflineTips(final Activity activity, final String transactionId, final String customId,
								 final String currency, final int price, final String propsName,
								 final String msisdn, final boolean useVip, final PrepareTask callback) throws ServiceException {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final AlertDialog dialog = new AlertDialog.Builder(activity).create();
				// The dialog is shown before setContentView, and the inflated layout then replaces
				// the alert's content.
				dialog.show();
				dialog.setCancelable(false);

				LayoutInflater inflater = LayoutInflater.from(activity);

				View view = inflater.inflate(Utils.getResourceId(activity, "layout", "bluep_tips_offline"), null);
				LinearLayout layout3 = (LinearLayout) view.findViewById(Utils.getResourceId(activity, "id", "linear3"));
				layout3.setVisibility(View.GONE);

				TextView header = (TextView) view.findViewById(Utils.getResourceId(activity, "id", "textView1"));
				TextView expense = (TextView) view.findViewById(Utils.getResourceId(activity, "id", "textView2"));
				TextView hint = (TextView) view.findViewById(Utils.getResourceId(activity, "id", "textView4"));

				TextView mHandleFee = (TextView) view.findViewById(Utils.getResourceId(activity, "id", "tv_offline_fee"));
				TextView mTotalFee = (TextView) view.findViewById(Utils.getResourceId(activity, "id", "tv_offline_price"));
				TextView mPayCode = (TextView) view.findViewById(Utils.getResourceId(activity, "id", "tv_offline_paymentcode"));

				Button okBtn = (Button) view.findViewById(Utils.getResourceId(activity, "id", "btn_offline_goto_tips"));
				Button cancelBtn = (Button) view.findViewById(Utils.getResourceId(activity, "id", "btn_offline_concel"));
				ImageView paybyNo = (ImageView) view.findViewById(Utils.getResourceId(activity, "id", "paybyNo"));

				paybyNo.setVisibility(View.VISIBLE);

				hint.setText(PaymentMessages.getText((byte) 26));
				header.setText(PaymentMessages.getText((byte) 27));
				expense.setText("Jumlah Tagihan");
				mHandleFee.setText("Rp." + Utils.formatWithCommas("" + PayManager.payConfig.offlineFee));
				mTotalFee.setText("Rp." + Utils.formatWithCommas("" + price));
				// The amount due is the offline fee plus the price. For example, a fee of 5000 and
				// a price of 20000 display as "Rp." with 25000 formatted by
				// Utils.formatWithCommas.
				mPayCode.setText("Rp." + Utils.formatWithCommas("" + (PayManager.payConfig.offlineFee + price)));

				dialog.setContentView(view);
				okBtn.setText("Mandiri");

				// Tapping the image closes the dialog and reports OPERATION_CANCELLED under "atm"
				// without starting an order.
				paybyNo.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						Utils.reportPayment(activity, transactionId, "" + price, PaymentErrorMessages.OPERATION_CANCELLED, "atm",
								PaymentMessages.getText((byte) 10));
					}
				});
				// The positive button starts the order on "atm_mandiri". A ServiceException is
				// reported with ERROR_405, and the dialog is dismissed in either case.
				okBtn.setOnClickListener(new DebouncedClickListener() {
					@Override
					public void onDebouncedClick(View v) {
						try {
							doPay(activity, customId, transactionId, currency, propsName, null, null, price, 0,
									"atm_mandiri", "", msisdn, useVip, callback);
						} catch (ServiceException e) {
							Utils.reportPayment(activity, transactionId, "" + price,
									PaymentErrorMessages.ERROR_405, "atm_mandiri",
									e.getMessage());
						}
						dialog.dismiss();
					}
				});
				cancelBtn.setText("Permata");
				// The second button mirrors the first but uses "atm_permata".
				cancelBtn.setOnClickListener(new DebouncedClickListener() {
					@Override
					public void onDebouncedClick(View v) {
						try {
							doPay(activity, customId, transactionId, currency, propsName, null, null, price, 0,
									"atm_permata", "", msisdn, useVip, callback);
						} catch (ServiceException e) {
							Utils.reportPayment(activity, transactionId, "" + price,
									PaymentErrorMessages.ERROR_405, "atm_permata",
									e.getMessage());
						}
						dialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Matches the names exactly and case-sensitively. doPay gives these channels action code 5.
	 */
	private static boolean isDcbChannel(String channel) {
		return channel.equals("dcb")
				|| channel.equals("dcb_indosat")
				|| channel.equals("dcb_smartfren")
				|| channel.equals("dcb_xl");
	}

    /*************************** public area **************************************************/

	public static void setSandbox(boolean b) {
		sandbox = b;
	}

	public static void setReady(boolean b) {
		ready = b;
	}

	public static boolean isSandbox() {
		return sandbox;
	}

	public static boolean isReady() {
		return ready;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * Changes the retry limit for every later doPay call on this instance, not just the next one.
	 */
	public void setPayType(byte type) {
		payType = type;
	}

    /* public api */

	public void payBySmsV2(final Activity activity, String transactionId, String currency, String price, int smsId,
			String propsName, String telco, boolean useVip, PrepareTask callback) {
		// Runs the report, validation, account check, currency rules, routing, pricing and doPay
		// in that order. Any ServiceException is reported with its own error code under "SMSV2".
		try {
			reportDeviceInfo(activity, transactionId, "price:" + price, "payBySMSV2|SMSV2");

			validateParams(activity, callback, "", transactionId, propsName, "", "", smsId, "SMSV2", "", PayManager.getMsisdn());

			checkAccountStatus();

			// Each currency needs a matching country code or 86, and code 86 accepts only THB,
			// IDR, VND or TRF. For example, countryCode 84 with "THB" fails here, and countryCode
			// 86 with "USD" fails at the fourth check.
			if (currency.equals("THB") && PayManager.countryCode != 66 && PayManager.countryCode != 86) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "SIM error:currency is 'THB',SIM must be China or Thailand.");
			}

			if (currency.equals("IDR") && PayManager.countryCode != 62 && PayManager.countryCode != 86) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "SIM error:currency is 'IDR',SIM must be China or Indonesia.");
			}

			if (currency.equals("VND") && PayManager.countryCode != 84 && PayManager.countryCode != 86) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "SIM error:currency is 'VND',SIM must be China or Vietnam.");
			}

			if (PayManager.countryCode == 86 && !currency.equals("THB") && !currency.equals("IDR")
					&& !currency.equals("VND") && !currency.equals("TRF")) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "Currency error:currency " + currency
						+ " is not support in China.");
			}

			String channel = "SMSV2";
			// SIMs with country code 62 are routed to the huawei channel. A non-empty telco
			// then replaces the global PayManager.selectedTelco.
			if (PayManager.countryCode == 62) {
				channel = "huawei";
				if (!TextUtils.isEmpty(telco)) {
					PayManager.selectedTelco = telco;
				}
			}

			Logger.info("begin to deal order:" + transactionId);

			int value = PaymentOrder.getPriceFor(currency, price);

			if (value <= 0) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "price error:" + price);
			}

			// The retry limit is reset to 6 before the order is built, whatever an earlier
			// setPayType chose.
			setPayType((byte) 6);

			// A null propsName is passed as "" so the order never holds null.
			doPay(activity, "000000SMSV2", transactionId, currency, (propsName == null ? "" : propsName), "", "", value, smsId, channel, "", PayManager.getMsisdn(), useVip,
					callback);
		} catch (ServiceException se) {
			se.printStackTrace();
			Utils.reportPayment(activity, transactionId, price, se.getErrorCode(), "SMSV2", se.getMessage());
		}
	}

	/**
	 * paymentCode is both the validated publisher and doPay's channel. This path skips the account
	 * and country checks, and it reports every failure as ERROR_405, whatever code the exception
	 * carried.
	 */
	public void payByWallet(final Activity activity, String customId, String transactionId, String currency, String price,
			final String propsName, String paymentCode, String scheme, boolean useVip, PrepareTask callback) {
		try {
			reportDeviceInfo(activity, transactionId, "price:" + price, "payByWallet|" + paymentCode);

			validateParams(activity, callback, customId, transactionId, propsName, "", "", 0, paymentCode, scheme, PayManager.getMsisdn());

			int value = parsePrice(currency, price);

			if (value <= 0) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "price error;" + price);
			}

			doPay(activity, customId, transactionId, currency, propsName, null, null, value, 0, paymentCode, scheme, PayManager.getMsisdn(), useVip, callback);
		} catch (ServiceException se) {
			se.printStackTrace();
			Utils.reportPayment(activity, transactionId, price, PaymentErrorMessages.ERROR_405, paymentCode, se.getMessage());
		}
	}

	/**
	 * The price must be a plain integer of at least 10000, so "9999" is rejected, "10000" passes
	 * and "10000.5" fails to parse. Validation uses PayManager.getMsisdn, but the order gets the
	 * fixed value "123456". The "atm" method opens the bank chooser dialog, and every other method
	 * goes to doPay directly.
	 */
	public void payByOffline(final Activity activity, String transactionId, String customId, String currency, String price,
			final String propsName, String payByMethod, boolean useVip, PrepareTask callback) {
		try {
			reportDeviceInfo(activity, transactionId, "price:" + price, "payByOffline|" + payByMethod);

			validateParams(activity, callback, customId, transactionId, propsName, "", "", 0, payByMethod, "", PayManager.getMsisdn());

			int value = 0;

			try {
				value = Integer.parseInt(price);
			} catch (Exception e) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "parse to int error.price error:" + price);
			}

			if (value <= 0) {
				// The same formatted text is logged and then carried by the exception.
				Logger.error(PaymentMessages.formatPlaceholders(PaymentMessages.getText((byte) 12), new Object[] { "price="+ price + " error!" }));
				throw new ServiceException(PaymentErrorMessages.ERROR_405,PaymentMessages.formatPlaceholders(PaymentMessages.getText((byte) 12), new Object[] { "price="+ price + " error!" }));
			}

			if (value < 10000) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "price must more than 10000");
			}

			if (payByMethod.equals("atm")) {
				showOfflineTips(activity, transactionId, customId, currency, value, propsName, "123456", useVip, callback);
			} else {
				doPay(activity, customId, transactionId, currency, propsName, null, null, value, 0, payByMethod, "", "123456", useVip, callback);
			}

		} catch (ServiceException se) {
			se.printStackTrace();
			Utils.reportPayment(activity, transactionId, price, se.getErrorCode(), payByMethod, se.getMessage());
		}
	}

	/**
	 * This path skips the diagnostic report and validateParams. The SIM and support checks apply
	 * only when paymentCode is "bankcharge", and an empty imsi or the exact value "0000000000"
	 * counts as no SIM card.
	 */
	public void payByBankCharge(final Activity activity, String transactionId, String currency, String price,
			String propsName, String paymentCode, boolean useVip, PrepareTask callback) {
		try {
			// The callback is registered first, so the SIM and support failures below reach it.
			LanreVanManager.setCallback(callback);
			if ("bankcharge".equals(paymentCode) && (TextUtils.isEmpty(PayManager.imsi) || PayManager.imsi.equals("0000000000"))) {
				throw new ServiceException(PaymentErrorMessages.NO_SIM_CARD,
						PaymentErrorMessages.getMessage(PaymentErrorMessages.NO_SIM_CARD));
			}

			if ("bankcharge".equals(paymentCode) && !PayManager.payConfig.bankChargeSupported) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "Bank charge not support");
			}

			int value = parsePrice(currency, price);

			if (value <= 0) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "price error:" + price);
			}

			// Null currency or propsName become "" before the order is built.
			doPay(activity, "", transactionId, currency == null ? "" : currency, propsName == null ? ""
					: propsName, "", "", value, 0, paymentCode, "", PayManager.getMsisdn(), useVip, callback);
		} catch (ServiceException se) {
			se.printStackTrace();
			Utils.reportPayment(activity, transactionId, price, se.getErrorCode(), paymentCode, se.getMessage());
		}
	}

	/**
	 * The order is built with price 0 and currency "TRF", and useVip is always false. Validation
	 * runs on the paymentCode as given, so "happy" is checked as a publisher before it is renamed.
	 */
	public boolean payByCashcard(final Activity activity, String customId, String transactionId, String propsName,
			String paymentCode, String cardNo, String serialNo, PrepareTask callback) {
		try {
			reportDeviceInfo(activity, transactionId, "price:" + 0, "payByCashcard|" + paymentCode);

			validateParams(activity, callback, customId, transactionId, propsName, cardNo, serialNo, 0, paymentCode, "", PayManager.getMsisdn());

			// The rename happens after validation, so doPay sees "dtac". That name is not in
			// doPay's list, so it gets action code 3.
			if ("happy".equals(paymentCode)) {
				paymentCode = "dtac";
			}

			doPay(activity, customId == null ? "" : customId, transactionId, "TRF", propsName == null ? "" : propsName, cardNo == null ? "" : cardNo, serialNo == null ? ""
					: serialNo, 0, 0, paymentCode, "", PayManager.getMsisdn(), false, callback);
		} catch (ServiceException se) {

			se.printStackTrace();
			Utils.reportPayment(activity, transactionId, "0", se.getErrorCode(), paymentCode, se.getMessage());
		}

		// The method returns true whether or not the payment started; failures are visible only
		// through reportPayment.
		return true;
	}

	/**
	 * Routes by PayManager.deviceInfo.channelType: type 1 goes to startSmsPayment, 2 to "dcb", 3
	 * to "dcb_indosat", and 4, 6 or 7 to "huawei". Any other type, or missing device info, is
	 * refused.
	 */
	public void paySms(Activity activity, String transactionId, String currency, String price, int smsId,
			String propsName, boolean useVip, PrepareTask callback) {
		try {
			reportDeviceInfo(activity, transactionId, "price:" + price, "payBySMS|SMS");

			validateParams(activity, callback, "", transactionId, propsName, "", "", smsId, "SMS", "", PayManager.getMsisdn());

			checkAccountStatus();

			if (currency.equals("THB") && PayManager.countryCode != 66 && PayManager.countryCode != 86) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "SIM error:currency is 'THB',SIM must be China or Thailand.");
			}

			if (currency.equals("IDR") && PayManager.countryCode != 62 && PayManager.countryCode != 86) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "SIM error:currency is 'IDR',SIM must be China or Indonesia.");
			}

			if (currency.equals("VND") && PayManager.countryCode != 84 && PayManager.countryCode != 86) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "SIM error:currency is 'VND',SIM must be China or Vietnam.");
			}

			if (PayManager.countryCode == 86 && !currency.equals("THB") && !currency.equals("IDR")
					&& !currency.equals("VND") && !currency.equals("TRF")) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "Currency error:currency " + currency
						+ " is not support in China.");
			}

			Logger.info("begin to deal order:" + transactionId);

			String channel = null;

			if (PayManager.deviceInfo != null) {
				switch (PayManager.deviceInfo.channelType) {
				case 1:
					Logger.info("begin trade use original channel");
					// Returning here keeps doPay from running a second time for the same order.
					startSmsPayment(activity, transactionId, currency, price, smsId, propsName, useVip, callback);
					return;
				case 2:
					channel = "dcb";
					break;
				case 3:
					channel = "dcb_indosat";
					break;
				case 4:
				case 6:
				case 7:
					channel = "huawei";
					break;
				default:
					break;
				}
			}

			// Device info that is not loaded, or a channel type with no channel above, is refused
			// here rather than reaching doPay without a channel.
			if (channel == null) {
				throw new ServiceException(PaymentErrorMessages.ERROR_405, "SMS channel type not supported");
			}

			int value = PaymentOrder.getPriceFor(currency, price);

			if (value <= 0) {
				Logger.error(PaymentMessages.formatPlaceholders(PaymentMessages.getText((byte) 12), new Object[] { "price="
						+ price + " error!" }));
				throw new ServiceException(PaymentErrorMessages.ERROR_405,PaymentMessages.formatPlaceholders(PaymentMessages.getText((byte) 12), new Object[] { "price="
						+ price + " error!" }));
			}

			doPay(activity, "", transactionId, currency == null ? "" : currency, propsName == null ? ""
					: propsName, "", "", value, smsId, channel, "", PayManager.getMsisdn(), useVip, callback);
		} catch (ServiceException se) {
			se.printStackTrace();
			Utils.reportPayment(activity, transactionId, price, se.getErrorCode(), "SMS", se.getMessage());
		}
	}

	/**
	 * Handles the buttons of doPay's confirmation dialog. The positive button dispatches the
	 * stored action code with the order, and the negative button only dismisses the dialog.
	 */
	class PayConfirmListener implements DialogInterface.OnClickListener {
		private long lastClickTime = 0;
		int actionCode;
		int extra;
		PaymentOrder order;

		public PayConfirmListener(PaymentOrder order, int actionCode,
				int extra) {
			this.order = order;
			this.actionCode = actionCode;
			this.extra = extra;
		}

		public void onClick(DialogInterface dialog, int which) {
			long time = Calendar.getInstance().getTimeInMillis();
			// A click within 60000 ms of the last accepted one is ignored, on either button. With
			// lastClickTime at 0, the first click always passes. For example, after a click at
			// time T, a click at T+30000 is ignored and one at T+61000 is handled.
			if (time - lastClickTime < 60000L)
				return;

			lastClickTime = time;
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				LanreVanManager.resultHandler.onResult(0, actionCode, 0, order);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
			}
		}
	}
}
