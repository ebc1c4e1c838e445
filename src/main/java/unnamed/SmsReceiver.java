package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;

/**
 * Waits for the operator's confirmation SMS of a carrier charge (sender dcbInfo OTPAdress, text
 * holding one of the OTPKey words), replies with its code of keyLength digits and hands the order
 * on to the status poll.
 */
public class SmsReceiver extends BroadcastReceiver {
    private final OrderInfo order;

    public SmsReceiver(OrderInfo order) {
        this.order = order;
    }

    public void register() {
        try {
            order.getActivity().registerReceiver(this, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        } catch (Exception e) {
            Logger.error("register sms receiver error:" + e.getMessage());
        }
    }

    public void unregister(SmsReceiver receiver) {
        try {
            order.getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        DcbInfo dcbInfo = PayInitializer.dcbInfo;
        for (SmsMessage message : messages) {
            String sender = message.getOriginatingAddress();
            String body = message.getMessageBody();
            if (sender == null || body == null) {
                continue;
            }
            if (dcbInfo != null && dcbInfo.otpAddress != null && !sender.contains(dcbInfo.otpAddress)) {
                continue;
            }
            if (dcbInfo != null && dcbInfo.otpKeys != null && !containsAny(body, dcbInfo.otpKeys)) {
                continue;
            }
            Matcher matcher = SmsCodeReceiver.codeMatcher(body);
            if (!matcher.find()) {
                continue;
            }
            unregister(this);
            try {
                if (!SmsSender.sendSmsContent(order, sender, matcher.group())) {
                    LanreVanManager.resultHandler.onResult(14, PaymentErrorMessages.ERROR_407, 0, order);
                }
            } catch (ServiceException e) {
                order.label = e.getMessage();
                LanreVanManager.resultHandler.onResult(14, e.getErrorCode(), 0, order);
            }
            return;
        }
    }

    private static boolean containsAny(String body, String[] keys) {
        for (String key : keys) {
            if (key != null && body.contains(key)) {
                return true;
            }
        }
        return false;
    }
}
