package com.dorsator.sdk;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Posts a file and text fields as multipart/form-data. execute(filePath, mimeType, url, fileFieldName).
 */
public class UploadFileTask extends AsyncTask<String, Void, String[]> {
    public static final String STATUS_SUCCESS = "1";
    public static final String STATUS_FAILED = "0";
    private static final String LINE_END = "\r\n";

    private Activity activity;
    private UploadFileListener listener;
    private Map<String, String> params;

    public UploadFileTask(Activity activity, UploadFileListener listener, Map<String, String> params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    /**
     * p[0] is the file path, p[1] the MIME type or null, p[2] the URL and p[3] the file field
     * name. Missing arguments fail inside the try and end as STATUS_FAILED.
     */
    @Override
    protected String[] doInBackground(String... p) {
        HttpURLConnection connection = null;
        try {
            File file = new File(p[0]);
            String mime = p[1] == null ? "application/octet-stream" : p[1];
            // A random boundary makes it unlikely to occur inside the file bytes or field values.
            String boundary = "----GB" + UUID.randomUUID().toString().replace("-", "");
            connection = (HttpURLConnection) new URL(p[2]).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Text fields go before the file part. A null value is sent as an empty field.
                    out.write(("--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END + LINE_END
                            + (entry.getValue() == null ? "" : entry.getValue()) + LINE_END).getBytes("UTF-8"));
                }
            }
            out.write(("--" + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"" + p[3] + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: " + mime + LINE_END + LINE_END).getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            // The leading CRLF ends the file data, and the trailing "--" marks the last boundary.
            out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            // Bodies of codes 400 and above come from getErrorStream, which may be null, leaving
            // the answer empty.
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (body != null) {
                copy(body, answer);
                body.close();
            }
            SDKUtil.log("upload: " + code);
            // Only 200 counts as success. Any other code, including other 2xx codes, reports
            // STATUS_FAILED together with the body.
            return new String[]{code == HttpURLConnection.HTTP_OK ? STATUS_SUCCESS : STATUS_FAILED, answer.toString("UTF-8")};
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a missing file or a bad URL, becomes STATUS_FAILED with the
            // exception's text.
            return new String[]{STATUS_FAILED, String.valueOf(e)};
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        // The listener must be non-null; this runs on the main thread.
        listener.afterUpload(result[0], result[1]);
    }

    /**
     * Copies until end of stream and closes neither stream.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }
}
