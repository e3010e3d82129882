/*
 * Blocking HTTP client over HttpURLConnection, exposed as one shared instance. open sets the
 * timeouts, a request method writes nothing for GET, a urlencoded form or a multipart body for
 * POST, and readBody turns a 2xx reply into a UTF-8 string. Exceptions and non-2xx statuses all
 * end as null, after any exception is handed to ErrorLogger, so callers can't tell a network
 * failure from an error status.
 */
package com.hn.app.net;

import com.hn.log.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends HTTP requests and returns the response body, or null on any failure.
 */
public class HttpRequester {

    /**
     * Told how much of a file has gone out; tag is the parameter's name.
     */
    public interface ProgressListener {
        void onProgress(String tag, long sofar, long total);
    }

    private static final HttpRequester instance = new HttpRequester();

    public static HttpRequester getInstance() {
        return instance;
    }

    /**
     * GET.
     */
    public String request(String url) {
        try {
            // doOutput is never set here, so HttpURLConnection sends a GET.
            return readBody(open(url));
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * POST, form-encoded, or multipart when a parameter holds a file. Null values are left out.
     */
    public String requestWithParams(String url, RequestParam[] params, ProgressListener listener) {
        try {
            HttpURLConnection conn = open(url);
            // Setting doOutput makes HttpURLConnection send a POST when no method is set.
            conn.setDoOutput(true);
            boolean multipart = false;
            if (params != null) {
                for (RequestParam p : params) {
                    // A single file parameter anywhere switches the whole body to multipart; with
                    // null params the body is an empty form.
                    multipart |= p.getFile() != null;
                }
            }
            if (multipart) {
                writeMultipart(conn, params, listener);
            } else {
                writeForm(conn, params);
            }
            return readBody(conn);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Allows 15 s to connect and 30 s for each read; a stalled read throws and the request
        // ends as null.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }

    private static void writeForm(HttpURLConnection conn, RequestParam[] params) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (RequestParam p : params) {
                if (p.getValue() != null) {
                    // Names and values are URL-encoded as UTF-8 and joined with &, so a=1 and b="x
                    // y" give the body a=1&b=x+y.
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(p.getName(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
                }
            }
        }
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    private static void writeMultipart(HttpURLConnection conn, RequestParam[] params, ProgressListener listener) throws Exception {
        // The boundary is the nanosecond clock in hex after four dashes; each part then opens with
        // two more dashes.
        String boundary = "----" + Long.toHexString(System.nanoTime());
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Chunked streaming sends the body as it is written instead of buffering all of it, so
        // progress follows the bytes handed to the connection.
        conn.setChunkedStreamingMode(8192);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        for (RequestParam p : params) {
            File file = p.getFile();
            if (file == null && p.getValue() == null) {
                continue;
            }
            out.writeBytes("--" + boundary + "\r\n");
            if (file == null) {
                // Names are written with writeBytes, which keeps only the low byte of each char.
                out.writeBytes("Content-Disposition: form-data; name=\"" + p.getName() + "\"\r\n\r\n");
                out.write(p.getValue().getBytes(StandardCharsets.UTF_8));
            } else {
                out.writeBytes("Content-Disposition: form-data; name=\"" + p.getName() + "\"; filename=\"" + file.getName() + "\"\r\n");
                out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                long total = file.length();
                long sofar = 0;
                byte[] buffer = new byte[8192];
                InputStream in = new FileInputStream(file);
                try {
                    // Progress fires after each block of up to 8192 bytes, so a 20000-byte file
                    // usually reports 8192, 16384 and 20000 against a total of 20000.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        sofar += n;
                        if (listener != null) {
                            listener.onProgress(p.getName(), sofar, total);
                        }
                    }
                } finally {
                    in.close();
                }
            }
            out.writeBytes("\r\n");
        }
        // The closing delimiter is the boundary with trailing dashes.
        out.writeBytes("--" + boundary + "--\r\n");
        out.close();
    }

    private static String readBody(HttpURLConnection conn) throws Exception {
        try {
            // Integer division: 204 / 100 is 2 and passes, while 404 / 100 is 4 and returns null
            // without the body being read.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // disconnect runs on every path, the early null and a thrown read included.
            conn.disconnect();
        }
    }
}
