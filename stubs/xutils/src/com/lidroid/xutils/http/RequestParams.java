// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members this app calls.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
    /**
     * This stub defines its own pair type, whereas in xUtils getQueryStringParams gives Apache
     * HttpClient NameValuePair objects.
     */
    public static class NameValuePair {
        public final String name;
        public final String value;

        NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return name + "=" + value;
        }
    }

    private final List<NameValuePair> queryStringParams = new ArrayList<>();
    private final List<NameValuePair> bodyParams = new ArrayList<>();
    private final Map<String, File> fileParams = new LinkedHashMap<>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new NameValuePair(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new NameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public List<NameValuePair> getQueryStringParams() {
        return queryStringParams;
    }

    /** For the stand-in's HttpUtils: the url with the query-string parameters appended. */
    public String appendQueryTo(String url) {
        if (queryStringParams.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + formEncode(queryStringParams);
    }

    /** For the stand-in's HttpUtils: writes the body parameters, as multipart/form-data when a file was added. */
    public void writeBody(HttpURLConnection conn) throws IOException {
        byte[] body;
        if (fileParams.isEmpty()) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            body = formEncode(bodyParams).getBytes(StandardCharsets.UTF_8);
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            return;
        }
        String boundary = "----stand-in-" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (NameValuePair p : bodyParams) {
                part(out, boundary, "name=\"" + p.name + "\"\r\n");
                out.write(utf8(p.value == null ? "" : p.value));
                out.write(utf8("\r\n"));
            }
            for (Map.Entry<String, File> f : fileParams.entrySet()) {
                part(out, boundary, "name=\"" + f.getKey() + "\"; filename=\"" + f.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n");
                out.write(Files.readAllBytes(f.getValue().toPath()));
                out.write(utf8("\r\n"));
            }
            out.write(utf8("--" + boundary + "--\r\n"));
        }
    }

    private static void part(OutputStream out, String boundary, String disposition) throws IOException {
        out.write(utf8("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n"));
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static String formEncode(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.name, "UTF-8")).append('=');
                if (p.value != null) {
                    sb.append(URLEncoder.encode(p.value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
