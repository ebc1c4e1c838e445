/*
 * Shows a payment dialog in which the user picks a mobile operator, enters or confirms a phone
 * number and pays, then runs the server requests that follow and reports the outcome. onSuccess
 * and onPriceParsed both reach startTransaction, which stores the order and activity before
 * showPaymentDialog builds and wires the views on the UI thread. The radio group and
 * refreshTelcoViews keep PayManager.selectedTelco, the SIM-specific PayManager and Utils values
 * and the integer selectedTelco in step. The confirm button branches on selectedTelco: one path
 * asks for an order and shows SMS keyword instructions, three call submitPayment with the typed
 * number, and the last requests and verifies a one-time code before dispatchPayment charges.
 * Server replies come back through parseResponse, and results go to callback or
 * LanreVanManager.resultHandler with code 14.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extends ResponseHandler: onSuccess and onPriceParsed are its entry points, and parseResponse
 * replaces the base reply handling for every operator except smartfren, which still goes to the
 * superclass. All state lives in instance fields that the UI listeners, worker threads and request
 * methods share.
 */
public class TelcoPaymentDialog extends ResponseHandler {
    /**
     * activity and orderInfo are null until startTransaction sets them. Every listener, request
     * method and refreshTelcoViews reads them, so nothing else in this class may run before that
     * call.
     */
    private Activity activity;
    private OrderInfo orderInfo;
    /**
     * Text the user must send to the shortcode. handleTelkomselKeyword sets it to the server
     * content, handleOrderResult to the SMS prefix plus orderId, and useLocalSmsFallback to the
     * prefix plus smsMsg. Both send buttons and showKeywordInstructions read it, so one of those
     * three must have run first; until then it is null.
     */
    String smsBody;
    /**
     * Mirrors autoCheckBox. refreshTelcoViews forces it to false whenever it hides that box. It is
     * read when the tips text is built, when submitPayment decides whether to register
     * SmsReceiver, and when parseResponse handles a pending reply.
     */
    private boolean autoSmsEnabled = false;
    /**
     * Each support-number block starts expanded. A click on its label flips the flag, swaps the
     * arrow icon between expand_more and expand_less, and hides or shows the number text, all in
     * one step so the three stay consistent.
     */
    boolean smartfrenSupportNumberExpanded = true;
    boolean supportNumberExpanded = true;
    boolean telkomselSupportNumberExpanded = true;
    /**
     * Mirrors smartfrenAutoCheckBox. When it is true after a successful code request, requestOtp
     * registers an SmsCodeReceiver that fills smartfrenOtpInput.
     */
    boolean smartfrenAutoReadEnabled = false;
    /**
     * Set once the body of that operator's view has been filled. The radio listener refills a view
     * only while its flag is false, so switching away and back keeps what the user typed there.
     */
    boolean telkomselShown = false;
    /**
     * Becomes true only after a successful code request in requestOtp. Until then confirm case 6
     * requests a code instead of verifying one. Nothing in this class sets it back to false.
     */
    boolean otpRequested = false;
    boolean smartfrenShown = false;
    /**
     * Starts true, and refreshTelcoViews only ever sets it to false. showKeywordInstructions
     * appends text 70 to the keyword instructions only while it is true.
     */
    boolean smsPermitted = true;
    /**
     * Chooses the confirm path: 1 and 2 are the telkomsel view in deviceInfo.mode 0 and 1, 3 is
     * xl, 4 indosat, 5 hutchison and 6 smartfren. It stays -1 when the operator string matched
     * none of these, and then the confirm switch falls to default and does nothing.
     */
    int selectedTelco = -1;
    ResultListener callback;
    TextView tipsText;
    TextView supportLabelText;
    TextView supportNumberText;
    TextView telkomselTipsText;
    TextView telkomselSupportLabelText;
    TextView telkomselSupportNumberText;
    TextView smartfrenTipsText;
    TextView telkomselKeywordText;
    TextView smartfrenSupportNumberText;
    TextView smartfrenSupportLabelText;
    EditText phoneInput;
    CheckBox autoCheckBox;
    ImageView moreIcon;
    EditText telkomselPhoneInput;
    Button helpEditButton;
    Button autoSendButton;
    Button smartfrenGetOtpButton;
    LinearLayout telkomselView;
    LinearLayout othersView;
    LinearLayout smartfrenView;
    LinearLayout telkomselInputPhoneLayout;
    LinearLayout supportLabelLayout;
    LinearLayout telkomselPhoneSupportLayout;
    LinearLayout telkomselSupportLabelLayout;
    LinearLayout sendButtonsLayout;
    RadioGroup telcoGroup;
    Button confirmButton;
    ImageView telcoLogo;
    ImageView telkomselMoreIcon;
    ImageView smartfrenMoreIcon;
    RelativeLayout confirmLayout;
    View telkomselStep1;
    View telkomselStep2;
    View dividerView;
    AlertDialog dialog;
    ProgressBar sendCodeProgress;
    LinearLayout smartfrenOtpLayout;
    EditText smartfrenPhoneInput;
    EditText smartfrenOtpInput;
    CheckBox smartfrenAutoCheckBox;
    LinearLayout smartfrenSupportLabelLayout;
    ButtonCountDownTimer countDownTimer;
    /**
     * Created only in requestOtp, after a successful code request while auto-read is on, and
     * passed to the count-down timer together with the get-code button.
     */
    SmsCodeReceiver smsCodeReceiver; //短信broadcast
    /**
     * Registered in submitPayment when automatic reply is on. The failure paths of submitPayment
     * and parseResponse unregister it, passing the receiver itself as the argument.
     */
    SmsReceiver smsListener;
    /**
     * Kept as a field so requestOtp, showKeywordInstructions and the verify callback can clear its
     * lastClickTime from outside the confirm handler.
     */
    DebouncedClickListener confirmClickListener;
    /**
     * One watcher shared by the three phone inputs. Every non-empty change stores the whole
     * current text through Utils.saveUserId, so the number last typed in any field is what
     * getSavedUserId returns when another operator view is filled. Typing 0818 saves 0, 08, 081
     * and 0818 in turn. Clearing a field saves nothing, so the previous value stays.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(
                CharSequence charSequence, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before,
                                  int count) {
            if (charSequence.length() > 0) {
                String phoneNumber = charSequence
                        .toString();
                Utils.saveUserId(activity,
                        phoneNumber);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Only stores the listener. The dialog is built later, when ResponseHandler calls onSuccess or
     * onPriceParsed.
     */
    public TelcoPaymentDialog(ResultListener resultListener) {
        this.callback = resultListener;
    }

    /**
     * All view work runs inside runOnUiThread. A caller on a worker thread gets control back as
     * soon as the Runnable is posted, so the dialog and view fields may still be null right after
     * this returns.
     */
    private void showPaymentDialog() throws ServiceException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is shown first. setContentView near the end of this Runnable replaces
                // its content with the inflated layout once every view has been looked up and
                // configured.
                TelcoPaymentDialog.this.dialog = new AlertDialog.Builder(TelcoPaymentDialog.this.activity)
                        .create();
                TelcoPaymentDialog.this.dialog.show();
                // Layout, id and drawable resources are all resolved by name at run time through
                // Utils.getResourceId. Renaming a resource in the layout therefore breaks the
                // lookup here without any compile error.
                View inflateView = LayoutInflater.from(TelcoPaymentDialog.this.activity).inflate(
                        Utils.getResourceId(TelcoPaymentDialog.this.activity, "layout",
                                "bluep_indonesia_sms_portrait"), null);
                // The logo view starts hidden with visibility 8, which is View.GONE. The branches
                // below still set its image.
                inflateView
                        .findViewById(
                                Utils.getResourceId(TelcoPaymentDialog.this.activity,
                                        "id", "iv_telco_logo"))
                        .setVisibility(8);
                // The cancel control is an ImageView. Its click handler, attached at the end of
                // this Runnable, dismisses the dialog and reports OPERATION_CANCELLED.
                final ImageView imageView = (ImageView) inflateView.findViewById(
                        Utils.getResourceId(TelcoPaymentDialog.this.activity, "id",
                                "btn_cancel"));
                TelcoPaymentDialog.this.telcoGroup = (RadioGroup) inflateView.findViewById(
                        Utils.getResourceId(TelcoPaymentDialog.this.activity, "id",
                                "rg_telco"));
                // The radio button ids are resolved once and kept final. The initial selection
                // below and the change listener then compare against the same values.
                final int telkomselId = Utils.getResourceId(TelcoPaymentDialog.this.activity, "id",
                        "rb_telkomsel");
                final int xlId = Utils.getResourceId(TelcoPaymentDialog.this.activity,
                        "id", "rb_xl");
                final int indosatId = Utils.getResourceId(TelcoPaymentDialog.this.activity,
                        "id", "rb_indosat");
                final int h3Id = Utils.getResourceId(TelcoPaymentDialog.this.activity,
                        "id", "rb_h3");
                final int smartfrenId = Utils.getResourceId(TelcoPaymentDialog.this.activity,
                        "id", "rb_smartfren");
                // The Telkomsel option is offered only when the operator of either SIM is
                // telkomsel.
                if (!PayManager.firstSimTelco.equals("telkomsel")
                        && !PayManager.secondSimTelco.equals("telkomsel")) {
                    inflateView.findViewById(
                            Utils.getResourceId(TelcoPaymentDialog.this.activity,
                                    "id", "rb_telkomsel"))
                            .setVisibility(8);
                }
                // Every view that the listeners and later methods use is looked up here and stored
                // in a field. requestOtp, refreshTelcoViews and showKeywordInstructions reach them
                // long after this Runnable has finished.
                TelcoPaymentDialog.this.telcoLogo = (ImageView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "iv_telco_logo"));
                TelcoPaymentDialog.this.confirmButton = (Button) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "btn_lanrevan_opt_confirm"));
                TelcoPaymentDialog.this.confirmLayout = (RelativeLayout) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "rl_confirm"));
                TelcoPaymentDialog.this.telkomselView = (LinearLayout) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "view_telkomsel"));
                TelcoPaymentDialog.this.othersView = (LinearLayout) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "view_others"));
                TelcoPaymentDialog.this.smartfrenView = (LinearLayout) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "view_smartfren"));
                TelcoPaymentDialog.this.phoneInput = (EditText) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "et_bluep_phone"));
                TelcoPaymentDialog.this.autoCheckBox = (CheckBox) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "cb_auto"));
                TelcoPaymentDialog.this.tipsText = (TextView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "tv_tips"));
                TelcoPaymentDialog.this.supportLabelLayout = (LinearLayout) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "ll_support_label"));
                TelcoPaymentDialog.this.supportLabelText = (TextView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "tv_support_label"));
                TelcoPaymentDialog.this.moreIcon = (ImageView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "iv_more"));
                TelcoPaymentDialog.this.supportNumberText = (TextView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "tv_support_number"));
                TelcoPaymentDialog.this.telkomselStep1 = inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "telkomsel_step1"));
                TelcoPaymentDialog.this.telkomselStep2 = inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "telkomsel_step2"));
                TelcoPaymentDialog.this.telkomselInputPhoneLayout = (LinearLayout) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "ll_telkomsel_input_phone"));
                TelcoPaymentDialog.this.telkomselPhoneInput = (EditText) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "et_telkomsel_phone"));
                TelcoPaymentDialog.this.telkomselTipsText = (TextView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "tv_telkomsel_tips"));
                TelcoPaymentDialog.this.telkomselPhoneSupportLayout = (LinearLayout) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "ll_telkomsel_phone_support"));
                TelcoPaymentDialog.this.telkomselSupportLabelLayout = (LinearLayout) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "ll_telkomsel_support_label"));
                TelcoPaymentDialog.this.telkomselSupportLabelText = (TextView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "tv_telkomsel_support_label"));
                TelcoPaymentDialog.this.telkomselMoreIcon = (ImageView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "iv_telkomsel_more"));
                TelcoPaymentDialog.this.telkomselSupportNumberText = (TextView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "tv_telkomsel_support_number"));
                TelcoPaymentDialog.this.telkomselKeywordText = (TextView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "tv_telkomsel_keyword"));
                TelcoPaymentDialog.this.sendButtonsLayout = (LinearLayout) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "ll_send_buttons"));
                TelcoPaymentDialog.this.helpEditButton = (Button) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "btn_help_edit"));
                TelcoPaymentDialog.this.autoSendButton = (Button) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "btn_auto_send"));
                TelcoPaymentDialog.this.dividerView = inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "view_divider"));
                TelcoPaymentDialog.this.smartfrenPhoneInput = (EditText) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "et_smartfren_phone"));
                TelcoPaymentDialog.this.smartfrenOtpInput = (EditText) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "et_smartfren_opt"));
                TelcoPaymentDialog.this.smartfrenAutoCheckBox = (CheckBox) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "cb_smartfren_auto"));
                TelcoPaymentDialog.this.sendCodeProgress = (ProgressBar) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "pb_send_code"));
                TelcoPaymentDialog.this.smartfrenOtpLayout = (LinearLayout) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "ll_smartfren_opt"));
                TelcoPaymentDialog.this.smartfrenGetOtpButton = (Button) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "btn_smartfren_get_opt"));
                TelcoPaymentDialog.this.smartfrenTipsText = (TextView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "tv_smartfren_tips"));
                TelcoPaymentDialog.this.smartfrenSupportLabelLayout = (LinearLayout) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "ll_smartfren_support_label"));
                TelcoPaymentDialog.this.smartfrenSupportLabelText = (TextView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "tv_smartfren_support_label"));
                TelcoPaymentDialog.this.smartfrenMoreIcon = (ImageView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "iv_smartfren_more"));
                TelcoPaymentDialog.this.smartfrenSupportNumberText = (TextView) inflateView.findViewById(Utils.getResourceId(TelcoPaymentDialog.this.activity, "id", "tv_smartfren_support_number"));
                // Button and label texts come from PaymentMessages by byte index. The three
                // support labels share index 59.
                TelcoPaymentDialog.this.confirmButton.setText(PaymentMessages.getText((byte) 69));
                TelcoPaymentDialog.this.autoCheckBox.setText(PaymentMessages.getText((byte) 60));
                TelcoPaymentDialog.this.smartfrenAutoCheckBox.setText(PaymentMessages.getText((byte) 58));
                TelcoPaymentDialog.this.autoSendButton.setText(PaymentMessages.getText((byte) 56));
                TelcoPaymentDialog.this.helpEditButton.setText(PaymentMessages.getText((byte) 57));
                TelcoPaymentDialog.this.supportLabelText.setText(PaymentMessages.getText((byte) 59));
                TelcoPaymentDialog.this.telkomselSupportLabelText.setText(PaymentMessages.getText((byte) 59));
                TelcoPaymentDialog.this.smartfrenSupportLabelText.setText(PaymentMessages.getText((byte) 59));
                // refreshTelcoViews runs before the branch below so the auto flags and checkbox
                // visibility are settled first. The tips text built in the branch reads
                // autoSmsEnabled or smartfrenAutoReadEnabled, which the refresh may just have
                // forced to false. The refresh also switches the SIM-specific PayManager values to
                // the selected operator.
                TelcoPaymentDialog.this.refreshTelcoViews();
                // This branch repeats the setup the radio listener performs. The listener is
                // attached only after telcoGroup.check is called here, so the check does not
                // trigger it. For example, an xl string on entry leaves selectedTelco 3,
                // othersView visible, the xl radio checked and its tips filled.
                if (PayManager.selectedTelco.equals("telkomsel")
                        && PayManager.deviceInfo.mode == 0) {
                    // Mode 0 telkomsel needs no phone number. The input and support rows are
                    // hidden, and confirm later goes through requestSmsOrder.
                    TelcoPaymentDialog.this.selectedTelco = 1;
                    TelcoPaymentDialog.this.telkomselShown = true;
                    TelcoPaymentDialog.this.smartfrenShown = false;
                    TelcoPaymentDialog.this.telkomselView.setVisibility(View.VISIBLE);
                    TelcoPaymentDialog.this.othersView.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.smartfrenView.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.telcoGroup.check(telkomselId);
                    TelcoPaymentDialog.this.telcoLogo.setImageResource(Utils.getResourceId(
                            TelcoPaymentDialog.this.activity, "drawable",
                            "bluep_logo_telkomsel"));
                    TelcoPaymentDialog.this.telkomselInputPhoneLayout.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.telkomselTipsText.setText(PaymentMessages
                            .getText((byte) 62));
                    TelcoPaymentDialog.this.telkomselPhoneSupportLayout.setVisibility(View.GONE);
                } else if (PayManager.selectedTelco.equals("telkomsel")
                        && PayManager.deviceInfo.mode == 1) {
                    // Mode 1 telkomsel asks for the number, prefilled from the saved user id or
                    // else given a hint. The support text lists the accepted prefixes from
                    // getPrefixesString(1).
                    TelcoPaymentDialog.this.selectedTelco = 2;
                    TelcoPaymentDialog.this.telkomselShown = true;
                    TelcoPaymentDialog.this.smartfrenShown = false;
                    TelcoPaymentDialog.this.telkomselView.setVisibility(View.VISIBLE);
                    TelcoPaymentDialog.this.othersView.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.smartfrenView.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.telcoGroup.check(telkomselId);
                    TelcoPaymentDialog.this.telcoLogo.setImageResource(Utils.getResourceId(
                            TelcoPaymentDialog.this.activity, "drawable",
                            "bluep_logo_telkomsel"));
                    TelcoPaymentDialog.this.telkomselInputPhoneLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(Utils
                            .getSavedUserId(TelcoPaymentDialog.this.activity))) {
                        TelcoPaymentDialog.this.telkomselPhoneInput
                                .setText(Utils.getSavedUserId(
                                        TelcoPaymentDialog.this.activity));
                    } else {
                        TelcoPaymentDialog.this.telkomselPhoneInput
                                .setHint("(contoh:0811xxx)masukkan nomor hp anda");
                    }
                    TelcoPaymentDialog.this.telkomselTipsText.setText(PaymentMessages
                            .getText((byte) 63));
                    TelcoPaymentDialog.this.telkomselPhoneSupportLayout.setVisibility(View.VISIBLE);
                    TelcoPaymentDialog.this.telkomselSupportNumberText.setText(Utils
                            .getPrefixesString(1));
                } else if (PayManager.selectedTelco.equals("xl")) {
                    TelcoPaymentDialog.this.selectedTelco = 3;
                    TelcoPaymentDialog.this.telkomselShown = false;
                    TelcoPaymentDialog.this.smartfrenShown = false;
                    TelcoPaymentDialog.this.telkomselView.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.othersView.setVisibility(View.VISIBLE);
                    TelcoPaymentDialog.this.smartfrenView.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.telcoGroup.check(xlId);
                    TelcoPaymentDialog.this.telcoLogo.setImageResource(Utils.getResourceId(
                            TelcoPaymentDialog.this.activity, "drawable",
                            "bluep_logo_xl"));
                    if (!TextUtils.isEmpty(Utils
                            .getSavedUserId(TelcoPaymentDialog.this.activity))) {
                        TelcoPaymentDialog.this.phoneInput
                                .setText(Utils.getSavedUserId(
                                        TelcoPaymentDialog.this.activity));
                    } else {
                        TelcoPaymentDialog.this.phoneInput
                                .setHint("(contoh:0818xxx)masukkan nomor hp anda");
                    }
                    // Format 65 takes three arguments: the operator label, an extra text that is
                    // empty for xl and text 66 for indosat and hutchison, and text 67 only while
                    // autoSmsEnabled is true. The radio and checkbox listeners rebuild the same
                    // text, so a change to one copy must be made in all of them.
                    TelcoPaymentDialog.this.tipsText.setText(PaymentMessages
                            .getFormattedText((byte) 65, new Object[]{
                                    PayManager.deviceInfo
                                            .getTelcoLabel(PayManager.selectedTelco),
                                    "",
                                    TelcoPaymentDialog.this.autoSmsEnabled
                                            ? PaymentMessages
                                            .getText((byte) 67)
                                            : ""}));
                    // getPrefixesString takes 1 to 5 in the order telkomsel, xl, indosat,
                    // hutchison, smartfren, matching the support text of each view.
                    TelcoPaymentDialog.this.supportNumberText.setText(Utils
                            .getPrefixesString(2));
                } else if (PayManager.selectedTelco.equals("indosat")) {
                    TelcoPaymentDialog.this.selectedTelco = 4;
                    TelcoPaymentDialog.this.telkomselShown = false;
                    TelcoPaymentDialog.this.smartfrenShown = false;
                    TelcoPaymentDialog.this.telkomselView.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.othersView.setVisibility(View.VISIBLE);
                    TelcoPaymentDialog.this.smartfrenView.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.telcoGroup.check(indosatId);
                    TelcoPaymentDialog.this.telcoLogo.setImageResource(Utils.getResourceId(
                            TelcoPaymentDialog.this.activity, "drawable",
                            "bluep_logo_indosat"));
                    if (!TextUtils.isEmpty(Utils
                            .getSavedUserId(TelcoPaymentDialog.this.activity))) {
                        TelcoPaymentDialog.this.phoneInput
                                .setText(Utils.getSavedUserId(
                                        TelcoPaymentDialog.this.activity));
                    } else {
                        TelcoPaymentDialog.this.phoneInput
                                .setHint("(contoh:0857xxx)masukkan nomor hp anda");
                    }
                    TelcoPaymentDialog.this.tipsText.setText(PaymentMessages
                            .getFormattedText((byte) 65, new Object[]{
                                PayManager.deviceInfo
                                        .getTelcoLabel(PayManager.selectedTelco),
                                PaymentMessages.getText((byte) 66),
                                TelcoPaymentDialog.this.autoSmsEnabled
                                        ? PaymentMessages
                                                .getText((byte) 67)
                                        : ""}));
                    TelcoPaymentDialog.this.supportNumberText.setText(Utils
                            .getPrefixesString(3));
                } else if (PayManager.selectedTelco.equals("hutchison")) {
                    TelcoPaymentDialog.this.selectedTelco = 5;
                    TelcoPaymentDialog.this.telkomselShown = false;
                    TelcoPaymentDialog.this.smartfrenShown = false;
                    TelcoPaymentDialog.this.telkomselView.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.othersView.setVisibility(View.VISIBLE);
                    TelcoPaymentDialog.this.smartfrenView.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.telcoGroup.check(h3Id);
                    TelcoPaymentDialog.this.telcoLogo.setImageResource(Utils.getResourceId(
                            TelcoPaymentDialog.this.activity, "drawable", "bluep_logo_h3"));
                    if (!TextUtils.isEmpty(Utils
                            .getSavedUserId(TelcoPaymentDialog.this.activity))) {
                        TelcoPaymentDialog.this.phoneInput
                                .setText(Utils.getSavedUserId(
                                        TelcoPaymentDialog.this.activity));
                    } else {
                        TelcoPaymentDialog.this.phoneInput
                                .setHint("(contoh:0898xxx)masukkan nomor hp anda");
                    }
                    TelcoPaymentDialog.this.tipsText.setText(PaymentMessages
                            .getFormattedText((byte) 65, new Object[]{
                                PayManager.deviceInfo
                                        .getTelcoLabel(PayManager.selectedTelco),
                                PaymentMessages.getText((byte) 66),
                                TelcoPaymentDialog.this.autoSmsEnabled
                                        ? PaymentMessages
                                                .getText((byte) 67)
                                        : ""}));
                    TelcoPaymentDialog.this.supportNumberText.setText(Utils
                            .getPrefixesString(4));
                } else if (PayManager.selectedTelco.equals(Constants.SMARTFREN)) {
                    TelcoPaymentDialog.this.selectedTelco = 6;
                    TelcoPaymentDialog.this.telkomselShown = false;
                    TelcoPaymentDialog.this.smartfrenShown = true;
                    TelcoPaymentDialog.this.telkomselView.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.othersView.setVisibility(View.GONE);
                    TelcoPaymentDialog.this.smartfrenView.setVisibility(View.VISIBLE);
                    TelcoPaymentDialog.this.telcoGroup.check(smartfrenId);
                    TelcoPaymentDialog.this.telcoLogo.setImageResource(Utils.getResourceId(
                            TelcoPaymentDialog.this.activity, "drawable",
                            "bluep_logo_smartfren"));
                    if (!TextUtils.isEmpty(Utils
                            .getSavedUserId(TelcoPaymentDialog.this.activity))) {
                        TelcoPaymentDialog.this.smartfrenPhoneInput
                                .setText(Utils.getSavedUserId(
                                        TelcoPaymentDialog.this.activity));
                    } else {
                        TelcoPaymentDialog.this.smartfrenPhoneInput
                                .setHint("(contoh:0881xxx)masukkan nomor hp anda");
                    }
                    // The smartfren tips use the same format 65 with an empty second argument and
                    // text 68 in place of 67, tied to smartfrenAutoReadEnabled.
                    TelcoPaymentDialog.this.smartfrenTipsText.setText(PaymentMessages
                            .getFormattedText((byte) 65, new Object[]{
                                    PayManager.deviceInfo
                                            .getTelcoLabel(PayManager.selectedTelco),
                                    "",
                                    TelcoPaymentDialog.this.smartfrenAutoReadEnabled
                                            ? PaymentMessages
                                            .getText((byte) 68)
                                            : ""}));
                    TelcoPaymentDialog.this.smartfrenSupportNumberText.setText(Utils
                            .getPrefixesString(5));
                }
                TelcoPaymentDialog.this.dialog.setContentView(inflateView);
                // With cancelable false, the back key and outside taps do not close the dialog. It
                // closes only through the dismiss calls in the handlers and request paths.
                TelcoPaymentDialog.this.dialog.setCancelable(false);
                // 131072 is WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM. Clearing it lets the
                // phone and code inputs in this dialog raise the soft keyboard.
                TelcoPaymentDialog.this.dialog.getWindow().clearFlags(
                        131072);
                // 1024 is FLAG_FULLSCREEN. It is applied on API level 19 and above.
                if (Build.VERSION.SDK_INT >= 19)
                    TelcoPaymentDialog.this.dialog.getWindow()
                            .setFlags(1024, 1024);
                // The watchers are attached only after the branches above have prefilled the
                // inputs, so that prefill does not save the number again. Later setText calls in
                // the radio listener do pass through the watcher.
                TelcoPaymentDialog.this.phoneInput
                        .addTextChangedListener(TelcoPaymentDialog.this.textWatcher);
                TelcoPaymentDialog.this.telkomselPhoneInput
                        .addTextChangedListener(TelcoPaymentDialog.this.textWatcher);
                TelcoPaymentDialog.this.smartfrenPhoneInput
                        .addTextChangedListener(TelcoPaymentDialog.this.textWatcher);
                // Attached after the initial check, so it runs only for user changes. Each branch
                // writes PayManager.selectedTelco first and then calls refreshTelcoViews, which
                // reads that string to choose the SIM values and auto options. Reversing the two
                // steps would configure the previously selected operator.
                TelcoPaymentDialog.this.telcoGroup
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    RadioGroup radioGroup, int radioButtonId) {
                                // Selecting telkomsel chooses selectedTelco 1 or 2 from
                                // deviceInfo.mode each time, even when the view body is not
                                // refilled below.
                                if (radioButtonId == telkomselId) {
                                    PayManager.selectedTelco = "telkomsel";
                                    TelcoPaymentDialog.this.refreshTelcoViews();
                                    if (PayManager.deviceInfo.mode == 0) {
                                        TelcoPaymentDialog.this.selectedTelco = 1;
                                    } else {
                                        TelcoPaymentDialog.this.selectedTelco = 2;
                                    }
                                    TelcoPaymentDialog.this.telcoLogo
                                            .setImageResource(Utils.getResourceId(
                                                    TelcoPaymentDialog.this.activity,
                                                    "drawable",
                                                    "bluep_logo_telkomsel"));
                                    TelcoPaymentDialog.this.telkomselView
                                            .setVisibility(View.VISIBLE);
                                    TelcoPaymentDialog.this.othersView
                                            .setVisibility(View.GONE);
                                    TelcoPaymentDialog.this.smartfrenView
                                            .setVisibility(View.GONE);

                                    // Confirm stays hidden once the keyword step has replaced step
                                    // 1. Returning to this view after showKeywordInstructions
                                    // therefore does not offer a second order request.
                                    if(TelcoPaymentDialog.this.telkomselStep1.getVisibility() == View.GONE){
                                    	TelcoPaymentDialog.this.confirmLayout.setVisibility(View.GONE);
                                    }else {
                                    	TelcoPaymentDialog.this.confirmLayout.setVisibility(View.VISIBLE);
									}

                                    // The body is filled only the first time this view is shown.
                                    // On later visits the number the user typed remains in
                                    // telkomselPhoneInput.
                                    if (!TelcoPaymentDialog.this.telkomselShown) {
                                        if (PayManager.deviceInfo.mode == 0) {
                                            TelcoPaymentDialog.this.telkomselInputPhoneLayout
                                                    .setVisibility(View.GONE);
                                            TelcoPaymentDialog.this.telkomselTipsText
                                                    .setText(PaymentMessages
                                                            .getText((byte) 62));
                                            TelcoPaymentDialog.this.telkomselPhoneSupportLayout
                                                    .setVisibility(View.GONE);
                                        } else {
                                            TelcoPaymentDialog.this.telkomselInputPhoneLayout
                                                    .setVisibility(View.VISIBLE);
                                            TelcoPaymentDialog.this.telkomselTipsText
                                                    .setText(PaymentMessages
                                                            .getText((byte) 63));
                                            TelcoPaymentDialog.this.telkomselPhoneSupportLayout
                                                    .setVisibility(View.VISIBLE);
                                            if (!TextUtils.isEmpty(Utils
                                                    .getSavedUserId(
                                                            TelcoPaymentDialog.this.activity))) {
                                                TelcoPaymentDialog.this.telkomselPhoneInput
                                                        .setText(Utils
                                                                .getSavedUserId(
                                                                        TelcoPaymentDialog.this.activity));
                                            } else {
                                                TelcoPaymentDialog.this.telkomselPhoneInput
                                                        .setHint("(contoh:0811xxx)masukkan nomor hp anda");
                                            }
                                            TelcoPaymentDialog.this.telkomselSupportNumberText
                                                    .setText(Utils
                                                            .getPrefixesString(1));
                                        }
                                    }
                                    // Marked as shown after the branch, so even mode 0, which
                                    // fills no number, counts as a first visit.
                                    TelcoPaymentDialog.this.telkomselShown = true;
                                } else if (radioButtonId == xlId) {
                                    PayManager.selectedTelco = "xl";
                                    TelcoPaymentDialog.this.refreshTelcoViews();
                                    TelcoPaymentDialog.this.selectedTelco = 3;
                                    TelcoPaymentDialog.this.telcoLogo
                                            .setImageResource(Utils.getResourceId(
                                                    TelcoPaymentDialog.this.activity,
                                                    "drawable", "bluep_logo_xl"));
                                    TelcoPaymentDialog.this.telkomselView
                                            .setVisibility(View.GONE);
                                    TelcoPaymentDialog.this.othersView
                                            .setVisibility(View.VISIBLE);
                                    TelcoPaymentDialog.this.smartfrenView
                                            .setVisibility(View.GONE);
                                    TelcoPaymentDialog.this.confirmLayout
                                            .setVisibility(View.VISIBLE);
                                    // Unlike the telkomsel and smartfren views, the shared
                                    // othersView is refilled on every switch. phoneInput therefore
                                    // takes the saved number, which is the last text typed in any
                                    // of the three inputs.
                                    if (!TextUtils.isEmpty(Utils
                                            .getSavedUserId(
                                                    TelcoPaymentDialog.this.activity))) {
                                        TelcoPaymentDialog.this.phoneInput
                                                .setText(Utils
                                                        .getSavedUserId(
                                                                TelcoPaymentDialog.this.activity));
                                    } else {
                                        TelcoPaymentDialog.this.phoneInput
                                                .setHint("(contoh:0818xxx)masukkan nomor hp anda");
                                    }
                                    TelcoPaymentDialog.this.tipsText
                                            .setText(PaymentMessages
                                                    .getFormattedText((byte) 65,
                                                            new Object[]{
                                                                    PayManager.deviceInfo
                                                                            .getTelcoLabel(
                                                                                    PayManager.selectedTelco),
                                                                    "",
                                                                    TelcoPaymentDialog.this.autoSmsEnabled
                                                                            ? PaymentMessages
                                                                                    .getText((byte) 67)
                                                                            : ""}));
                                    TelcoPaymentDialog.this.supportNumberText
                                            .setText(Utils.getPrefixesString(
                                                    2));
                                } else if (radioButtonId == indosatId) {
                                    PayManager.selectedTelco = "indosat";
                                    TelcoPaymentDialog.this.refreshTelcoViews();
                                    TelcoPaymentDialog.this.selectedTelco = 4;
                                    TelcoPaymentDialog.this.telcoLogo
                                            .setImageResource(Utils.getResourceId(
                                                    TelcoPaymentDialog.this.activity,
                                                    "drawable",
                                                    "bluep_logo_indosat"));
                                    TelcoPaymentDialog.this.telkomselView
                                            .setVisibility(View.GONE);
                                    TelcoPaymentDialog.this.othersView
                                            .setVisibility(View.VISIBLE);
                                    TelcoPaymentDialog.this.smartfrenView
                                            .setVisibility(View.GONE);
                                    TelcoPaymentDialog.this.confirmLayout
                                            .setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(Utils.getSavedUserId(
                                            TelcoPaymentDialog.this.activity))) {
                                        TelcoPaymentDialog.this.phoneInput
                                                .setText(Utils.getSavedUserId(
                                                        TelcoPaymentDialog.this.activity));
                                    } else {
                                        TelcoPaymentDialog.this.phoneInput
                                                .setHint("(contoh:0857xxx)masukkan nomor hp anda");
                                    }
                                    TelcoPaymentDialog.this.tipsText.setText(PaymentMessages
                                            .getFormattedText((byte) 65,
                                                    new Object[]{
                                                            PayManager.deviceInfo
                                                                    .getTelcoLabel(
                                                                            PayManager.selectedTelco),
                                                            PaymentMessages
                                                                    .getText((byte) 66),
                                                            TelcoPaymentDialog.this.autoSmsEnabled
                                                                    ? PaymentMessages
                                                                            .getText((byte) 67)
                                                                    : "" }));
                                    TelcoPaymentDialog.this.supportNumberText
                                            .setText(Utils.getPrefixesString(
                                                    3));
                                } else if (radioButtonId == h3Id) {
                                    PayManager.selectedTelco = "hutchison";
                                    TelcoPaymentDialog.this.refreshTelcoViews();
                                    TelcoPaymentDialog.this.selectedTelco = 5;
                                    TelcoPaymentDialog.this.telcoLogo
                                            .setImageResource(Utils.getResourceId(
                                                    TelcoPaymentDialog.this.activity,
                                                    "drawable", "bluep_logo_h3"));
                                    TelcoPaymentDialog.this.telkomselView
                                            .setVisibility(View.GONE);
                                    TelcoPaymentDialog.this.othersView
                                            .setVisibility(View.VISIBLE);
                                    TelcoPaymentDialog.this.smartfrenView
                                            .setVisibility(View.GONE);
                                    TelcoPaymentDialog.this.confirmLayout
                                            .setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(Utils
                                            .getSavedUserId(
                                                    TelcoPaymentDialog.this.activity))) {
                                        TelcoPaymentDialog.this.phoneInput
                                                .setText(Utils
                                                        .getSavedUserId(
                                                                TelcoPaymentDialog.this.activity));
                                    } else {
                                        TelcoPaymentDialog.this.phoneInput
                                                .setHint("(contoh:0898xxx)masukkan nomor hp anda");
                                    }
                                    TelcoPaymentDialog.this.tipsText
                                            .setText(PaymentMessages
                                                    .getFormattedText((byte) 65,
                                                            new Object[]{
                                                                    PayManager.deviceInfo
                                                                            .getTelcoLabel(
                                                                                    PayManager.selectedTelco),
                                                                    PaymentMessages
                                                                            .getText((byte) 66),
                                                                    TelcoPaymentDialog.this.autoSmsEnabled
                                                                            ? PaymentMessages
                                                                                    .getText((byte) 67)
                                                                            : "" }));
                                    TelcoPaymentDialog.this.supportNumberText
                                            .setText(Utils.getPrefixesString(
                                                    4));
                                } else if (radioButtonId == smartfrenId) {
                                    PayManager.selectedTelco = Constants.SMARTFREN;
                                    TelcoPaymentDialog.this.refreshTelcoViews();
                                    TelcoPaymentDialog.this.selectedTelco = 6;
                                    TelcoPaymentDialog.this.telcoLogo
                                            .setImageResource(Utils.getResourceId(
                                                    TelcoPaymentDialog.this.activity,
                                                    "drawable",
                                                    "bluep_logo_smartfren"));
                                    TelcoPaymentDialog.this.telkomselView
                                            .setVisibility(View.GONE);
                                    TelcoPaymentDialog.this.othersView
                                            .setVisibility(View.GONE);
                                    TelcoPaymentDialog.this.smartfrenView
                                            .setVisibility(View.VISIBLE);
                                    TelcoPaymentDialog.this.confirmLayout
                                            .setVisibility(View.VISIBLE);
                                    // As with telkomsel, the smartfren body is filled only on the
                                    // first visit. The confirm row is still made visible each
                                    // time.
                                    if (!TelcoPaymentDialog.this.smartfrenShown) {
                                        if (!TextUtils.isEmpty(Utils.getSavedUserId(TelcoPaymentDialog.this.activity))) {
                                            TelcoPaymentDialog.this.smartfrenPhoneInput.setText(Utils.getSavedUserId(TelcoPaymentDialog.this.activity));
                                        } else {
                                            TelcoPaymentDialog.this.smartfrenPhoneInput.setHint("(contoh:0881xxx)masukkan nomor hp anda");
                                        }
                                        TelcoPaymentDialog.this.smartfrenTipsText.setText(PaymentMessages.getFormattedText((byte) 65,
                                                        new Object[]{
                                                                PayManager.deviceInfo.getTelcoLabel(
                                                                                PayManager.selectedTelco),
                                                                "",
                                                                TelcoPaymentDialog.this.smartfrenAutoReadEnabled
                                                                        ? PaymentMessages
                                                                        .getText((byte) 68)
                                                                        : ""}));
                                        TelcoPaymentDialog.this.smartfrenSupportNumberText
                                                .setText(Utils.getPrefixesString(5));
                                    }
                                    TelcoPaymentDialog.this.smartfrenShown = true;
                                }
                            }
                        });
                TelcoPaymentDialog.this.autoCheckBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton compoundButton,
                                    boolean isChecked) {
                                // Tips are rebuilt only for selectedTelco 3, 4 and 5, the
                                // operators that use othersView. With 1, 2 or 6 only the flag
                                // changes. refreshTelcoViews calls setChecked(false) on this box,
                                // which also runs this listener when the box was checked.
                                if (isChecked) {
                                    TelcoPaymentDialog.this.autoSmsEnabled = true;
                                } else {
                                    TelcoPaymentDialog.this.autoSmsEnabled = false;
                                }
                                if (TelcoPaymentDialog.this.selectedTelco == 3) {
                                    TelcoPaymentDialog.this.tipsText
                                            .setText(PaymentMessages
                                                    .getFormattedText((byte) 65,
                                                            new Object[]{
                                                                    PayManager.deviceInfo
                                                                            .getTelcoLabel(
                                                                                    PayManager.selectedTelco),
                                                                    "",
                                                                    TelcoPaymentDialog.this.autoSmsEnabled
                                                                            ? PaymentMessages
                                                                                    .getText((byte) 67)
                                                                            : ""}));
                                } else if (TelcoPaymentDialog.this.selectedTelco == 4) {
                                    TelcoPaymentDialog.this.tipsText.setText(
                                            PaymentMessages.getFormattedText((byte) 65,
                                            		new Object[]{
                                            				PayManager.deviceInfo
                                            				.getTelcoLabel(
                                            						PayManager.selectedTelco),
                                            						PaymentMessages.getText((byte) 66),
                                            						TelcoPaymentDialog.this.autoSmsEnabled ? PaymentMessages
                                                                                    .getText((byte) 67)
                                                                            : ""}));
                                } else if (TelcoPaymentDialog.this.selectedTelco == 5) {
                                    TelcoPaymentDialog.this.tipsText.setText(
                                            PaymentMessages.getFormattedText((byte) 65,
                                            		new Object[]{
                                            				PayManager.deviceInfo
                                            				.getTelcoLabel(
                                            						PayManager.selectedTelco),
                                            						PaymentMessages
                                            						.getText((byte) 66),
                                            						TelcoPaymentDialog.this.autoSmsEnabled ? PaymentMessages
                                                                                    .getText((byte) 67)
                                                                            : ""}));
                                }
                            }
                        });
                TelcoPaymentDialog.this.smartfrenAutoCheckBox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(
                                    CompoundButton compoundButton,
                                    boolean isChecked) {
                                // Also fires when refreshTelcoViews unchecks the box, so
                                // smartfrenTipsText drops text 68 at the same moment the flag is
                                // cleared.
                                if (isChecked) {
                                	TelcoPaymentDialog.this.smartfrenAutoReadEnabled = true;
                                } else {
                                	TelcoPaymentDialog.this.smartfrenAutoReadEnabled = false;
                                }
                                TelcoPaymentDialog.this.smartfrenTipsText.setText(
                                        PaymentMessages.getFormattedText((byte) 65,
                                        		new Object[] {
                                        				PayManager.deviceInfo.getTelcoLabel(
                                        						PayManager.selectedTelco),
                                        						"",
                                        						TelcoPaymentDialog.this.smartfrenAutoReadEnabled
                                                                                ? PaymentMessages
                                                                                        .getText((byte) 68)
                                                                                : ""}));
                            }
                        });
                TelcoPaymentDialog.this.supportLabelLayout
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Collapsing and expanding happen in the same click handler, so
                                // the flag, icon and visibility change together.
                                if (TelcoPaymentDialog.this.supportNumberExpanded) {
                                    TelcoPaymentDialog.this.supportNumberExpanded = false;
                                    TelcoPaymentDialog.this.moreIcon
                                            .setImageResource(Utils.getResourceId(
                                                    TelcoPaymentDialog.this.activity,
                                                    "drawable",
                                                    "bluep_icon_expand_more"));
                                    TelcoPaymentDialog.this.supportNumberText.setVisibility(View.GONE);
                                } else {
                                    TelcoPaymentDialog.this.supportNumberExpanded = true;
                                    TelcoPaymentDialog.this.moreIcon
                                            .setImageResource(Utils.getResourceId(
                                                    TelcoPaymentDialog.this.activity,
                                                    "drawable",
                                                    "bluep_icon_expand_less"));
                                    TelcoPaymentDialog.this.supportNumberText.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                TelcoPaymentDialog.this.telkomselSupportLabelLayout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (TelcoPaymentDialog.this.telkomselSupportNumberExpanded) {
                                    TelcoPaymentDialog.this.telkomselSupportNumberExpanded = false;
                                    TelcoPaymentDialog.this.telkomselMoreIcon
                                            .setImageResource(Utils.getResourceId(
                                                    TelcoPaymentDialog.this.activity,
                                                    "drawable",
                                                    "bluep_icon_expand_more"));
                                    TelcoPaymentDialog.this.telkomselSupportNumberText.setVisibility(View.GONE);
                                } else {
                                    TelcoPaymentDialog.this.telkomselSupportNumberExpanded = true;
                                    TelcoPaymentDialog.this.telkomselMoreIcon
                                            .setImageResource(Utils.getResourceId(
                                                    TelcoPaymentDialog.this.activity,
                                                    "drawable",
                                                    "bluep_icon_expand_less"));
                                    TelcoPaymentDialog.this.telkomselSupportNumberText
                                            .setVisibility(View.VISIBLE);
                                }
                            }
                        });
                TelcoPaymentDialog.this.smartfrenSupportLabelLayout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (TelcoPaymentDialog.this.smartfrenSupportNumberExpanded) {
                                    TelcoPaymentDialog.this.smartfrenSupportNumberExpanded = false;
                                    TelcoPaymentDialog.this.smartfrenMoreIcon
                                            .setImageResource(Utils.getResourceId(
                                                    TelcoPaymentDialog.this.activity,
                                                    "drawable",
                                                    "bluep_icon_expand_more"));
                                    TelcoPaymentDialog.this.smartfrenSupportNumberText.setVisibility(View.GONE);
                                } else {
                                    TelcoPaymentDialog.this.smartfrenSupportNumberExpanded = true;
                                    TelcoPaymentDialog.this.smartfrenMoreIcon
                                            .setImageResource(Utils.getResourceId(
                                                    TelcoPaymentDialog.this.activity,
                                                    "drawable",
                                                    "bluep_icon_expand_less"));
                                    TelcoPaymentDialog.this.smartfrenSupportNumberText
                                            .setVisibility(View.VISIBLE);
                                }
                            }
                        });
                // Opens the messaging app through an ACTION_SENDTO smsto: URI addressed to the
                // order shortcode, with smsBody prefilled in the sms_body extra. The user sends it
                // there, so the order is reported as REQUEST_PENDING rather than finished. A
                // ServiceException reports 405 instead, and the dialog closes in both cases.
                TelcoPaymentDialog.this.helpEditButton
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                try {
                                    Uri parse = Uri.parse("smsto:"
                                            + TelcoPaymentDialog.this.orderInfo.getShortcode());
                                    Intent intent = new Intent(
                                            "android.intent.action.SENDTO",
                                            parse);
                                    intent.putExtra("sms_body",
                                            TelcoPaymentDialog.this.smsBody);
                                    TelcoPaymentDialog.this.activity.startActivity(intent);
                                    TelcoPaymentDialog.this.callback.onResult(
                                            14,
                                            PaymentErrorMessages.REQUEST_PENDING, 0,
                                            TelcoPaymentDialog.this.orderInfo);
                                } catch (ServiceException e) {
                                    TelcoPaymentDialog.this.callback.onResult(
                                            14,
                                            PaymentErrorMessages.ERROR_405, 0,
                                            TelcoPaymentDialog.this.orderInfo);
                                }
                                TelcoPaymentDialog.this.dialog.dismiss();
                            }
                        });
                // Sends smsBody to the shortcode directly through SmsSender. Only a false return,
                // reported as 407, or a ServiceException, reported as 405 with an errorMessage,
                // reaches the callback here. A true return reports nothing in this handler. The
                // dialog is dismissed whatever the outcome.
                TelcoPaymentDialog.this.autoSendButton
                        .setOnClickListener(new DebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View debouncedClick) {
                                try {
                                    boolean isSendOk = SmsSender
                                            .sendSmsContent(
                                                    TelcoPaymentDialog.this.orderInfo,
                                                    TelcoPaymentDialog.this.orderInfo
                                                            .getShortcode(),
                                                    TelcoPaymentDialog.this.smsBody);
                                    Logger.info("isSendOk:"
                                            + isSendOk);
                                    // The callback is checked for null on this path, although
                                    // other handlers in this class call it directly.
                                    if (!isSendOk
                                            && TelcoPaymentDialog.this.callback != null) {
                                        TelcoPaymentDialog.this.callback
                                                .onResult(
                                                        14,
                                                        PaymentErrorMessages.ERROR_407, 0,
                                                        TelcoPaymentDialog.this.orderInfo);
                                    }
                                } catch (ServiceException e) {
                                    e.printStackTrace();
                                    if (TelcoPaymentDialog.this.callback != null) {
                                        TelcoPaymentDialog.this.orderInfo.errorMessage = "get telco phone number error";
                                        TelcoPaymentDialog.this.callback
                                                .onResult(
                                                        14,
                                                        PaymentErrorMessages.ERROR_405, 0,
                                                        TelcoPaymentDialog.this.orderInfo);
                                    }
                                }
                                TelcoPaymentDialog.this.dialog.dismiss();
                            }
                        });
                // Checks the smartfren number before asking for a code. An empty field shows text
                // 2, and a number that Utils.isValidMsisdnForOperator rejects shows format 19 with
                // the operator string. Each rejection clears lastClickTime. A valid number may
                // show the loading view, which requestOtp hides when the request ends.
                TelcoPaymentDialog.this.smartfrenGetOtpButton
                        .setOnClickListener(new DebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View debouncedClick) {
                                String phone = TelcoPaymentDialog.this.smartfrenPhoneInput
                                        .getText().toString().trim();
                                if (TextUtils.isEmpty(phone)) {
                                    Toast.makeText(
                                            TelcoPaymentDialog.this.activity,
                                            PaymentMessages.getText((byte) 2), 0)
                                            .show();
                                    lastClickTime = 0;
                                } else if (Utils.isValidMsisdnForOperator(
                                        phone, Constants.SMARTFREN)) {
                                    if (TelcoPaymentDialog.this.orderInfo
                                            .isLoadingEnabled()) {
                                        Utils.showLoading(
                                                TelcoPaymentDialog.this.activity,
                                                "", "");
                                    }
                                    TelcoPaymentDialog.this.requestOtp(phone);
                                } else {
                                    Toast.makeText(
                                            TelcoPaymentDialog.this.activity,
                                            PaymentMessages.getFormattedText(
                                                    (byte) 19,
                                                    new Object[]{PayManager.selectedTelco}),
                                            0).show();
                                    lastClickTime = 0;
                                }
                            }
                        });
                // Dispatches on selectedTelco. The network work of case 1, of cases 2 to 5 and of
                // the verify step of case 6 runs on a new Thread, since Android does not allow
                // network calls on the main thread. The UI thread only checks input and shows
                // toasts.
                TelcoPaymentDialog.this.confirmClickListener = new DebouncedClickListener() {

                    @Override
                    public void onDebouncedClick(View v) {
                        switch (TelcoPaymentDialog.this.selectedTelco) {
                        case 1:
                            // Mode 0 telkomsel: requestSmsOrder asks the server for an order and
                            // itself falls back to useLocalSmsFallback on any request error. The
                            // outer fallback runs only when a ServiceException escapes from that
                            // inner fallback, and if the second attempt also throws, the order
                            // ends with 405. The dialog stays open because showKeywordInstructions
                            // switches it to step 2.
                            new Thread(new Runnable() {

     							@Override
     							public void run() {
     								try {
     									TelcoPaymentDialog.this.requestSmsOrder();
     								} catch (ServiceException e) {
     									try {
     										TelcoPaymentDialog.this.useLocalSmsFallback();
     									} catch (ServiceException e1) {
     										TelcoPaymentDialog.this.callback.onResult(
     												14,
     												PaymentErrorMessages.ERROR_405, 0,
     												TelcoPaymentDialog.this.orderInfo);
     									}
     								}
     							}
     						}).start();
                            break;
                        case 2: {
                            // Mode 1 telkomsel checks the number with Utils.isTelkomselNumber and
                            // then calls submitPayment off the main thread without dismissing the
                            // dialog. A pending reply turns the dialog into the keyword step
                            // through handleTelkomselKeyword.
                            final String phone = TelcoPaymentDialog.this.telkomselPhoneInput
                                    .getText().toString().trim();
                            if (TextUtils.isEmpty(phone)) {
                                Toast.makeText(
                                        TelcoPaymentDialog.this.activity,
                                        PaymentMessages
                                                .getText((byte) 2), 0)
                                        .show();
                                lastClickTime = 0;
                            } else if (Utils
                                    .isTelkomselNumber(phone)) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TelcoPaymentDialog.this.submitPayment(TelcoPaymentDialog.this.orderInfo, phone);
                                    }
                                }).start();
                            } else {
                                Toast.makeText(
                                        TelcoPaymentDialog.this.activity,
                                        PaymentMessages.getFormattedText(
                                                (byte) 19, new Object[]{
                                                        PayManager.selectedTelco}),
                                        0).show();
                                lastClickTime = 0;
                            }
                            break;
                        }
                        // xl, indosat and hutchison share phoneInput. After the number is checked,
                        // the payment starts on a worker thread and the dialog is dismissed at
                        // once, without waiting for the reply; parseResponse later reports the
                        // result.
                        case 3: {
                            final String phone = TelcoPaymentDialog.this.phoneInput.getText().toString().trim();
                            if (TextUtils.isEmpty(phone)) {
                                Toast.makeText(TelcoPaymentDialog.this.activity, PaymentMessages.getText((byte) 2), 0).show();
                                lastClickTime = 0;
                            } else if (Utils.isValidMsisdnForOperator(phone, "xl")) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TelcoPaymentDialog.this.submitPayment(TelcoPaymentDialog.this.orderInfo, phone);
                                    }
                                }).start();
                                TelcoPaymentDialog.this.dialog.dismiss();
                            } else {
                                Toast.makeText(TelcoPaymentDialog.this.activity, PaymentMessages.getFormattedText((byte) 19, new Object[]{PayManager.selectedTelco}),
                                        0).show();
                                lastClickTime = 0;
                            }
                            break;
                        }
                        case 4: {
                            final String phone = TelcoPaymentDialog.this.phoneInput.getText().toString().trim();
                            if (TextUtils.isEmpty(phone)) {
                                Toast.makeText(TelcoPaymentDialog.this.activity, PaymentMessages.getText((byte) 2), 0).show();
                                lastClickTime = 0;
                            } else if (Utils.isValidMsisdnForOperator(phone, "indosat")) {
                            	 new Thread(new Runnable() {
                            	    @Override
     	                            public void run() {
     	                                TelcoPaymentDialog.this.submitPayment(TelcoPaymentDialog.this.orderInfo, phone);
     	                            }
     	                        }).start();
                                TelcoPaymentDialog.this.dialog.dismiss();
                            } else {
                                Toast.makeText(TelcoPaymentDialog.this.activity, PaymentMessages.getFormattedText((byte) 19, new Object[]{PayManager.selectedTelco}),
                                        0).show();
                                lastClickTime = 0;
                            }
                            break;
                        }
                        case 5: {
                            final String phone = TelcoPaymentDialog.this.phoneInput.getText().toString().trim();
                            if (TextUtils.isEmpty(phone)) {
                                Toast.makeText(TelcoPaymentDialog.this.activity, PaymentMessages.getText((byte) 2), 0).show();
                                lastClickTime = 0;
                            } else if (Utils.isValidMsisdnForOperator(phone, "hutchison")) {
                            	new Thread(new Runnable() {
                            	    @Override
     	                            public void run() {
     	                                TelcoPaymentDialog.this.submitPayment(TelcoPaymentDialog.this.orderInfo, phone);
     	                            }
     	                        }).start();
                                TelcoPaymentDialog.this.dialog.dismiss();
                            } else {
                                // The hutchison rejection passes the literal h3 into format 19,
                                // where the other cases pass the selectedTelco string.
                                Toast.makeText(TelcoPaymentDialog.this.activity, PaymentMessages.getFormattedText((byte) 19, new Object[]{"h3"}), 0).show();
                                lastClickTime = 0;
                            }
                            break;
                        }
                        // Smartfren is two-step on the same button. Until otpRequested is true, a
                        // tap requests a code just as the get-code button does. Afterwards it
                        // needs a non-empty code, showing text 20 otherwise, and verifies it.
                        // Every branch returns, so control never falls into default.
                        case 6: {
                            final String phone = TelcoPaymentDialog.this.smartfrenPhoneInput.getText().toString()
                                    .trim();
                            if (TextUtils.isEmpty(phone)) {
                                Toast.makeText(TelcoPaymentDialog.this.activity, PaymentMessages.getText((byte) 2), 0).show();
                                lastClickTime = 0;
                                return;
                            } else if (Utils.isValidMsisdnForOperator(phone, Constants.SMARTFREN)) {
                                // The loading view shown here is hidden by requestOtp on the UI
                                // thread when the request finishes, on either outcome.
                                if (!TelcoPaymentDialog.this.otpRequested) {
                                    if (TelcoPaymentDialog.this.orderInfo.isLoadingEnabled()) {
                                        Utils.showLoading(TelcoPaymentDialog.this.activity, "", "");
                                    }
                                    TelcoPaymentDialog.this.requestOtp(phone);
                                    return;
                                }
                                final String otp = TelcoPaymentDialog.this.smartfrenOtpInput.getText().toString();
                                if (TextUtils.isEmpty(otp)) {
                                    Toast.makeText(TelcoPaymentDialog.this.activity, PaymentMessages.getText((byte) 20), 0).show();
                                    lastClickTime = 0;
                                    return;
                                } else {
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                // On result 1, the msisdn returned by the verifier,
                                                // not the typed text, is stored on the order before
                                                // dispatchPayment charges. Any other result shows
                                                // text 21 on the UI thread, writes it into tipsText
                                                // and clears lastClickTime. A ServiceException
                                                // thrown by verifyCode ends the order with 405 and
                                                // the exception message.
                                                VerifyCodeHelper.verifyCode(
                                                        TelcoPaymentDialog.this.activity, phone, otp,
                                                        new VerifyCodeHelper.VerifyCallback() {

                                                            @Override
                                                            public void onVerifyResult(
                                                                    int result,
                                                                    String msisdn) {
                                                                // dispatchPayment runs on whatever thread delivers
                                                                // this callback, and its HTTP request blocks that
                                                                // thread.
                                                                if (result == 1) {
                                                                    TelcoPaymentDialog.this.dialog.dismiss();
                                                                    TelcoPaymentDialog.this.orderInfo.setMsisdn(msisdn);
                                                                    TelcoPaymentDialog.this.dispatchPayment(TelcoPaymentDialog.this.orderInfo);
                                                                } else {
                                                                    TelcoPaymentDialog.this.activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Utils.showToast(
                                                                                    TelcoPaymentDialog.this.activity,
                                                                                    PaymentMessages.getText((byte) 21));
                                                                            TelcoPaymentDialog.this.tipsText.setVisibility(0);
                                                                            TelcoPaymentDialog.this.tipsText.setText(PaymentMessages.getText((byte) 21));
                                                                            TelcoPaymentDialog.this.confirmClickListener.lastClickTime = 0;
                                                                        }
                                                                    });
                                                                }
                                                            }

                                                            @Override
                                                            public void onSendCodeResult(
                                                                    int result) {
                                                            }
                                                        });
                                            } catch (ServiceException e) {
                                                e.printStackTrace();
                                                TelcoPaymentDialog.this.orderInfo.errorMessage = e
                                                        .getMessage();
                                                TelcoPaymentDialog.this.callback.onResult(
                                                        14,
                                                        PaymentErrorMessages.ERROR_405,
                                                        0,
                                                        TelcoPaymentDialog.this.orderInfo);
                                            }
                                        }
                                    }).start();
                                    return;
                                }
                            } else {
                                Toast.makeText(TelcoPaymentDialog.this.activity, PaymentMessages.getFormattedText((byte) 19, new Object[]{PayManager.selectedTelco}), 0).show();
                                lastClickTime = 0;
                                return;
                            }
                        }
                        default:
                            break;
                        }
                    }
                };

                // The button uses the same instance that is stored in confirmClickListener, so
                // resets made through the field apply to this button.
                TelcoPaymentDialog.this.confirmButton.setOnClickListener(TelcoPaymentDialog.this.confirmClickListener);

                // Cancelling dismisses first and then reports OPERATION_CANCELLED with the current
                // order.
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        TelcoPaymentDialog.this.dialog.dismiss();
                        TelcoPaymentDialog.this.callback.onResult(
                                14,
                                PaymentErrorMessages.OPERATION_CANCELLED,
                                0, TelcoPaymentDialog.this.orderInfo);
                    }
                });
            }
        });
    }

    /**
     * Requests a one-time code for the smartfren number on a worker thread and applies the outcome
     * on the UI thread. The button text is cleared and the progress bar shown first; on failure
     * the bar is hidden and text 35 put back. The get-code button and confirm case 6 both call
     * this, so both end in the same state.
     */
    private void requestOtp(final String mobile) {
        smartfrenGetOtpButton.setText("");
        sendCodeProgress.setVisibility(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    VerifyCodeHelper.requestVerifyCode(activity,
                            mobile, new VerifyCodeHelper.VerifyCallback() {

                                @Override
                                public void onVerifyResult(int result,
                                                           String msisdn) {
                                }

                                @Override
                                public void onSendCodeResult(
                                        final int result) {
                                    activity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            Utils.hideLoading();
                                            sendCodeProgress.setVisibility(View.GONE);
                                            if (result == 1) {
                                                // The code receiver is registered only while
                                                // auto-read is on, and it gets smartfrenOtpInput to
                                                // fill. When auto-read is off, smsCodeReceiver keeps
                                                // whatever it held before (null on a first request),
                                                // and that value goes to the timer.
                                                if (smartfrenAutoReadEnabled) {
                                                    smsCodeReceiver = new SmsCodeReceiver(
                                                            orderInfo.getActivity(), smartfrenOtpInput);
                                                    smsCodeReceiver.register();
                                                }
                                                // The timer runs 60000 ms with a tick every 1000 ms,
                                                // which gives 60 ticks. The button is made
                                                // unclickable here, and the timer receives the
                                                // button and the receiver.
                                                countDownTimer = new ButtonCountDownTimer(
                                                        60000L, 1000L,
                                                        activity, smartfrenGetOtpButton,
                                                        smsCodeReceiver);
                                                smartfrenGetOtpButton.setClickable(false);
                                                smartfrenOtpLayout.setVisibility(
                                                        View.VISIBLE);
                                                smartfrenTipsText.setVisibility(
                                                        View.VISIBLE);
                                                countDownTimer.start();
                                                smartfrenOtpInput.requestFocus();
                                                // Set only here, on result 1, and it switches
                                                // confirm case 6 from requesting a code to verifying
                                                // one.
                                                otpRequested = true;
                                            } else {
                                                Utils.showToast(
                                                        activity,
                                                        PaymentMessages
                                                                .getText((byte) 6));
                                                // Any result other than 1 shows text 6 and restores
                                                // the button text, leaving otpRequested unchanged so
                                                // the next confirm requests again.
                                                smartfrenGetOtpButton.setText(PaymentMessages.getText((byte) 35));
                                            }
                                            // Cleared on both outcomes, since confirm case 6 may
                                            // have started this request.
                                            confirmClickListener.lastClickTime = 0;
                                        }
                                    });
                                }
                            });
                } catch (ServiceException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.hideLoading();
                            sendCodeProgress.setVisibility(View.GONE);
                            smartfrenGetOtpButton.setText(PaymentMessages.getText((byte) 35));
                        }
                    });
                    // On a ServiceException the clear happens on the worker thread right after the
                    // UI reset is posted.
                    confirmClickListener.lastClickTime = 0;
                }
            }
        }).start();
    }

    /**
     * Decides which automatic SMS options the current operator may offer and, for a SIM match,
     * points the shared PayManager and Utils values at that SIM. Only the first branch makes views
     * visible. Every later rule only hides views and clears flags, and the rules run in order, so
     * a later rule wins. For example, xl matching the first SIM shows autoCheckBox, but without
     * READ_SMS the permission rule hides and unchecks it again.
     */
    private void refreshTelcoViews() {
        // The auto options are offered only for an operator that matches the operator of either
        // SIM. For a match, the SIM-specific values are switched to that card.
        if (PayManager.selectedTelco.equals(PayManager.firstSimTelco)
                || PayManager.selectedTelco
                        .equals(PayManager.secondSimTelco)) {
            autoCheckBox.setVisibility(View.VISIBLE);
            autoSendButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            smartfrenAutoCheckBox.setVisibility(View.VISIBLE);
            // switch the SIM-specific values to the card of the selected operator
            if (PayManager.selectedTelco
                    .equals(PayManager.firstSimTelco)) {
                // The selected SIM, IMSI, slot, operator id and product map must change together, so the
                // charge requests that follow use the values of one card. Mixing values from both
                // cards would send one card's IMSI with the other card's products.
                Utils.selectedSim = 0;
                PayManager.imsi = PayManager.subscriberId;
                Utils.simSlot = Utils.firstSimSlot;
                PayManager.operatorId = PayManager.firstSimOperatorId;
                PayManager.productMap = PayManager.firstSimProductMap;
            } else {
                Utils.selectedSim = 1;
                PayManager.imsi = PayManager.lastImsi;
                Utils.simSlot = Utils.secondSimSlot;
                PayManager.operatorId = PayManager.secondSimOperatorId;
                PayManager.productMap = PayManager.secondSimProductMap;
            }
        } else if (PayManager.selectedTelco
                .equals("telkomsel")) {
            // A telkomsel selection that matches neither SIM leaves autoCheckBox as it was. It
            // only hides the send button and divider and marks SMS sending unavailable for
            // showKeywordInstructions.
            autoSendButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            smsPermitted = false;
        } else if (PayManager.selectedTelco
                .equals(Constants.SMARTFREN)) {
        	// A smartfren selection without a SIM match loses auto-read. setChecked(false) also
        	// fires the smartfren checkbox listener, which rebuilds smartfrenTipsText.
        	smartfrenAutoCheckBox.setChecked(false);
        	smartfrenAutoCheckBox.setVisibility(View.GONE);
        	smartfrenAutoReadEnabled = false;
        } else {
            // Any other operator without a SIM match loses automatic reply: the box is unchecked
            // and hidden and autoSmsEnabled is cleared.
            autoCheckBox.setChecked(false);
            autoCheckBox.setVisibility(View.GONE);
            autoSmsEnabled = false;
        }
        // Both brand checks compare Build.BRAND ignoring case and apply whatever operator is
        // selected.
        if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
        	smartfrenAutoCheckBox.setVisibility(View.GONE);
        	smartfrenAutoCheckBox.setChecked(false);
        	smartfrenAutoReadEnabled = false;
            autoCheckBox.setVisibility(View.GONE);
            autoCheckBox.setChecked(false);
            autoSmsEnabled = false;
        }

        if (Build.BRAND.equalsIgnoreCase("OPPO")) {
            autoSendButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            smsPermitted = false;
            autoCheckBox.setVisibility(View.GONE);
            autoCheckBox.setChecked(false);
            autoSmsEnabled = false;
        }

        // Permissions are checked against the order's activity. SEND_SMS gates the direct send
        // button, READ_SMS gates code auto-read, and automatic reply needs both.
        if (!Utils.hasPermission(orderInfo.getActivity(),
                "android.permission.SEND_SMS")) {
            autoSendButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            smsPermitted = false;
        }
        if (!Utils.hasPermission(orderInfo.getActivity(),
                "android.permission.READ_SMS")) {
        	smartfrenAutoCheckBox.setVisibility(View.GONE);
        	smartfrenAutoCheckBox.setChecked(false);
        	smartfrenAutoReadEnabled = false;
        }
        if (!Utils.hasPermission(orderInfo.getActivity(),
                "android.permission.READ_SMS")
                || !Utils.hasPermission(
                        orderInfo.getActivity(),
                        "android.permission.SEND_SMS")) {
            autoCheckBox.setVisibility(View.GONE);
            autoCheckBox.setChecked(false);
            autoSmsEnabled = false;
        }
        // Runs last, so any channel other than 2 hides every automatic option, whatever the SIM
        // and permission rules above decided.
        if (PayManager.deviceInfo.channel != 2) { // 非sms渠道
            autoSendButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            smsPermitted = false;
            autoCheckBox.setVisibility(View.GONE);
            autoCheckBox.setChecked(false);
            autoSmsEnabled = false;
            smartfrenAutoCheckBox.setVisibility(View.GONE);
        	smartfrenAutoCheckBox.setChecked(false);
        	smartfrenAutoReadEnabled = false;
        }
    }

    /**
     * Handles a pending telkomsel reply. Both shortcode and content must be non-empty; otherwise
     * the dialog closes and a 405 ServiceException goes back through parseResponse to the catch in
     * submitPayment, which reports it. On success, content becomes both the order reference and
     * smsBody, so the keyword the user sends is exactly the server content, and step 2 is shown.
     */
    private void handleTelkomselKeyword(ApiResponse.ParsedJson parsedJson)
            throws ServiceException {
        String shortcode = parsedJson.getString("shortcode");
        String content = parsedJson.getString("content");
        if (TextUtils.isEmpty(shortcode) || TextUtils.isEmpty(content)) {
            if (this.dialog != null)
                this.dialog.dismiss();
            throw new ServiceException(
                    PaymentErrorMessages.ERROR_405,
                    "get telkomsel keyword error");
        } else {
            this.orderInfo.setShortcode(shortcode);
            this.orderInfo.setOrderRef(content);
            this.smsBody = content;
            showKeywordInstructions(shortcode);
        }
    }

    /**
     * Completes the generate-order reply. A missing or unreadable orderId, including a getString
     * that throws, falls back to the local SMS text.
     */
    private void handleOrderResult(ApiResponse.ParsedJson parsedJson)
            throws ServiceException {
        String orderId = null;
        try {
            orderId = parsedJson.getString("orderId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(orderId)) {
            useLocalSmsFallback();
            return;
        }
        this.orderInfo.setOrderRef(orderId);
        // The SMS text is the order prefix followed by the id; for example, prefix PAY plus a
        // space and orderId A1 give PAY A1. The order is then marked as an SMS payment with status
        // 0 before step 2 is shown.
        smsBody = this.orderInfo.getSmsPrefix() + orderId;
        this.orderInfo.setPayType("SMS");
        this.orderInfo.setPayStatus(0);
        showKeywordInstructions(this.orderInfo.getShortcode());
    }

    /**
     * Shared entry for both ResponseHandler callbacks. It must set orderInfo and activity before
     * showPaymentDialog, since the dialog and refreshTelcoViews read both.
     */
    private void startTransaction(OrderInfo orderInfo) throws ServiceException {
        Logger.info("request the createTransaction");
        this.orderInfo = orderInfo;
        activity = orderInfo.getActivity();
        if (!PayManager.selectedTelco.equals("telkomsel")
                && !PayManager.selectedTelco.equals("xl")
                && !PayManager.selectedTelco.equals("indosat")
                && !PayManager.selectedTelco.equals("hutchison")
                && !PayManager.selectedTelco.equals(Constants.SMARTFREN)) {
            // An operator string outside the five handled ones is replaced by the first SIM's
            // operator. If that one is unhandled too, no initial branch in showPaymentDialog
            // matches and selectedTelco stays -1.
            PayManager.selectedTelco = PayManager.firstSimTelco;
        }
        showPaymentDialog();
    }

     /**
      * Starts a payment for the typed msisdn. Callers run it on a worker thread because
      * HttpUtil.httpGet blocks. The msisdn is stored unchanged on the order but sent in the form
      * produced by Utils.normalizeMsisdn.
      */
     private void submitPayment(final OrderInfo orderInfo, String msisdn) {
        orderInfo.setMsisdn(msisdn);
        if (orderInfo.isLoadingEnabled()) {
            Utils.showLoading(orderInfo.getActivity(), "",
            		PaymentMessages.getText((byte) 3));
        }
        String initPaymentUrl = ChargeUrls.getInitPaymentUrl();
        Map params = new HashMap();
        params.put("transactionId", orderInfo.getTransactionId());
        params.put("productId", orderInfo.getProductId());
        params.put("promotionId", orderInfo.getPromotionId());
        params.put("propsName", orderInfo.getPropsName());
        params.put("price", orderInfo.getPrice());
        params.put("telco_name", PayManager.selectedTelco);
        params.put("msisdn", Utils.normalizeMsisdn(msisdn));
        params.put("version", 100040000);
        try {
            // The signature string is built before encrypt is put into the map, so encrypt covers
            // every other parameter plus the SDK key appended at the end.
            String signString = ParamCrypto.buildQuery(params).toString();
            params.put("encrypt",
                    Encryptor.encrypt(signString + PayManager.getSdkKey()));
            // The SMS receiver is registered before the request is sent, so a reply arriving while
            // the request is in flight is not missed. It needs automatic reply on, READ_SMS, an
            // operator other than telkomsel, and a Build.BRAND different from the excluded brand;
            // this check is case-sensitive, while refreshTelcoViews ignores case.
            if (!"telkomsel".equals(PayManager.selectedTelco)
                    && Utils.hasPermission(orderInfo.getActivity(),
                            "android.permission.READ_SMS")
                    && !Build.BRAND.equals("Xiaomi") && autoSmsEnabled) {
                this.smsListener = new SmsReceiver(orderInfo);
                this.smsListener.register();
            }
            parseResponse(HttpUtil.httpGet(orderInfo.getActivity(), initPaymentUrl,
                    signString, params), orderInfo);
        } catch (ServiceException e) {
            // Both failure paths release the receiver and close the dialog before reporting. A
            // ServiceException passes its own error code and message; any other exception reports
            // 501 and logs the parameters.
            if (this.smsListener != null) {
                this.smsListener.unregister(this.smsListener);
            }
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            e.printStackTrace();
            orderInfo.errorMessage = e.getMessage();
            this.callback.onResult(14, e.getErrorCode(), 0, orderInfo);
        } catch (Exception e2) {
            if (this.smsListener != null) {
                this.smsListener.unregister(this.smsListener);
            }
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            e2.printStackTrace();
            this.callback.onResult(14,
            		PaymentErrorMessages.ERROR_501, 0, orderInfo);
            Logger.error("the get is ERROR >>>> " + params.toString());
        }
    }

    /**
     * Switches the telkomsel view to step 2 on the UI thread, since callers run on worker threads.
     * Confirm is hidden and its lastClickTime cleared; the next step is through the send buttons
     * or a manual SMS. The text shows smsBody and the shortcode, with text 70 appended only while
     * smsPermitted is true, so smsBody must be set before this runs.
     */
    private void showKeywordInstructions(final String shortcode) {
        this.orderInfo.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                confirmClickListener.lastClickTime = 0;
                telkomselStep1.setVisibility(View.GONE);
                confirmLayout.setVisibility(View.GONE);
                telkomselStep2.setVisibility(View.VISIBLE);
                // The keyword text is the same in both branches. Only the send-buttons row
                // differs: it is shown only when the operator of either SIM is telkomsel.
                if (PayManager.firstSimTelco
                        .equals("telkomsel")
                        || PayManager.secondSimTelco
                                .equals("telkomsel")) {
                    telkomselKeywordText.setText(PaymentMessages
                            .getFormattedText((byte) 64, new Object[]{
                                    smsBody,
                                    shortcode,
                                    TelcoPaymentDialog.this.smsPermitted
                                            ? PaymentMessages
                                                    .getText((byte) 70)
                                            : ""}));
                    sendButtonsLayout.setVisibility(View.VISIBLE);
                } else {
                    telkomselKeywordText.setText(PaymentMessages
                            .getFormattedText((byte) 64, new Object[]{
                                    smsBody,
                                    shortcode,
                                    TelcoPaymentDialog.this.smsPermitted ? PaymentMessages
                                            .getText((byte) 70)
                                            : ""}));
                    sendButtonsLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Asks the generate-order endpoint for an order id on the mode 0 telkomsel path.
     * processGenerateOrder checks the reply. A bad reply, a ServiceException or any other
     * exception all end in useLocalSmsFallback, so a failed request still leads to step 2 with the
     * local SMS text.
     */
    private void requestSmsOrder() throws ServiceException {
        if (this.orderInfo.isLoadingEnabled()) {
            Utils.showLoading(this.orderInfo.getActivity(), "", PaymentMessages.getText((byte) 3));
        }
        String generateOrderUrl = ChargeUrls.getGenerateOrderUrl();
        Map params = new HashMap();
        params.put("price", this.orderInfo.getPrice());
        params.put("telco", PayManager.selectedTelco);
        params.put("shortcode", this.orderInfo.getShortcode());
        params.put("smsMsg", this.orderInfo.getSmsMsg());
        params.put("productId", PayManager.getProductId());
        try {
            String signString = ParamCrypto.buildQuery(params).toString();
            params.put("encrypt", Encryptor.encrypt(signString + PayManager.getSdkKey()));
            processGenerateOrder(HttpUtil.httpGet(this.orderInfo.getActivity(), generateOrderUrl, signString, params));
        } catch (ServiceException e) {
            e.printStackTrace();
            useLocalSmsFallback();
        } catch (Exception e2) {
            e2.printStackTrace();
            Logger.error("the get is ERROR >>>> " + params.toString());
            useLocalSmsFallback();
        }
    }

    /**
     * Builds the SMS text locally from the order prefix and smsMsg; for example, prefix PAY plus a
     * space and message 10 give PAY 10. It marks the order as an SMS payment with status 0 and
     * shows step 2 with the order's own shortcode.
     */
    private void useLocalSmsFallback() throws ServiceException {
        this.orderInfo.setPayType("SMS");
        this.orderInfo.setPayStatus(0);
        this.smsBody = this.orderInfo.getSmsPrefix() + this.orderInfo.getSmsMsg();
        showKeywordInstructions(this.orderInfo.getShortcode());
    }

    /**
     * Called after a successful code verification. deviceInfo.payType 4 uses the lower-case
     * parameter request. 7 and every other value use requestDcbPayment, so the 7 branch behaves
     * like the default.
     */
    private void dispatchPayment(final OrderInfo orderInfo) {
        if (PayManager.deviceInfo.payType == 4) {
            requestDcbPaymentLower(orderInfo);
        } else if (PayManager.deviceInfo.payType == 7) {
            requestDcbPayment(orderInfo);
        } else {
            requestDcbPayment(orderInfo);
        }
    }

    /**
     * Sends the type 7 charge request with the verified msisdn and the imsi of the SIM that
     * refreshTelcoViews picked. A LinkedHashMap keeps insertion order, so encryptParams signs
     * productId, price, promotionId, transactionId, imsi, msisdn and telco_name in the same order
     * the query string lists them.
     */
    private void requestDcbPayment(final OrderInfo orderInfo) {
        Logger.info("request the dcb");
        if (orderInfo.isLoadingEnabled()) {
            Utils.showLoading(orderInfo.getActivity(), "", "");
        }
        Map params = new LinkedHashMap();
        Logger.info("paytype:" + orderInfo.getPayType());
        int price = orderInfo.getPrice();
        params.put("productId", "" + orderInfo.getProductId());
        params.put("price", Integer.valueOf(price));
        params.put("promotionId", orderInfo.getPromotionId());
        params.put("transactionId", orderInfo.getTransactionId());
        try {
            String chargeUrlByType = ChargeUrls.getChargeUrlByType(7);
            params.put("imsi", PayManager.imsi);
            params.put("msisdn", orderInfo.getMsisdn());
            params.put("telco_name", PayManager.selectedTelco);
            String encrypted = encryptParams(params, PayManager.getSdkKey()).toString();
            // The query string is written by hand to mirror the map, so a field added to params
            // must also be added here. The toString calls throw on a null imsi, promotionId or
            // transactionId, which lands in the generic catch and reports 405. msisdn and
            // telco_name are concatenated directly, so a null there becomes the text null.
            String query = "productId=" + params.get("productId").toString()
                    + "&price=" + params.get("price").toString()
                    + "&promotionId=" + params.get("promotionId").toString()
                    + "&transactionId=" + params.get("transactionId").toString()
                    + "&imsi=" + params.get("imsi").toString() + "&msisdn="
                    + params.get("msisdn") + "&telco_name="
                    + params.get("telco_name");
            params.put("encrypt", encrypted);
            parseResponse(HttpUtil.httpGet(orderInfo.getActivity(), chargeUrlByType, query, params), orderInfo);
        } catch (ServiceException e) {
            // A ServiceException reports its own code and message. Any other failure reports 405
            // with the exception message.
            orderInfo.errorMessage = e.getMessage();
            this.callback.onResult(14, e.getErrorCode(), 0, orderInfo);
            e.printStackTrace();
            Logger.error("the dcb is ERROR >>>> " + params.toString());
        } catch (Exception e2) {
            orderInfo.errorMessage = e2.getMessage();
            this.callback.onResult(14,
            		PaymentErrorMessages.ERROR_405, 0, orderInfo);
            e2.printStackTrace();
        }
    }

    /**
     * Variant for payType 4, with lower-case keys productid, promotionid and transactionid and no
     * telco_name. Every failure, of any exception type, reports 405 with the exception message.
     */
    private void requestDcbPaymentLower(final OrderInfo orderInfo) {
        Logger.info("request the dcb");
        if (orderInfo.isLoadingEnabled()) {
            Utils.showLoading(orderInfo.getActivity(), "",
            		"");
        }
        Map params = new LinkedHashMap();
        Logger.info("paytype:" + orderInfo.getPayType());
        int price = orderInfo.getPrice();
        params.put("productid", "" + orderInfo.getProductId());
        params.put("price", Integer.valueOf(price));
        params.put("promotionid", orderInfo.getPromotionId());
        params.put("transactionid", orderInfo.getTransactionId());
        try {
            String chargeUrlByType = ChargeUrls.getChargeUrlByType(4);
            // encryptParams runs before imsi and msisdn are added, so the encrypted value covers
            // only productid, price, promotionid and transactionid. The query string, by contrast,
            // starts with imsi and msisdn.
            String encrypted = encryptParams(params, PayManager.getSdkKey()).toString();
            params.put("imsi", PayManager.imsi);
            params.put("msisdn", orderInfo.getMsisdn());
            String query = "imsi=" + params.get("imsi").toString()
                    + "&msisdn=" + params.get("msisdn").toString()
                    + "&productid=" + params.get("productid").toString()
                    + "&price=" + params.get("price").toString()
                    + "&promotionid=" + params.get("promotionid").toString()
                    + "&transactionid=" + params.get("transactionid");
            params.put("encrypt", encrypted);
            parseResponse(HttpUtil.httpGet(orderInfo.getActivity(), chargeUrlByType, query, params), orderInfo);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("the dcb is ERROR >>>> " + params.toString());
            orderInfo.errorMessage = e.getMessage();
            this.callback.onResult(14,
            		PaymentErrorMessages.ERROR_405, 0, orderInfo);
        }
    }

    /**
     * Returns 0 when the HTTP code is not CHARGE_SUCCESS and 1 otherwise, after calling either the
     * local fallback or handleOrderResult.
     */
    public int processGenerateOrder(HttpResult result) throws ServiceException {
        String status;
        if (result.getCode() == PaymentErrorMessages.CHARGE_SUCCESS) {
            String body = result.getBody();
            Log.i("LanreVan", "----generateOrder---" + body);
            ApiResponse.ParsedJson parsedJson = null;
            status = null;
            try {
                parsedJson = ApiResponse.parse(body);
                status = parsedJson.getString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A body that fails to parse leaves status null and takes the fallback, as does any
            // status string other than 200; for example, status 500 also produces the local SMS
            // text.
            if (TextUtils.isEmpty(status) || !"200".equals(status)) {
                useLocalSmsFallback();
            } else {
                handleOrderResult(parsedJson);
            }
        } else {
            useLocalSmsFallback();
            return 0;
        }
        return 1;
    }

    /**
     * For the SMARTFREN operator the base handler parses the result and this method returns 0. For
     * any other operator, a non-success HTTP code reports 501 and returns 0 without parsing. A
     * parsed body returns 1, whatever its status.
     */
    @Override
    public int parseResponse(HttpResult httpResult, final OrderInfo orderInfo)
            throws ServiceException {
        // Smartfren charge replies go wholly to the base handler, and the return is 0 whatever
        // that handler decides.
        if (PayManager.selectedTelco.equals(Constants.SMARTFREN)) {
            super.parseResponse(httpResult, orderInfo);
            return 0;
        } else if (httpResult.getCode() != PaymentErrorMessages.CHARGE_SUCCESS) {
            // As the base handler does, a failed request ends the order with 501; the SMS
            // receiver registered for it is released first.
            if (this.smsListener != null) {
                this.smsListener.unregister(this.smsListener);
            }
            // From here on, results are reported to LanreVanManager.resultHandler rather than to
            // this dialog's callback.
            LanreVanManager.resultHandler.onResult(14, PaymentErrorMessages.ERROR_501, 0, orderInfo);
            return 0;
        } else {
            String body = httpResult.getBody();
            Logger.info("doLogic" + body);
            ApiResponse.ParsedJson parsedJson = ApiResponse.parse(body);
            // Status is read as an int here, whereas processGenerateOrder reads it as a string.
            // REQUEST_PENDING is handled per operator below; any other status ends the flow.
            int status = parsedJson.getInt("status");
            if (status == PaymentErrorMessages.REQUEST_PENDING) {
                // telkomsel turns the open dialog into the keyword step and reports nothing yet.
                if ("telkomsel".equals(PayManager.selectedTelco)) {
                    handleTelkomselKeyword(parsedJson);
                } else if (autoSmsEnabled) {
                    // With automatic reply on, two cases report the pending status with an
                    // explanation: the excluded brand and a missing READ_SMS. Otherwise the
                    // SmsReceiver registered in submitPayment stays registered, and this method
                    // reports nothing.
                    if (Build.BRAND.equals("Xiaomi")) {
                        Logger.info("Xiaomi mobile phone need manually reply");
                        // Format 61 takes the msisdn, the operator label and an extra text that is
                        // empty for xl and text 66 otherwise, the same split the tips text uses.
                        orderInfo.errorMessage = PaymentMessages.getFormattedText((byte) 61,
                        		new Object[]{orderInfo.getMsisdn(),
                        PayManager.deviceInfo.getTelcoLabel(PayManager.selectedTelco),
                                PayManager.selectedTelco.equals("xl")
                                        ? ""
                                        : PaymentMessages.getText((byte) 66)});
                        LanreVanManager.resultHandler.onResult(14, status, 0, orderInfo);
                    } else if (!Utils.hasPermission(orderInfo.getActivity(),
                            "android.permission.READ_SMS")) {
                        Logger.info("no READ_SMS permission");
                        if (!(smsListener == null || smsListener == null)) {
                            smsListener.unregister(smsListener);
                        }
                        orderInfo.errorMessage = PaymentMessages.getFormattedText((byte) 61,
                        		new Object[]{orderInfo.getMsisdn(),
                        		PayManager.deviceInfo.getTelcoLabel(PayManager.selectedTelco),
                                PayManager.selectedTelco.equals("xl")
                                        ? ""
                                        : PaymentMessages.getText((byte) 66)});
                        LanreVanManager.resultHandler.onResult(14, status, 0, orderInfo);
                    }
                } else {
                    // Without automatic reply, the same explanation is shown as a toast with
                    // duration 1, Toast.LENGTH_LONG, on the UI thread, and the pending status is
                    // reported.
                    orderInfo.errorMessage = PaymentMessages.getFormattedText((byte) 61,
                    		new Object[]{orderInfo.getMsisdn(), PayManager.deviceInfo.getTelcoLabel(PayManager.selectedTelco),
                                    PayManager.selectedTelco.equals("xl")
                                            ? ""
                                            : PaymentMessages.getText((byte) 66)});
                    orderInfo.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(orderInfo.getActivity(), orderInfo.errorMessage, 1)
                                    .show();
                        }
                    });
                    LanreVanManager.resultHandler.onResult(14, status, 0, orderInfo);
                }
            } else {
                // Any other status ends the flow: the receiver is released, the dialog closed if
                // still showing, and the server status passed on unchanged as the result code.
                if (this.smsListener != null) {
                    this.smsListener.unregister(this.smsListener);
                }
                if (this.dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                LanreVanManager.resultHandler.onResult(14, status, 0, orderInfo);
            }
            return 1;
        }
    }

    /**
     * Both ResponseHandler callbacks open the same dialog through startTransaction.
     */
    @Override
    public void onSuccess(OrderInfo orderInfo) throws ServiceException {
        startTransaction(orderInfo);
    }

    /**
     * Same path as onSuccess, for the price-parsed callback.
     */
    @Override
    public void onPriceParsed(OrderInfo orderInfo)
            throws ServiceException {
        startTransaction(orderInfo);
    }

    /**
     * Joins the map as name=value pairs separated by & in the map's iteration order and encrypts
     * that string with the key appended. For a LinkedHashMap holding price=100 and then imsi=x,
     * the input is price=100&imsi=x followed by the key. substring cuts the trailing &; an empty
     * map makes that call throw, and every failure is rethrown wrapped in a new Exception.
     */
    public String encryptParams(Map<String, Object> map, String key)
            throws Exception {
        String value = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            for (String name : map.keySet()) {
                value = String.valueOf(map.get(name));
                if (value == null) {
                    value = "";
                }
                stringBuffer.append(name + "=" + value + "&");
            }
            value = stringBuffer.toString();
            value = value.substring(0, value.length() - 1);
            // the key is appended after logging so it never reaches the log
            Logger.info("encry:" + value);
            return Encryptor.encrypt(value + key);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e);
        }
    }
}
