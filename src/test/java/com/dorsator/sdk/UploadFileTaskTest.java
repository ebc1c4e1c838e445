package com.dorsator.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UploadFileTaskTest {
    private HttpServer server;
    private String base;
    private volatile String received;
    private volatile String receivedType;
    private Activity activity;
    private File file;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
            received = read(exchange.getRequestBody());
            boolean ok = exchange.getRequestURI().getPath().equals("/upload");
            byte[] body = (ok ? "{\"status\":true}" : "no").getBytes("UTF-8");
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        file = File.createTempFile("picked", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("PNGDATA".getBytes("UTF-8"));
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
        file.delete();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Runs one upload and returns every (status, msg) the listener was told. */
    private List<String[]> upload(Map<String, String> params, String... p) throws Exception {
        final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());
        new UploadFileTask(activity, new UploadFileListener() {
            @Override
            public String afterUpload(String status, String msg) {
                calls.add(new String[]{status, msg});
                return null;
            }
        }, params).execute(p);
        for (int i = 0; i < 500 && calls.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void postsFieldsAndFileAsMultipartAndTellsTheListenerOnce() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("info", "ticket 7");
        params.put("signature", "abc");
        List<String[]> calls = upload(params, file.getPath(), "image/png", base + "/upload", "upload");
        assertEquals(1, calls.size());
        assertEquals("1", calls.get(0)[0]);
        assertEquals("{\"status\":true}", calls.get(0)[1]);
        assertTrue(receivedType.startsWith("multipart/form-data; boundary="));
        assertTrue(received.contains("name=\"info\"\r\n\r\nticket 7\r\n"));
        assertTrue(received.contains("name=\"signature\"\r\n\r\nabc\r\n"));
        assertTrue(received.contains("name=\"upload\"; filename=\"" + file.getName() + "\"\r\nContent-Type: image/png\r\n\r\nPNGDATA\r\n"));
    }

    @Test
    public void everyFailureTellsTheListenerOnceWithStatusZero() throws Exception {
        List<List<String[]>> failures = new ArrayList<>();
        failures.add(upload(null, file.getPath(), null, base + "/refused", "upload"));
        failures.add(upload(null, null, null, base + "/upload", "upload"));
        server.stop(0);
        failures.add(upload(null, file.getPath(), "image/png", base + "/upload", "upload"));
        for (List<String[]> calls : failures) {
            assertEquals(1, calls.size());
            assertEquals("0", calls.get(0)[0]);
        }
        assertEquals("no", failures.get(0).get(0)[1]);
    }
}
