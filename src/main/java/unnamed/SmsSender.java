package unnamed;

import android.content.Context;
import android.telephony.SmsManager;

/** Sends the payment SMS. */
public class SmsSender {

    /** Sends a text and only logs a failure. */
    public static void sendSmsSafe(Context context, String number, String text) {
        try {
            SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
        } catch (Exception e) {
            Logger.error("send sms error:" + e.getMessage());
        }
    }

    /**
     * Sends the order's SMS and then hands the order on to the status poll (event 2). Returns
     * false when the SMS could not be sent; the caller reports that.
     */
    public static boolean sendSmsContent(OrderInfo order, String number, String body) throws ServiceException {
        try {
            Logger.info("send sms to " + number + ": " + body);
            SmsManager.getDefault().sendTextMessage(number, null, body, null, null);
        } catch (Exception e) {
            Logger.error("send sms error:" + e.getMessage());
            return false;
        }
        LanreVanManager.resultHandler.onResult(2, 0, 0, order);
        return true;
    }
}
