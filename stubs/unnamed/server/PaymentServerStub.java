/*
 * Stand-in for the carrier/bank payment server of the payment library (package unnamed): its init,
 * stat, order-status, charge, one-time-code, LINE and bank-page endpoints, which are not to be had
 * here. A plain HTTP server on 127.0.0.1 (any free port) that answers by path whatever the host, so
 * Java's proxy setting (http.proxyHost/http.proxyPort) aimed at it brings it the requests to the
 * fixed addresses the library names. It checks each signed request's "encrypt" (md5 of the query
 * before it plus the SDK key it is given) and answers from what it is sent and from countries.json
 * beside it: init by the IMSI's country (its carrier by the network code), with every address
 * pointing at itself; the channel list by the country code sent. It keeps every request (stat
 * reports too) with its host. Nothing is paid: a status query answers "404" and a charge 404,
 * except that a carrier the data marks "smsReply" answers 201 (the user confirms by an SMS reply);
 * LINE answers 201 with the address of the order's page here; an offline order gets a payment code
 * and 201. sendVerificationCode issues a code for the number (issuedCode gives it, for a test to
 * deliver by SMS) and verificationCodeValidate accepts only that code. The bank page's script
 * reports the order's status through the page bridge "entry". Only a test's own call to
 * pay(transactionId) makes that order paid (200), and only its call to processing(transactionId)
 * makes the status queries for an unpaid order answer "0" (still being processed).
 */
package unnamed.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PaymentServerStub implements HttpHandler {
    private final HttpServer server;
    private final String sdkKey;
    private final JSONObject countries;
    private final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> processing = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, String> codes = Collections.synchronizedMap(new HashMap<String, String>());
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Random random = new Random();
    private int nextCode = 880001;

    /** Starts on 127.0.0.1 at any free port; sdkKey is the key requests are signed with. */
    public PaymentServerStub(String sdkKey) throws IOException {
        this.sdkKey = sdkKey;
        countries = load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address of the init and stat endpoint, "http://127.0.0.1:port/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Marks the order paid: later status queries and charges for it answer 200. */
    public void pay(String transactionId) {
        paid.add(transactionId);
    }

    /** Marks the order as still being processed: status queries for it answer "0" until it is paid. */
    public void processing(String transactionId) {
        processing.add(transactionId);
    }

    /** The one-time code last issued for the number, as the carrier's SMS brings it; null if none. */
    public String issuedCode(String msisdn) {
        return codes.get(msisdn);
    }

    /** Every request received: its parameters, with "path" and "host" added. */
    public List<Map<String, String>> getRequests() {
        synchronized (requests) {
            return new ArrayList<Map<String, String>>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        Map<String, String> params = parse(query);
        params.put("path", path);
        params.put("host", exchange.getRequestHeaders().getFirst("Host"));
        requests.add(params);
        String tid = params.containsKey("t_id") ? params.get("t_id") : params.get("transactionId");
        String status = tid != null && paid.contains(tid) ? "200" : "404";
        try {
            if (path.startsWith("/bank/") || path.equals("/line/pay")) {
                send(exchange, 200, page(path, tid, status), "text/html");
                return;
            }
            if (path.equals("/") && "channel".equals(params.get("fwflag"))) {
                JSONObject country = country("countryCode", params.get("countryCode"));
                send(exchange, 200, country == null ? "{}"
                        : new JSONObject().put("channels", country.getJSONArray("channels")).toString());
                return;
            }
            int sign = query.lastIndexOf("&encrypt=");
            if (sign < 0 || !md5(query.substring(0, sign) + sdkKey).equals(params.get("encrypt"))) {
                send(exchange, 403, "{\"status\":403}");
            } else if (path.equals("/") && "init".equals(params.get("fwflag"))) {
                send(exchange, 200, initAnswer(params.get("imsi")));
            } else if (path.equals("/") && "yes".equals(params.get("fwflag"))) {
                send(exchange, 200, "{\"status\":200}");
            } else if (path.equals("/charge/service/queryTrans")) {
                send(exchange, 200, "{\"status\":\"" + ("404".equals(status) && processing.contains(tid) ? "0" : status) + "\"}");
            } else if (path.equals("/charge/paysBySms/initPayment")) {
                boolean reply = "404".equals(status) && carrier(params.get("telco_name")).optBoolean("smsReply");
                send(exchange, 200, "{\"status\":" + (reply ? "201" : status) + "}");
            } else if (path.equals("/charge/service/cashcard") || path.equals("/charge/bankCharge/charge")) {
                send(exchange, 200, "{\"status\":" + status + "}");
            } else if (path.equals("/userCenter/sendVerificationCode")) {
                codes.put(params.get("msisdn"), String.valueOf(100000 + random.nextInt(900000)));
                send(exchange, 200, "{\"status\":200}");
            } else if (path.equals("/userCenter/verificationCodeValidate")) {
                String msisdn = params.get("msisdn");
                boolean good = params.get("code") != null && codes.remove(msisdn, params.get("code"));
                send(exchange, 200, good ? new JSONObject().put("status", 200).put("msisdn", msisdn).toString() : "{\"status\":400}");
            } else if (path.equals("/charge/linepay/linePayRequest")) {
                send(exchange, 200, new JSONObject().put("status", 201).put("url", getBaseUrl() + "line/pay?transactionId=" + tid).toString());
            } else if (path.equals("/charge/payByOffline/doPayByOffline")) {
                send(exchange, 200, "{\"status\":201,\"paymentCode\":\"" + (nextCode++) + "\"}");
            } else {
                send(exchange, 404, "");
            }
        } catch (JSONException e) {
            send(exchange, 500, "");
        }
    }

    /**
     * The init answer for the IMSI's country (by its mobile country code) and carrier (the two
     * digits after it): the country's settings from the data, with every address at this server.
     * A country the data does not hold gets status "404".
     */
    private String initAnswer(String imsi) throws JSONException {
        JSONObject country = null;
        for (Iterator<String> keys = countries.keys(); imsi != null && keys.hasNext(); ) {
            JSONObject entry = countries.getJSONObject(keys.next());
            country = imsi.startsWith(entry.getString("mcc")) ? entry : country;
        }
        if (country == null) {
            return "{\"status\":\"404\"}";
        }
        String host = "http://127.0.0.1";
        JSONObject answer = new JSONObject(country.getJSONObject("init").toString());
        JSONObject carrier = country.getJSONObject("carriers").optJSONObject(imsi.length() < 5 ? "" : imsi.substring(3, 5));
        if (carrier != null) {
            answer.put("telco", carrier.getString("telco")).put("operatorId", carrier.getInt("operatorId"));
        }
        answer.getJSONObject("appInfo").put("downloadUrl", getBaseUrl() + "wallet");
        JSONObject hosts = new JSONObject();
        for (String code : new String[]{"TH", "ID", "VN", "CN"}) {
            hosts.put(code, host);
        }
        return answer.put("status", "200").put("statUrl", getBaseUrl()).put("apiUrl", host)
                .put("userCenterHost", host + ":" + getPort()).put("host", host).put("port", getPort()).put("paramMap", hosts)
                .put("vnBankUrl", getBaseUrl() + "bank/vn").put("idBankUrl", getBaseUrl() + "bank/id").toString();
    }

    /** The country whose init settings hold the value under the key, or null. */
    private JSONObject country(String key, String value) throws JSONException {
        for (Iterator<String> keys = countries.keys(); keys.hasNext(); ) {
            JSONObject country = countries.getJSONObject(keys.next());
            if (country.getJSONObject("init").optString(key).equals(value)) {
                return country;
            }
        }
        return null;
    }

    /** The carrier of that name in any country, or an empty entry. */
    private JSONObject carrier(String telco) throws JSONException {
        for (Iterator<String> keys = countries.keys(); keys.hasNext(); ) {
            JSONObject carriers = countries.getJSONObject(keys.next()).getJSONObject("carriers");
            for (Iterator<String> ids = carriers.keys(); ids.hasNext(); ) {
                JSONObject carrier = carriers.getJSONObject(ids.next());
                if (carrier.getString("telco").equals(telco)) {
                    return carrier;
                }
            }
        }
        return new JSONObject();
    }

    /**
     * The pages a browser opens here: the order's LINE payment page, and the bank page, whose
     * script reports the order's status to the app through the page bridge "entry".
     */
    private static String page(String path, String tid, String status) {
        String order = "<p>Order " + tid + ": " + ("200".equals(status) ? "paid" : "not paid") + "</p>";
        if (path.equals("/line/pay")) {
            return "<html><body><h1>LINE Pay</h1>" + order + "</body></html>";
        }
        return "<html><body><h1>Bank payment</h1>" + order
                + "<script>entry.callback('{\"status\":" + status + "}');</script></body></html>";
    }

    private static JSONObject load() throws IOException {
        InputStream in = PaymentServerStub.class.getResourceAsStream("countries.json");
        if (in == null) {
            throw new IOException("countries.json not found");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (JSONException e) {
            throw new IOException("countries.json is not valid", e);
        } finally {
            in.close();
        }
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body, "application/json");
    }

    private static void send(HttpExchange exchange, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
