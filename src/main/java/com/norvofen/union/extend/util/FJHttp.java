/*
 * Minimal HTTP client on HttpURLConnection. The map overload form-encodes parameters with praseMap
 * and calls the full request with UTF-8 and 10-second timeouts. The full request appends
 * parameters to the URL for any method except POST, sends them as a fixed-length form body for
 * POST, and returns the whole response body as a string.
 */
package com.norvofen.union.extend.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

public class FJHttp {
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    /** UTF-8 request; "get" appends the params as query, "post" sends them as a form body. */
    public static String request(String url, Map<String, String> params, String method) throws Exception {
        return request(url, praseMap(params, "UTF-8"), method, "UTF-8", TIMEOUT, TIMEOUT);
    }

    /** Returns the body read in the given charset; throws on I/O failure or a non-2xx status. */
    public static String request(String url, String params, String method, String charset,
                                 int connectTimeout, int readTimeout) throws Exception {
        String cs = charset == null ? "UTF-8" : charset;
        // Upper-casing lets "post" match. Any method other than POST, PUT included, carries its
        // parameters in the query.
        String m = method == null ? "GET" : method.toUpperCase(Locale.US);
        boolean post = "POST".equals(m);
        if (!post && params != null && params.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + params;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(m);
            if (post) {
                byte[] body = (params == null ? "" : params).getBytes(cs);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + cs);
                // The length is taken from the encoded bytes, not the string, so multi-byte
                // characters are counted correctly in Content-Length.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                // The message carries the full URL, query parameters included.
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                // Bytes are decoded once at the end, so a multi-byte character split across two
                // 4096-byte reads stays intact.
                return new String(bos.toByteArray(), cs);
            } finally {
                in.close();
            }
        } finally {
            // Runs on every path, including the thrown status error.
            conn.disconnect();
        }
    }

    /** "a=1&b=2" with keys and values URL-encoded in the given charset; a null value becomes "". */
    public static String praseMap(Map<String, String> params, String charset) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        String cs = charset == null ? "UTF-8" : charset;
        // Pairs follow the map's iteration order. E.g. {q="a b", n=null} gives "q=a+b&n=", since
        // URLEncoder writes a space as +.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String key = e.getKey() == null ? "" : e.getKey();
            String value = e.getValue() == null ? "" : e.getValue();
            try {
                sb.append(URLEncoder.encode(key, cs)).append('=').append(URLEncoder.encode(value, cs));
            } catch (UnsupportedEncodingException ex) {
                // Turns the checked exception into an unchecked one, so callers see a bad charset
                // as IllegalArgumentException.
                throw new IllegalArgumentException("unsupported charset " + cs, ex);
            }
        }
        return sb.toString();
    }
}
