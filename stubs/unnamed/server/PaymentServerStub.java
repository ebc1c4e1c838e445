/*
 * Stand-in for the carrier/bank payment server of the payment library (package unnamed): its init,
 * stat, order-status and charge endpoints, which are not to be had here. A plain HTTP server on
 * 127.0.0.1 (any free port). It checks each signed request's "encrypt" (md5 of the query before it
 * plus the SDK key it is given), answers the init request with a plain configuration pointing every
 * address at itself, records stat reports, and answers status queries and charge, cash-card
 * and offline requests from what it is sent: nothing is paid, so a status query answers "404"
 * (no payment yet) and a charge 404 (the carrier dialog's initPayment too); an offline order gets
 * a payment code and 201. The user center answers a request
 * for a one-time code as sent, and the unsigned channel-list request gets a plain list. Only a
 * test's own call to pay(transactionId) makes that order paid (200).
 */
package unnamed.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaymentServerStub implements HttpHandler {
    private final HttpServer server;
    private final String sdkKey;
    private final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private int nextCode = 880001;

    /** Starts on 127.0.0.1 at any free port; sdkKey is the key requests are signed with. */
    public PaymentServerStub(String sdkKey) throws IOException {
        this.sdkKey = sdkKey;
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

    /** Every request received: its parameters, with "path" added. */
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
        requests.add(params);
        if (path.equals("/") && "channel".equals(params.get("fwflag"))) {
            send(exchange, 200, "{\"channels\":[\"SMS\",\"BlueCoins\",\"12call\",\"TrueMoney\",\"Line\"]}");
            return;
        }
        int sign = query.lastIndexOf("&encrypt=");
        if (sign < 0 || !md5(query.substring(0, sign) + sdkKey).equals(params.get("encrypt"))) {
            send(exchange, 403, "{\"status\":403}");
            return;
        }
        String tid = params.containsKey("t_id") ? params.get("t_id") : params.get("transactionId");
        String status = tid != null && paid.contains(tid) ? "200" : "404";
        if (path.equals("/") && "init".equals(params.get("fwflag"))) {
            send(exchange, 200, initAnswer());
        } else if (path.equals("/") && "yes".equals(params.get("fwflag"))) {
            send(exchange, 200, "{\"status\":200}");
        } else if (path.equals("/charge/service/queryTrans")) {
            send(exchange, 200, "{\"status\":\"" + status + "\"}");
        } else if (path.equals("/charge/service/cashcard") || path.equals("/charge/bankCharge/charge")
                || path.equals("/charge/paysBySms/initPayment")) {
            send(exchange, 200, "{\"status\":" + status + "}");
        } else if (path.equals("/userCenter/sendVerificationCode")) {
            send(exchange, 200, "{\"status\":200}");
        } else if (path.equals("/charge/payByOffline/doPayByOffline")) {
            send(exchange, 200, "{\"status\":201,\"paymentCode\":\"" + (nextCode++) + "\"}");
        } else {
            send(exchange, 404, "");
        }
    }

    /** Thailand (country code 66), one SIM, SMS billing with price table E, bank charge on. */
    private String initAnswer() {
        String host = "http://127.0.0.1";
        return "{\"status\":\"200\",\"statUrl\":\"" + getBaseUrl() + "\",\"apiUrl\":\"" + host + "\","
                + "\"userCenterHost\":\"" + host + ":" + getPort() + "\","
                + "\"host\":\"" + host + "\",\"port\":" + getPort() + ","
                + "\"paramMap\":{\"TH\":\"" + host + "\",\"ID\":\"" + host + "\",\"VN\":\"" + host + "\",\"CN\":\"" + host + "\"},"
                + "\"vnBankUrl\":\"" + getBaseUrl() + "bank/vn\",\"idBankUrl\":\"" + getBaseUrl() + "bank/id\","
                + "\"countryCode\":66,\"operatorId\":1,\"telco\":\"ais\",\"catalog\":\"E\","
                + "\"erCode\":[404,405,501],\"closeTelcos\":{\"tips\":\" is closed\",\"telcos\":[]},"
                + "\"deviceInfo\":{\"mode\":0,\"channel\":2,\"payType\":7,\"smsNumber\":\"4545\"},"
                + "\"appInfo\":{\"tipMode\":0,\"codeLength\":16,\"walletUri\":\"bluecoins://pay\",\"downloadUrl\":\"" + getBaseUrl() + "wallet\"},"
                + "\"payConfig\":{\"bankChargeSupported\":true,\"offlineFee\":5000}}";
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
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
