package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanrevan.ui.BankActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the step of each queued order off the UI thread. Steps: 0, 1 and 12 the product SMS, 5 the
 * cash card, 6 and 11 the carrier dialog, 7 LINE pay or the bank page, 8 the bank charge, 9 the
 * offline payment code. Each order ends in one result through the listener (event 14 or 3), or is
 * handed to the status poll (event 2), which ends in one.
 */
public class PaymentLogic {

    public static void execute(final ResultListener listener) {
        while (!LanreVanManager.pendingOrders.isEmpty()) {
            final OrderInfo order = LanreVanManager.pendingOrders.remove(0);
            new Thread(new Runnable() {
                public void run() {
                    runStep(order, listener);
                }
            }).start();
        }
    }

    private static void runStep(OrderInfo order, ResultListener listener) {
        try {
            Logger.info("run step " + order.getStatus() + " of " + order.getTransactionId());
            switch (order.getStatus()) {
            case 0:
            case 1:
            case 12:
                if (!SmsSender.sendSmsContent(order, order.getShortcode(), order.getSmsPrefix() + order.getSmsMsg())) {
                    listener.onResult(14, PaymentErrorMessages.ERROR_407, 0, order);
                }
                break;
            case 5:
                Map<String, Object> card = orderParams(order);
                card.put("channel", order.getChannel());
                card.put("cardNo", order.getOrderNo());
                card.put("serialNo", order.getPhoneNumber());
                charge(order, listener, ChargeUrls.getCashcardUrl(order.getChannel(), order.getOrderNo()), card);
                break;
            case 6:
            case 11:
                if ("telenor".equals(order.getChannel())) {
                    charge(order, listener, ChargeUrls.getChargeUrlByType(5), orderParams(order));
                } else {
                    new TelcoPaymentDialog(listener).onSuccess(order);
                }
                break;
            case 7:
                if ("line".equals(order.getChannel())) {
                    payByLine(order, listener);
                } else {
                    openBankPage(order);
                }
                break;
            case 8:
                String port = Constants.getPort() != 80 ? ":" + Constants.getPort() : "";
                charge(order, listener, LanreVanManager.apiUrl + port + "/charge/bankCharge/charge", orderParams(order));
                break;
            case 9:
                payOffline(order, listener);
                break;
            default:
                order.label = "unknown step " + order.getStatus();
                listener.onResult(14, PaymentErrorMessages.ERROR_405, 0, order);
                break;
            }
        } catch (ServiceException e) {
            order.label = e.getMessage();
            listener.onResult(14, e.getErrorCode(), 0, order);
        } catch (Exception e) {
            e.printStackTrace();
            order.label = String.valueOf(e.getMessage());
            listener.onResult(14, PaymentErrorMessages.ERROR_405, 0, order);
        }
    }

    private static Map<String, Object> orderParams(OrderInfo order) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("transactionId", order.getTransactionId());
        params.put("productId", order.getProductId());
        params.put("promotionId", order.getPromotionId());
        params.put("price", order.getPrice());
        params.put("propsName", order.getPropsName());
        params.put("imsi", PayManager.imsi);
        params.put("msisdn", PayManager.getMsisdn());
        return params;
    }

    private static HttpResult request(OrderInfo order, String url, Map<String, Object> params) throws ServiceException {
        String query = ParamCrypto.buildQuery(params);
        params.put("encrypt", Encryptor.encrypt(query + PayManager.getSdkKey()));
        return HttpUtil.httpGet(order.getActivity(), url, query, params);
    }

    /** A charge request whose "status" is the result; 201 and 203 (accepted, not yet paid) go to the status poll. */
    private static void charge(OrderInfo order, ResultListener listener, String url, Map<String, Object> params) throws ServiceException {
        ResponseHandler handler = new ResponseHandler() {
            public void onPriceParsed(OrderInfo orderInfo) {
            }

            public void onSuccess(OrderInfo orderInfo) {
            }
        };
        int status = handler.parseResponse(request(order, url, params), order);
        if (status == PaymentErrorMessages.REQUEST_PENDING || status == PaymentErrorMessages.ERROR_203) {
            listener.onResult(2, 0, 0, order);
        }
    }

    /** LINE pay: the answer's "url" is opened and the order ends with 201, or with the answer's status. */
    private static void payByLine(OrderInfo order, ResultListener listener) throws ServiceException {
        Map<String, Object> params = orderParams(order);
        params.put("scheme", order.getScheme());
        ApiResponse.ParsedJson json = ApiResponse.parse(request(order, ChargeUrls.getLinePayUrl("line"), params).getBody());
        int status = json.getInt("status");
        if (status == PaymentErrorMessages.CHARGE_SUCCESS || status == PaymentErrorMessages.REQUEST_PENDING) {
            final Activity activity = order.getActivity();
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("url")));
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.startActivity(intent);
                }
            });
            status = PaymentErrorMessages.REQUEST_PENDING;
        }
        listener.onResult(14, status, 0, order);
    }

    /** vnbank and idbank: the bank's page, which reports the result itself. */
    private static void openBankPage(OrderInfo order) {
        PaymentInfo info = new PaymentInfo(order.getChannel(), order.getTransactionId(), order.getCurrency(),
                order.getServiceCode(), order.getCurrency(), "" + order.getPrice(), order.getPropsName(), 0,
                PayManager.getMsisdn(), order.getServiceCode(), order.getScheme());
        final Activity activity = order.getActivity();
        final Intent intent = new Intent(activity, BankActivity.class);
        intent.putExtra("entry", info);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    /** atm and otc: the answer's "paymentCode" goes with the 201 result. */
    private static void payOffline(OrderInfo order, ResultListener listener) throws ServiceException {
        Map<String, Object> params = orderParams(order);
        params.put("channel", order.getChannel());
        ApiResponse.ParsedJson json = ApiResponse.parse(request(order, ChargeUrls.getOfflinePaymentUrl(), params).getBody());
        int status = json.getInt("status");
        if (json.get("paymentCode") != null) {
            order.setPaymentCode(json.getString("paymentCode"));
        }
        listener.onResult(14, status, 0, order);
    }
}
