package com.lanrevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LanreVanPaymentTest.requests;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.BlueMessage;
import unnamed.LanreVanManager;
import unnamed.LanreVanManager2;
import unnamed.LanreVanPaymentTest;
import unnamed.OrderCodeBuilder;
import unnamed.OrderInfo;
import unnamed.PayInitializer;
import unnamed.PayManager;
import unnamed.PaymentInfo;
import unnamed.PaymentMessages;
import unnamed.PaymentOrder;
import unnamed.Utils;
import unnamed.PrepareTask;
import unnamed.server.PaymentServerStub;

/**
 * The payment library's three screens, behind its init gate: the state init would set comes from
 * PayInitializer.initPayment against the payment server's stand-in (an Indonesian SIM's for the
 * carrier dialog), and results reach the caller's PrepareTask.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {
    private PaymentServerStub server;
    private Activity activity;
    /**
     * Copy-on-write because onFinished can run on a worker thread while the test thread polls and
     * removes entries.
     */
    private final List<BlueMessage> results = new CopyOnWriteArrayList<BlueMessage>();
    private final PrepareTask task = new PrepareTask() {
        public void onFinished(BlueMessage message) {
            results.add(message);
        }

        // The transaction id the cashier uses for an order it starts itself; the cashier test
        // expects "ui-1" back in the refusal.
        public String onPrepared() {
            return "ui-1";
        }
    };

    @Before
    public void setUp() throws Exception {
        // Granted before the activity and init exist, so the library's phone, network and SMS
        // calls find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test reads requests from this server and marks orders paid on it.
        server = LanreVanPaymentTest.initBehindTheGate(activity);
        // Set after init. The sandbox test clears it to run with no host callback.
        LanreVanManager.setCallback(task);
    }

    @After
    public void tearDown() {
        // Runs after every test so no init state carries into the next one.
        LanreVanPaymentTest.stopAndForgetInit(server);
    }

    private void await(String what, int seconds, Callable<Boolean> condition) throws Exception {
        // The deadline is in milliseconds as a long; 20 s gives 20000.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            // The condition is checked before the deadline, so a condition that already holds
            // never fails.
            assertTrue("no " + what + " within " + seconds + " s", System.currentTimeMillis() < end);
            // Results and dialogs are posted to the main looper, so it is run between checks; the
            // sleep gives worker threads time to talk to the server.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private BlueMessage awaitResult() throws Exception {
        await("result", 20, new Callable<Boolean>() {
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        // Each call consumes the oldest result, so successive awaitResult calls see results in
        // arrival order.
        return results.remove(0);
    }

    private static void assertTid(String transactionId, BlueMessage message) {
        // The trailing comma stops "dcb-1" from matching a message for "dcb-10". This relies on
        // toString printing "transactionId=<id>,".
        assertTrue(message.toString(), message.toString().contains("transactionId=" + transactionId + ","));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(View root, String name) {
        // Ids are looked up by name, as the library itself finds them.
        return (T) root.findViewById(Utils.getResourceId(activity, "id", name));
    }

    /** An order as LanreVanManager2.doPay builds and registers it. */
    private PaymentOrder order(Activity owner, String channel, String transactionId, int price) {
        OrderCodeBuilder code = new OrderCodeBuilder(PayManager.operatorId, PayManager.getProductId(), 2, price, PayManager.getPromotionId());
        PaymentOrder order = new PaymentOrder(owner, "c1", PayManager.getProductId(), PayManager.getPromotionId(),
                transactionId, PayManager.getMsisdn(), "Gems", code, false, PayManager.operatorId);
        order.setShortCode(channel);
        order.setCurrency(Utils.getCurrencyCode(PayManager.countryCode));
        order.setQuantity(price);
        // Registered under its transaction id, as doPay does, before checkPreState is given the
        // order.
        LanreVanManager.putRequest(transactionId, order);
        return order;
    }

    /** The init of an Indonesian SIM (its IMSI) and a carrier order, which opens the carrier dialog. */
    private AlertDialog openCarrierDialog(String transactionId, String imsi) throws Exception {
        LanreVanPaymentTest.init(activity, imsi);
        LanreVanManager.checkPreState(5, 0, order(activity, "dcb", transactionId, 5000));
        await("carrier dialog", 10, new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // Other alert dialogs can be the latest one first; only the dialog that holds
                // rg_telco is the carrier dialog.
                return dialog != null && dialog.findViewById(Utils.getResourceId(activity, "id", "rg_telco")) != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void carrierDialogRefusesBadNumbersThenTheCarriersSmsGetsItsReplyAndThePaymentReachesTheCaller() throws Exception {
        AlertDialog dialog = openCarrierDialog("dcb-1", "510111234567890");
        View root = dialog.getWindow().getDecorView();
        EditText phone = view(root, "et_bluep_phone");
        View confirm = view(root, "btn_lanrevan_opt_confirm");

        // An empty number and a number that is not the carrier's are both refused with a toast.
        // Neither one closes the dialog or produces a result.
        phone.setText("");
        confirm.performClick();
        assertEquals(PaymentMessages.getText((byte) 2), ShadowToast.getTextOfLatestToast());
        phone.setText("085712345678");
        confirm.performClick();
        assertEquals(PaymentMessages.getFormattedText((byte) 19, new Object[]{"xl"}), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());

        view(root, "cb_auto").performClick();
        phone.setText("081812345678");
        confirm.performClick();
        await("charge", 10, new Callable<Boolean>() {
            public Boolean call() {
                return !requests(server, "/charge/paysBySms/initPayment").isEmpty();
            }
        });
        Map<String, String> charge = requests(server, "/charge/paysBySms/initPayment").get(0);
        assertEquals("xl", charge.get("telco_name"));
        // The local number is sent with its leading 0 replaced by 62: 081812345678 becomes
        // 6281812345678.
        assertEquals("6281812345678", charge.get("msisdn"));
        assertFalse(dialog.isShowing());
        // The pause gives a wrongly early result time to land before the check that none came.
        Thread.sleep(200);
        assertTrue("201 waits for the SMS reply", results.isEmpty());

        String carrier = PayInitializer.dcbInfo.otpAddress;
        // The SMS text carries the first OTP key and then the code. The library must answer the
        // sender with the code alone.
        deliverSms(carrier, "Pembelian Gems Rp5000: " + PayInitializer.dcbInfo.otpKeys[0] + " 731905 untuk konfirmasi");
        ShadowSmsManager.TextSmsParams reply = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(carrier, reply.getDestinationAddress());
        assertEquals("731905", reply.getText());
        // The result comes only once the server has the order paid.
        server.pay("dcb-1");
        BlueMessage message = awaitResult();
        assertEquals(200, message.getCode());
        assertTid("dcb-1", message);
    }

    @Test
    public void theOneTimeCodeArrivesBySmsAndOnlyTheIssuedCodeCharges() throws Exception {
        AlertDialog dialog = openCarrierDialog("dcb-2", "510091234567890");
        final View root = dialog.getWindow().getDecorView();
        view(root, "cb_smartfren_auto").performClick();
        EditText phone = view(root, "et_smartfren_phone");
        phone.setText("088112345678");
        view(root, "btn_smartfren_get_opt").performClick();
        await("code sent", 10, new Callable<Boolean>() {
            public Boolean call() {
                // The button stops being clickable once the code request has gone out, and only
                // then does the stub hold an issued code.
                return !view(root, "btn_smartfren_get_opt").isClickable();
            }
        });
        String code = server.issuedCode("088112345678");

        EditText otp = view(root, "et_smartfren_opt");
        // A wrong code of the same length that differs only in its first digit: 123456 becomes
        // 223456 and 654321 becomes 154321.
        otp.setText(code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
        view(root, "btn_lanrevan_opt_confirm").performClick();
        await("refusal", 10, new Callable<Boolean>() {
            public Boolean call() {
                return PaymentMessages.getText((byte) 21).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(dialog.isShowing());
        // A refused code sends no charge request.
        assertTrue(requests(server, "/charge/paysBySms/initPayment").isEmpty());

        deliverSms(PayInitializer.dcbInfo.otpAddress, "Kode OTP anda " + code);
        // The SMS from the OTP address fills the code field by itself.
        assertEquals(code, otp.getText().toString());
        view(root, "btn_lanrevan_opt_confirm").performClick();
        BlueMessage message = awaitResult();
        assertEquals(404, message.getCode());
        assertTid("dcb-2", message);
        Map<String, String> charge = requests(server, "/charge/paysBySms/initPayment").get(0);
        assertEquals("smartfren", charge.get("telco_name"));
        // This carrier's number is sent in its local form, unlike the 62 prefix in the first test.
        assertEquals("088112345678", charge.get("msisdn"));
        assertFalse(dialog.isShowing());
    }

    /** An SMS arriving from the number, as the phone broadcasts it. */
    private void deliverSms(String sender, String text) {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[]{deliverPdu(sender, text)});
        // The format tells the platform how to parse the PDUs in the extra.
        sms.putExtra("format", "3gpp");
        activity.sendBroadcast(sms);
        // The receiver runs before this returns, so callers can assert on its reply right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER from a number (digits), UCS-2 text. */
    private static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length counts digits, not bytes, and is taken before any F padding: 13
        // digits are written as 13.
        pdu.write(sender.length());
        pdu.write(0x81);
        // An odd digit count is padded with F to fill the last byte.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each byte holds two digits, low nibble first: "6281" gives 0x26, 0x18.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // UCS-2 text is two bytes per character, big-endian.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The last header byte is the body length in bytes. The cast wraps past 255 bytes, so the
        // text must stay within 127 characters.
        pdu.write(new byte[]{0x00, 0x08, 0x62, 0x21, 0x31, 0x21, 0x00, 0x00, 0x00, (byte) body.length}, 0, 10);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    @Test
    public void bankPageReportsThePagesStatusOnlyFromItsOwnHostAndCancelReports603() throws Exception {
        LanreVanManager.checkPreState(6, 0, order(activity, "vnbank", "bank-1", 5000));
        await("bank page", 10, new Callable<Boolean>() {
            public Boolean call() {
                // Robolectric records the started activity without launching it, so the test
                // builds the bank page from the captured intent.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        BankActivity page = Robolectric.buildActivity(BankActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = view(page.getWindow().getDecorView(), "wb_content");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "bank/vn?&productId="));
        // The & on both sides keeps bank-1 from matching as the prefix of a longer id, and
        // bankType must come last.
        assertTrue(url, url.contains("&transactionId=bank-1&") && url.endsWith("&bankType=vn"));

        // the page's script reports the order's status through the bridge; Robolectric runs no script, so its call is played
        server.pay("bank-1");
        // The non-greedy group stops at the first "')", so it takes the first callback argument up
        // to its closing quote.
        Matcher call = Pattern.compile("entry\\.callback\\('(.*?)'\\)").matcher(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
        assertTrue(call.find());
        BankActivity.JsBridge bridge = (BankActivity.JsBridge) shadowOf(web).getJavascriptInterface("entry");
        // After a page start on a foreign host, the bridge's call gives no result. Only once the
        // page's own URL has started again does the same call report.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.example/pay", null);
        bridge.callback(call.group(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        bridge.callback(call.group(1));
        BlueMessage message = awaitResult();
        assertEquals(200, message.getCode());
        assertTid("bank-1", message);
        assertEquals("vnbank", message.getPublisher());
        // Another call from the page's host after the 200 is still reported, and this status gives
        // 405.
        bridge.callback("{\"status\":\"paid\"}");
        assertEquals(405, awaitResult().getCode());
        // the page's order, and one with its order code as doPay builds it, can be kept or passed on, as their Serializable type offers
        ObjectOutputStream kept = new ObjectOutputStream(new ByteArrayOutputStream());
        kept.writeObject(new OrderInfo(page, "c1", 0, "bank-1"));
        kept.writeObject(new PaymentOrder(page, new OrderCodeBuilder(PayManager.operatorId, PayManager.getProductId(), 2, 5000, PayManager.getPromotionId())));

        PaymentInfo entry = new PaymentInfo("idbank", "bank-2", "", "c1", "IDR", "50000", "Gems", 0, "", "", "");
        BankActivity cancelled = Robolectric.buildActivity(BankActivity.class,
                new Intent(activity, BankActivity.class).putExtra("entry", entry)).setup().get();
        // Back on the bank page reports 603 with the cancel alias and finishes the page.
        view(cancelled.getWindow().getDecorView(), "btn_back").performClick();
        message = awaitResult();
        assertEquals(603, message.getCode());
        assertEquals("User cancel", message.getPublisherAlias());
        assertTid("bank-2", message);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void cashierListsChannelsAndPricesRefusesAnEmptyCardAndSubmitsAGoodOne() throws Exception {
        PaymentInfo entry = new PaymentInfo("", "", "", "c1", "THB", "5000", "Gems", 0, "", "", "");
        final PayUIActivity cashier = Robolectric.buildActivity(PayUIActivity.class,
                new Intent(activity, PayUIActivity.class).putExtra("entry", entry)).setup().get();
        final View root = cashier.getWindow().getDecorView();
        // The label reads "SMS" only after the channel list has loaded and its first channel is
        // selected.
        await("channel list", 10, new Callable<Boolean>() {
            public Boolean call() {
                return "SMS".equals(((TextView) view(root, "tv_label_payment")).getText().toString());
            }
        });
        assertEquals("Gems", ((TextView) view(root, "tv_propsname")).getText().toString());
        // The price "5000" is shown as 50THB, one hundredth of the value.
        assertEquals("50THB", ((TextView) view(root, "tv_price")).getText().toString());

        view(root, "rl_select_channel").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView channels = (ListView) popup.getContentView();
        ListAdapter rows = channels.getAdapter();
        assertEquals(5, rows.getCount());
        assertEquals("BlueCoins", ((TextView) view(rows.getView(1, null, channels), "tv_channel_name")).getText().toString());
        // Picking a row closes the popup and makes that row's channel the shown payment method.
        channels.performItemClick(rows.getView(1, null, channels), 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("BlueCoins", ((TextView) view(root, "tv_label_payment")).getText().toString());

        view(root, "view_exchange").performClick();
        ListView prices = view(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "listview");
        assertEquals(2, prices.getAdapter().getCount());
        assertEquals("110 Gems = 100THB", ((TextView) view(prices.getAdapter().getView(1, null, prices), "tv_name")).getText().toString());

        // With an empty card field, submit shows the tip popup and sends nothing.
        view(root, "btn_submit").performClick();
        await("error popup", 5, new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return tip.isShowing() && tip.getContentView().findViewById(Utils.getResourceId(cashier, "id", "tv_error_msg")) != null;
            }
        });
        TextView tip = view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "tv_error_msg");
        assertEquals(PaymentMessages.getText((byte) 43), tip.getText().toString());
        // The pause gives a wrongly sent result time to land before the check that none came.
        Thread.sleep(200);
        assertTrue(results.isEmpty());

        ((EditText) view(root, "et_card_no1")).setText("12345678901234");
        view(root, "btn_submit").performClick();
        BlueMessage refused = awaitResult();
        assertEquals(405, refused.getCode());
        assertTid("ui-1", refused);
        assertEquals("bluecoins", refused.getPublisher());
        // A refused card leaves the cashier open for another try.
        assertFalse(cashier.isFinishing());

        // The order is already paid when checkPreState sees it, so the result is 200 and the
        // cashier closes.
        server.pay("ui-2");
        PaymentOrder paid = order(cashier, "bluecoins", "ui-2", 0);
        paid.setOrderNo("12345678901234");
        paid.setPhoneNumber("");
        LanreVanManager.checkPreState(3, 0, paid);
        assertEquals(200, awaitResult().getCode());
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void cashiersBuiltInThaiListOffersHappyWithItsInputsAndSubmitsIt() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no network only while the cashier is built, it shows its built-in Thai list; the
        // network is back before submit, so the submit reaches the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        PaymentInfo entry = new PaymentInfo("", "", "", "c1", "THB", "5000", "Gems", 0, "", "", "");
        PayUIActivity cashier = Robolectric.buildActivity(PayUIActivity.class,
                new Intent(activity, PayUIActivity.class).putExtra("entry", entry)).setup().get();
        shadowOf(cm).setActiveNetworkInfo(online);
        View root = cashier.getWindow().getDecorView();
        view(root, "rl_select_channel").performClick();
        ListView channels = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter rows = channels.getAdapter();
        assertEquals("Happy", ((TextView) view(rows.getView(4, null, channels), "tv_channel_name")).getText().toString());
        channels.performItemClick(rows.getView(4, null, channels), 4, 4);
        assertEquals(View.VISIBLE, view(root, "view4").getVisibility());
        assertTrue(view(root, "btn_submit").isEnabled());

        ((EditText) view(root, "happy_serial")).setText("1234");
        ((EditText) view(root, "happy_cardno")).setText("5678901234");
        view(root, "btn_submit").performClick();
        BlueMessage refused = awaitResult();
        assertEquals(405, refused.getCode());
        // The Happy channel's publisher is reported as "dtac".
        assertEquals("dtac", refused.getPublisher());
    }

    @Test
    public void sandboxCashierWithoutAHostCallbackKeepsItsShownListAndClosesOnPayment() throws Exception {
        LanreVanManager.setCallback(null);
        LanreVanManager2.setSandbox(true);
        try {
            PaymentInfo entry = new PaymentInfo("", "", "", "c1", "THB", "5000", "Gems", 0, "", "", "");
            // Only created, so the built-in list's adapter can be captured before start loads the
            // server's list.
            ActivityController<PayUIActivity> controller = Robolectric.buildActivity(PayUIActivity.class,
                    new Intent(activity, PayUIActivity.class).putExtra("entry", entry)).create();
            final PayUIActivity cashier = controller.get();
            final ListView list = view(cashier.getWindow().getDecorView(), "listview");
            final ListAdapter shown = list.getAdapter();
            controller.start().postCreate(null).resume().visible();
            await("loaded channel list", 10, new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter() != shown;
                }
            });
            assertEquals(5, list.getAdapter().getCount());
            // The loaded list comes in as a new adapter, and the captured one keeps its 6 rows.
            assertEquals("the built-in list shown first is not changed under its adapter", 6, shown.getCount());

            view(cashier.getWindow().getDecorView(), "btn_submit").performClick();
            // The result must reach the cashier's own callback, so the order is sent only after
            // submit has installed it.
            await("submit", 10, new Callable<Boolean>() {
                public Boolean call() {
                    return LanreVanManager.getCallback() == cashier.paymentCallback;
                }
            });
            server.pay("ui-3");
            PaymentOrder paid = order(cashier, "bluecoins", "ui-3", 0);
            paid.setOrderNo("12345678901234");
            paid.setPhoneNumber("");
            LanreVanManager.checkPreState(3, 0, paid);
            await("screen closed", 20, new Callable<Boolean>() {
                public Boolean call() {
                    return cashier.isFinishing();
                }
            });
        } finally {
            // Sandbox is a static setting and would carry into later tests if not cleared.
            LanreVanManager2.setSandbox(false);
        }
    }
}
