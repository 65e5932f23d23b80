/*
 * Runs one GET per call on a new thread, reads the whole body into memory and hands it to the
 * callback as UTF-8 text. A non-200 status or any exception goes to onError instead. Both
 * callbacks run on that worker thread, so the caller must post any UI work back itself.
 */
package com.ads.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET on a background thread; the callback runs on that thread.
 */
public class HttpClientUtils {
    /**
     * Ten seconds, applied separately to the connect and to each read.
     */
    private static final int TIMEOUT = 10 * 1000;

    public interface OnRequestCallBack {
        void onSuccess(String content);

        void onError(String error);
    }

    public static void get(final String url, final OnRequestCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    int code = connection.getResponseCode();
                    // Any status but 200 is an error, including other 2xx codes; the body is not
                    // read and the finally block still disconnects.
                    if (code != HttpURLConnection.HTTP_OK) {
                        callBack.onError("HTTP " + code);
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[1024];
                        int n;
                        // read returns -1 at end of stream, and with a non-empty buffer it does
                        // not return 0.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    callBack.onSuccess(out.toString("UTF-8"));
                } catch (Exception e) {
                    // Also reached when onSuccess itself throws, so a caller can receive onSuccess
                    // and then onError.
                    callBack.onError(e.toString());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
