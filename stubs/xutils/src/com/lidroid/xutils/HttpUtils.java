// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each request with HttpURLConnection on a background thread and calls the callback on the
 * main thread: onStart, then onSuccess with the body (UTF-8) for a 2xx answer, else onFailure.
 */
public class HttpUtils {
    /** Keeps only the switches set on it: this stand-in caches nothing. */
    public static final HttpCache sHttpCache = new HttpCache();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    private long currentHttpCacheExpiry;
    private int timeout = 15000;

    /** Stored only (no cache). */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentHttpCacheExpiry = currRequestExpiry;
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url,
                                   final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final int timeout = this.timeout;
        main.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            try {
                @SuppressWarnings("unchecked")
                final ResponseInfo<T> info = new ResponseInfo<>((T) request(method, url, params, timeout));
                main.post(() -> callBack.onSuccess(info));
            } catch (Exception e) {
                final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                main.post(() -> callBack.onFailure(error, error.getMessage()));
            }
        });
        // A new, empty handler is returned that is not tied to the running request, so it cannot
        // cancel it; in xUtils the returned handler is the request task itself and can be
        // cancelled.
        return new HttpHandler<>();
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params, int timeout)
            throws IOException, HttpException {
        String full = params == null ? url : params.appendQueryTo(url);
        HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(full)).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                conn.setDoOutput(true);
                (params == null ? new RequestParams() : params).writeBody(conn);
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                // The status code travels only inside the message here, whereas xUtils's
                // HttpException also carries it as its exception code.
                throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Callers paste raw text (Chinese, spaces) into urls: escape, per UTF-8 byte, what a url may not hold. */
    static String encodeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                sb.append((char) c);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            }
        }
        return sb.toString();
    }
}
