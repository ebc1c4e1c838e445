package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import unnamed.server.PaymentServerStub;

/**
 * The payment library behind its init gate: the init request against the payment server's
 * stand-in fills the state, then each payment job runs from LanreVanManager.checkPreState through
 * PaymentLogic to the caller's PrepareTask.
 */
@RunWith(RobolectricTestRunner.class)
public class LanreVanPaymentTest {
    private PaymentServerStub server;
    private Activity activity;
    /**
     * onFinished can run on a worker thread while awaitResult reads and removes on the test
     * thread, hence the copy-on-write list.
     */
    private final List<BlueMessage> results = new CopyOnWriteArrayList<BlueMessage>();
    private final PrepareTask task = new PrepareTask() {
        public void onFinished(BlueMessage message) {
            results.add(message);
        }

        public String onPrepared() {
            // Each job gets a new id from PayInitializer.generateTid.
            return PayInitializer.generateTid();
        }
    };

    @Before
    public void setUp() throws Exception {
        // Granted before any code reads phone state, checks the network or sends SMS.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET, Manifest.permission.SEND_SMS);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = initBehindTheGate(activity);
    }

    /**
     * A new payment server stand-in with Java's proxy setting aimed at it (the code's fixed
     * addresses reach it; loopback stays direct), then a Thai SIM's init, on Wi-Fi as a device
     * reports it; the payment screens' test starts the same way.
     */
    public static PaymentServerStub initBehindTheGate(Activity activity) throws Exception {
        // A Wi-Fi network with its type name, which Utils.getNetworkType reads (Robolectric's default has none).
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        PayManager.language = Utils.getLanguage(activity);
        // The server is built with the same SDK key the client sends.
        PaymentServerStub server = new PaymentServerStub(PayManager.getSdkKey());
        // System properties are JVM-wide and stopAndForgetInit leaves them set, so later tests
        // keep this proxy setting until the next init overwrites the port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
        LanreVanManager.statUrl = null;
        init(activity, "520031234567890");
        return server;
    }

    /** The state init2 sets before its gate for a SIM, then its init request, at the code's own address. */
    public static void init(Activity activity, String imsi) {
        PayManager.imsi = imsi;
        PayManager.subscriberId = imsi;
        // "200" is the only answer that lets setUp go on; any other code fails the test before it
        // starts.
        assertEquals("200", PayInitializer.initPayment(activity, imsi, "", "en", "1", PayManager.getSdkKey(), 0));
    }

    @After
    public void tearDown() {
        stopAndForgetInit(server);
    }

    /**
     * Stops the stand-in and leaves the SIM and country state as a new process has it before init:
     * Robolectric keeps statics from one test class to the next.
     */
    public static void stopAndForgetInit(PaymentServerStub server) {
        server.stop();
        PayManager.imsi = PayManager.subscriberId = PayManager.firstSimTelco = PayManager.secondSimTelco = PayManager.selectedTelco = null;
        PayManager.countryCode = PayManager.operatorId = 0;
        PayManager.productMap = PayManager.firstSimProductMap = PayManager.secondSimProductMap = null;
        // Replaced, not nulled, because tests write deviceInfo.channelType.
        PayManager.deviceInfo = new DeviceInfo();
        PayInitializer.dcbInfo = null;
        LanreVanManager.statUrl = null;
    }

    private BlueMessage awaitResult(int seconds) throws InterruptedException {
        // The multiplication is done in long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            // Results may be delivered through the main looper, so each round runs its pending
            // callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no result within " + seconds + " s", !results.isEmpty());
        // Takes the oldest result only; a later result stays queued for the next call.
        return results.remove(0);
    }

    /** An order as LanreVanManager2.doPay builds and registers it. */
    private PaymentOrder order(String channel, String transactionId, int price) {
        OrderCodeBuilder code = new OrderCodeBuilder(PayManager.operatorId, PayManager.getProductId(), 2, price, PayManager.getPromotionId());
        PaymentOrder order = new PaymentOrder(activity, "c1", PayManager.getProductId(), PayManager.getPromotionId(),
                transactionId, PayManager.getMsisdn(), "Gems", code, false, PayManager.operatorId);
        // The channel goes into the short code, and the price is also set as quantity, as doPay
        // does.
        order.setShortCode(channel);
        order.setCurrency("THB");
        order.setQuantity(price);
        LanreVanManager.setCallback(task);
        // Registered under its transaction id before checkPreState starts the job.
        LanreVanManager.putRequest(transactionId, order);
        return order;
    }

    /** The stand-in's requests to the path, oldest first. */
    public static List<Map<String, String>> requests(PaymentServerStub server, String path) {
        // The server keeps requests in arrival order, so index 0 is the oldest match.
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> request : server.getRequests()) {
            if (path.equals(request.get("path"))) {
                found.add(request);
            }
        }
        return found;
    }

    @Test
    public void initFromTheAppStopsAtTheGateAndAPayCallIsRefusedOnce() throws Exception {
        // The listener's answer is read right after init2 returns, so it must be called before
        // init2 returns.
        final String[] answer = new String[2];
        PayManager.init2(activity, new InitListener() {
            public void initComplete(String code, String msg) {
                answer[0] = code;
                answer[1] = msg;
            }
        });
        assertEquals("404", answer[0]);
        assertEquals("miss file LanreVan.ref", answer[1]);

        LanreVanManager.statUrl = server.getBaseUrl();
        LanreVanManager2.getInstance().payByWallet(activity, "c1", "gate-1", "THB", "5000", "Gems", "line", "", false, task);
        assertEquals(405, awaitResult(5).getCode());
        // A second result arriving within 1.5 s would fail the single-result check below.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("one pay call, one result", results.isEmpty());
    }

    @Test
    public void initPaymentFillsTheStateFromTheAnswer() {
        // The first request to "/" is the init that setUp made.
        Map<String, String> init = requests(server, "/").get(0);
        assertEquals("init", init.get("fwflag"));
        assertEquals("stat1.paygate.example", init.get("host"));
        assertEquals("520031234567890", init.get("imsi"));
        assertEquals("http://127.0.0.1", LanreVanManager.apiUrl);
        assertEquals(server.getPort(), Constants.getPort());
        assertEquals("http://127.0.0.1", LanreVanManager.paramMap.get("ID"));
        assertEquals(66, PayManager.countryCode);
        assertEquals("98888", PayManager.productMap.get("5000").getCode());
        assertEquals(1, PayManager.deviceInfo.channelType);
        assertTrue(PayManager.payConfig.bankChargeSupported);
        assertTrue(PayManager.errorCodes.contains(404));
        assertEquals(server.getBaseUrl() + "bank/vn", PayManager.Config.vnBankUrl);
    }

    @Test
    public void smsGoesToTheProductShortCodeThenTheStatusPollGivesTheResult() throws Exception {
        ShadowSmsManager sender = shadowOf(SmsManager.getDefault());
        // Cleared so the wait loop sees only this job's SMS.
        sender.clearLastSentTextMessageParams();
        LanreVanManager.checkPreState(0, 0, order("SMS", "sms-1", 5000));
        // Up to 100 waits of 50 ms, about 5 s, for the worker to send.
        for (int i = 0; i < 100 && sender.getLastSentTextMessageParams() == null; i++) {
            Thread.sleep(50);
        }
        ShadowSmsManager.TextSmsParams sms = sender.getLastSentTextMessageParams();
        // 98888 is the code that init mapped to the amount 5000.
        assertEquals("98888", sms.getDestinationAddress());
        assertTrue(sms.getText(), sms.getText().startsWith("BPF5B 2") && sms.getText().endsWith("sms-1"));
        // The unpaid order's polls, with their waits, run well past a normal result time, hence 90
        // s.
        BlueMessage unpaid = awaitResult(90);
        assertEquals(404, unpaid.getCode());
        assertEquals("sms-1", unpaid.transactionId);
        // Exactly six status polls precede the 404; changing the poll count breaks this check.
        assertEquals(6, requests(server, "/charge/service/queryTrans").size());

        // Marked paid before the job starts, so a status poll answers 200.
        server.pay("sms-2");
        LanreVanManager.checkPreState(0, 0, order("SMS", "sms-2", 5000));
        BlueMessage paid = awaitResult(30);
        assertEquals(200, paid.getCode());
        assertEquals("5000", paid.getPrice());
    }

    @Test
    public void cashCardIsChargedWithItsNumberAndSerial() throws Exception {
        // The order number carries the card number and the phone number carries the serial, as the
        // charge request shows.
        PaymentOrder unpaid = order("truemoney", "card-1", 0);
        unpaid.setOrderNo("12345678901234");
        unpaid.setPhoneNumber("9876");
        LanreVanManager.checkPreState(3, 0, unpaid);
        assertEquals(404, awaitResult(20).getCode());
        Map<String, String> charge = requests(server, "/charge/service/cashcard").get(0);
        assertEquals("12345678901234", charge.get("cardNo"));
        assertEquals("9876", charge.get("serialNo"));

        server.pay("card-2");
        PaymentOrder paid = order("truemoney", "card-2", 0);
        paid.setOrderNo("12345678901234");
        paid.setPhoneNumber("9876");
        LanreVanManager.checkPreState(3, 0, paid);
        BlueMessage message = awaitResult(20);
        assertEquals(200, message.getCode());
        assertEquals("truemoney", message.getPublisher());
    }

    @Test
    public void lineRequestOpensTheOrdersLinePageAndTheOrderWaits() throws Exception {
        LanreVanManager.checkPreState(6, 0, order("line", "line-1", 5000));
        BlueMessage message = awaitResult(20);
        // 201 leaves the order waiting while the LINE page opens in the activity.
        assertEquals(201, message.getCode());
        assertEquals("line", message.getPublisher());
        Map<String, String> request = requests(server, "/charge/linepay/linePayRequest").get(0);
        // The host header shows the request used the code's fixed host and reached the server
        // through the proxy.
        assertEquals("api.paygate.example", request.get("host"));
        assertEquals("line-1", request.get("transactionId"));
        assertEquals(server.getBaseUrl() + "line/pay?transactionId=line-1",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bankChargeIsChargedAndItsRefusalsReachTheCallerOfTheCall() throws Exception {
        LanreVanManager.checkPreState(0, 0, order("bankcharge", "bank-1", 5000));
        assertEquals(404, awaitResult(20).getCode());
        server.pay("bank-2");
        LanreVanManager.checkPreState(0, 0, order("bankcharge", "bank-2", 5000));
        assertEquals(200, awaitResult(20).getCode());

        final List<BlueMessage> previous = new CopyOnWriteArrayList<BlueMessage>();
        // A different callback is set, so the check below shows the refusal goes to the task given
        // to the call.
        LanreVanManager.setCallback(new PrepareTask() {
            public void onFinished(BlueMessage message) {
                previous.add(message);
            }

            public String onPrepared() {
                return "";
            }
        });
        // tearDown puts the SIM state back.
        PayManager.imsi = "0000000000";
        LanreVanManager2.getInstance().payByBankCharge(activity, "bank-3", "THB", "5000", "Gems", "bankcharge", false, task);
        assertEquals(PaymentErrorMessages.NO_SIM_CARD, awaitResult(5).getCode());
        assertTrue(previous.isEmpty());
    }

    @Test
    public void offlinePaymentGivesThePaymentCode() throws Exception {
        LanreVanManager.checkPreState(7, 0, order("otc", "otc-1", 20000));
        BlueMessage message = awaitResult(20);
        assertEquals(201, message.getCode());
        assertEquals("880001", message.offlinePaymentCode);
        assertEquals("otc-1", requests(server, "/charge/payByOffline/doPayByOffline").get(0).get("transactionId"));
    }

    @Test
    public void validationFailuresAnswer400() throws Exception {
        LanreVanManager2 payments = LanreVanManager2.getInstance();
        // An empty product name is refused with 400.
        payments.paySms(activity, "v-1", "THB", "5000", 0, "", false, task);
        assertEquals(400, awaitResult(5).getCode());
        // 51 characters long, refused with 400.
        String longId = "012345678901234567890123456789012345678901234567890";
        payments.paySms(activity, longId, "THB", "5000", 0, "Gems", false, task);
        assertEquals(400, awaitResult(5).getCode());
    }

    @Test
    public void smsPayCallsFindEachAmountsOwnProductAndRefuseADeviceWithNoSmsChannelByName() throws Exception {
        // Every catalog maps each amount to its own code: the set of codes is as large as the
        // catalog.
        for (Map<String, ProductItem> catalog : Arrays.asList(PriceCatalog.getCatalogA(), PriceCatalog.getCatalogB(), PriceCatalog.getCatalogC())) {
            Set<String> codes = new HashSet<String>();
            for (ProductItem item : catalog.values()) {
                codes.add(item.getCode());
            }
            assertEquals(catalog.size(), codes.size());
        }

        // Init set channelType to 1; 5 is refused with 405 and the reason as publisher alias.
        PayManager.deviceInfo.channelType = 5;
        LanreVanManager2.getInstance().paySms(activity, "v-3", "THB", "5000", 0, "Gems", false, task);
        BlueMessage refused = awaitResult(5);
        assertEquals(405, refused.getCode());
        assertEquals("SMS channel type not supported", refused.getPublisherAlias());
    }

    @Test
    public void statReportsMadeOfflineAreKeptAndSentLater() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is read as offline, so the report is stored instead of sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        Utils.reportTransaction(activity, "stat-1", "ER404|fail", PayManager.imsi, 13);
        TransactionDao dao = new TransactionDao(activity);
        assertEquals("stat-1", dao.queryUploadedRecords().get(0).transactionId);

        shadowOf(cm).setActiveNetworkInfo(online);
        Utils.retryPendingOrders(activity);
        Map<String, String> sent = null;
        // Keeps the last matching request if stat-1 was sent more than once.
        for (Map<String, String> request : requests(server, "/")) {
            if ("stat-1".equals(request.get("transactionid"))) {
                sent = request;
            }
        }
        assertNotNull(sent);
        assertEquals("13", sent.get("actiontype"));
        assertEquals("ER404|fail", sent.get("desc"));
        // A report is removed from storage once it has been sent.
        assertTrue(dao.queryUploadedRecords().isEmpty());
    }

    @Test
    public void statusPollRunsWithoutARetryCountAndWaitsAfterAZeroAnswer() throws Exception {
        // Started without a retry count for an order the user confirmed: the paid order's first poll answers.
        PaymentOrder confirmed = order("SMS", "poll-1", 5000);
        confirmed.setConfirmed(true);
        server.pay("poll-1");
        Utils.queryOrderStatus(new OrderInfo(confirmed), "poll-1");
        // "0" (still being processed) counts as one of the three polls, each after its wait.
        server.processing("poll-2");
        Utils.queryOrderStatus(new OrderInfo(order("SMS", "poll-2", 5000)), "poll-2", 3);
        assertEquals(200, awaitResult(20).getCode());
        BlueMessage processing = awaitResult(45);
        assertEquals("poll-2", processing.transactionId);
        assertEquals(0, processing.getCode());
        // One poll for the paid poll-1, three for poll-2, which kept answering "0".
        assertEquals(1 + 3, requests(server, "/charge/service/queryTrans").size());
    }

    @Test
    public void requestsCarryTheirValuesAndAnswersKeepTheirText() throws Exception {
        Map<String, Object> none = new HashMap<String, Object>();
        none.put("msisdn", null);
        // A null value is left out, so a map with only nulls gives an empty query.
        assertEquals("", ParamCrypto.buildQuery(none));
        // A number typed with the country code and its leading 0 loses only that 0.
        PayManager.countryCode = 62;
        assertEquals("6281262012345", Utils.normalizeMsisdn("62081262012345"));

        // The stand-in's LINE page shows the transaction id: Thai letters (3 bytes each) across the end of the first 1024-byte read.
        StringBuilder thai = new StringBuilder();
        // 60 × 6 characters at 3 bytes each is 1080 bytes, more than one 1024-byte read.
        for (int i = 0; i < 60; i++) {
            thai.append("\u0e2a\u0e27\u0e31\u0e2a\u0e14\u0e35");
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("transactionId", thai.toString());
        String page = HttpUtil.httpGetWithParams(server.getBaseUrl() + "line/pay", params).getBody();
        // Fails if a character split across reads is decoded in two halves.
        assertTrue(page, page.contains(thai));
    }

    @Test
    public void msisdnDiscoveryWithoutANetworkAnswersFailed() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        final List<Integer> answers = new ArrayList<Integer>();
        Utils.exploreMsisdn(activity, new ExploreCallback() {
            public void onExplored(int result, String msisdn) {
                answers.add(result);
            }
        });
        // With no network the callback is called once with -1 before exploreMsisdn returns, since
        // nothing here waits.
        assertEquals(Arrays.asList(-1), answers);
    }
}
