/*
 * Checks FJHttp's form encoding directly, then against a local HttpServer. The server echoes the
 * method, the raw query, the body and the Content-Type of each request. This shows where the
 * encoded parameters go for GET and for POST. A missing path must surface as an IOException.
 */
package com.norvofen.union.extend.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/** FJHttp's form encoding, and what a server gets from a GET and from a POST. */
public class FJHttpTest {

    @Test
    public void praseMapEncodesKeysAndValues() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("a b", "x&y=z/中+%");
        params.put("n", null);
        // Worked example: space becomes '+', '&' '=' '/' '+' '%' become %26 %3D %2F %2B %25, and 中
        // becomes its three UTF-8 bytes. A null value yields "n=". LinkedHashMap keeps the pair
        // order.
        assertEquals("a+b=x%26y%3Dz%2F%E4%B8%AD%2B%25&n=", FJHttp.praseMap(params, "UTF-8"));
        // The charset argument selects the byte encoding, so the same character gives two bytes
        // under GBK.
        assertEquals("k=%D6%D0", FJHttp.praseMap(Collections.singletonMap("k", "中"), "GBK"));
        assertEquals("", FJHttp.praseMap(null, "UTF-8"));
    }

    @Test
    public void getSendsQueryAndPostSendsFormBody() throws Exception {
        // Port 0 lets the system choose a free port on loopback, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads the whole request body byte by byte until end of stream, so the echo includes
            // every byte that was posted.
            for (int b; (b = in.read()) >= 0; ) body.write(b);
            byte[] answer = ("回 " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + body.toString("UTF-8") + " " + exchange.getRequestHeaders().getFirst("Content-Type"))
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        Map<String, String> params = Collections.singletonMap("k", "v&w 中");
        try {
            // The GET has its parameters in the query and an empty body, hence the double space,
            // and no Content-Type, so it echoes "null". The method argument is matched without
            // regard to case.
            assertEquals("回 GET k=v%26w+%E4%B8%AD  null", FJHttp.request(url + "/echo", params, "get"));
            // The POST sends the same encoding as a form body with a UTF-8 form Content-Type, so
            // the echoed query is null.
            assertEquals("回 POST null k=v%26w+%E4%B8%AD application/x-www-form-urlencoded; charset=UTF-8",
                    FJHttp.request(url + "/echo", params, "Post"));
            try {
                FJHttp.request(url + "/missing", params, "get");
                // Reaching this line means the 404 from an unregistered path was returned as text
                // instead of being thrown.
                fail("a 404 must throw");
            } catch (IOException expected) {
            }
        } finally {
            // Stops the server even when an assertion fails, so its port and thread do not outlive
            // the test.
            server.stop(0);
        }
    }
}
