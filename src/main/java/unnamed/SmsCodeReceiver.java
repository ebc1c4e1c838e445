package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Fills the OTP field with the code of an incoming SMS. */
public class SmsCodeReceiver extends BroadcastReceiver {
    private final Activity activity;
    private final EditText codeInput;

    public SmsCodeReceiver(Activity activity, EditText codeInput) {
        this.activity = activity;
        this.codeInput = codeInput;
    }

    public void register() {
        try {
            activity.registerReceiver(this, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        } catch (Exception e) {
            Logger.error("register sms code receiver error:" + e.getMessage());
        }
    }

    public void unregister(SmsCodeReceiver receiver) {
        try {
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        for (SmsMessage message : messages) {
            Matcher matcher = codeMatcher(message.getMessageBody());
            if (matcher.find()) {
                final String code = matcher.group();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        codeInput.setText(code);
                    }
                });
                return;
            }
        }
    }

    /** The code in an SMS text: dcbInfo's keyLength digits, 4 to 8 before init sets it. */
    static Matcher codeMatcher(String body) {
        DcbInfo dcbInfo = PayInitializer.dcbInfo;
        String length = dcbInfo == null || dcbInfo.keyLength == null ? "4,8" : dcbInfo.keyLength;
        return Pattern.compile("\\d{" + length + "}").matcher(body == null ? "" : body);
    }
}
