/*
 * Stand-in for the outside servers the app calls: the user center (user/reg, quickReg, login,
 * modifypwd, logOut), the platform login and order servers (user/platlogin, order/allplat,
 * order/jmpay), the demo's pay notice (charge_demo/notify) and the privacy info (method=game.info)
 * with the privacy page (/privacy.html). JDK only; accounts and orders live in memory.
 *
 * Start:  java stubs/server/standin/StandInServer.java 8765     (0 = any free port)
 * It binds 127.0.0.1 only and prints the port. The app reaches it as the JVM's HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT): requests then arrive with absolute URIs such
 * as http://usercenter.example/user/quickReg?... and are matched by path; the host is ignored.
 * Parameters come from the GET query and from a POST form body (UTF-8), alike.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer implements HttpHandler {
    private static final String DEFAULT_PRIVACY =
            "{\"url\":\"http://privacy.example/privacy.html\",\"top\":10,\"bottom\":10,\"left\":50,\"right\":50,\"ignore\":0,\"auto\":0}";
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Pattern USER_NAME = Pattern.compile("\"user_name\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private static class User {
        final String uid, uname;
        String password, token;
        User(String uid, String uname, String password) { this.uid = uid; this.uname = uname; this.password = password; }
    }

    private static class Order {
        final String id, userid, platType;
        long money; // in fen (cents), as the app sends it
        boolean paid;
        Order(String id, String userid, String platType) { this.id = id; this.userid = userid; this.platType = platType; }
    }

    /** A value written into JSON as it is (a nested object). */
    private static class Raw { final String json; Raw(String json) { this.json = json; } }

    private final HttpServer server;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    // All state below is guarded by "this".
    private final Map<String, User> usersByName = new HashMap<String, User>();
    private final Map<String, String> platUids = new HashMap<String, String>(); // plat_type:user_name -> uid
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final Map<String, String> privacy = new HashMap<String, String>();
    private long nextUid = 10001;
    private long nextOrder = 100000001;

    public StandInServer(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this);
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public int port() { return server.getAddress().getPort(); }

    /** Sets the privacy info "data" object (a JSON object text) answered for gameId. */
    public synchronized void setPrivacy(String gameId, String dataJson) { privacy.put(gameId, dataJson); }

    public static void main(String[] args) {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        s.start();
        System.out.println("StandInServer listening on 127.0.0.1:" + s.port()); // the server's own thread keeps the JVM running
    }

    // ---------------------------------------------------------------- dispatch

    /** Serves every request; called by the HttpServer only. */
    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                if (type == null || type.toLowerCase().contains("x-www-form-urlencoded")) parseForm(body, p);
            }
            String path = ex.getRequestURI().getPath(), answer;
            if ("game.info".equals(p.get("method"))) path = "game.info";
            switch (path) {
                case "game.info": answer = privacyInfo(p); break;
                case "/user/reg": answer = reg(p); break;
                case "/user/quickReg": answer = quickReg(p); break;
                case "/user/login": answer = login(p); break;
                case "/user/modifypwd": answer = modifyPwd(p); break;
                case "/user/logOut": answer = logOut(p); break;
                case "/user/platlogin": answer = platLogin(p); break;
                case "/order/allplat": answer = allplat(p); break;
                case "/charge_demo/notify": answer = notifyPay(p); break;
                case "/order/jmpay": answer = jmpay(p); break;
                case "/privacy.html":
                    send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                            + "<title>隐私政策</title></head><body><h1>隐私政策</h1><p>Privacy policy of the stand-in server."
                            + "</p></body></html>");
                    return;
                default:
                    send(ex, 404, "text/plain; charset=utf-8", "404 Not Found: " + path);
                    return;
            }
            send(ex, 200, "application/json; charset=utf-8", answer);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", "500 " + e);
        }
    }

    // ---------------------------------------------------------------- user center

    private synchronized String reg(Map<String, String> p) {
        String uname = p.get("uname"), pwd = p.get("password");
        String absent = missing(p, "uname", "password", "nname", "channel_id", "app_id", "uuid");
        if (absent != null) return fail("缺少参数 " + absent);
        if (!validName(uname) || !validName(pwd)) return fail("用户名或密码格式错误");
        if (usersByName.containsKey(uname)) return fail("用户名已存在");
        return userAnswer("注册成功", addUser(uname, pwd));
    }

    private synchronized String quickReg(Map<String, String> p) {
        String absent = missing(p, "channel_id", "app_id", "uuid");
        if (absent != null) return fail("缺少参数 " + absent);
        String uname = "guest" + nextUid + randomString(3);
        while (usersByName.containsKey(uname)) uname = "guest" + nextUid + randomString(3);
        return userAnswer("注册成功", addUser(uname, randomString(8)));
    }

    private synchronized String login(Map<String, String> p) {
        User u = usersByName.get(p.get("uname"));
        if (u == null) return fail("用户不存在");
        if (!u.password.equals(p.get("password"))) return fail("密码错误");
        u.token = randomString(32);
        return userAnswer("登录成功", u);
    }

    private synchronized String modifyPwd(Map<String, String> p) {
        User u = usersByName.get(p.get("uname"));
        if (u == null || !u.uid.equals(p.get("uid"))) return fail("用户不存在");
        if (!u.token.equals(p.get("token"))) return fail("登录已失效，请重新登录");
        String pwd = p.get("newPwd");
        if (!validName(pwd)) return fail("新密码格式错误");
        u.password = pwd;
        return json("status", 1, "msg", "密码修改成功");
    }

    private synchronized String logOut(Map<String, String> p) {
        User u = byUid(p.get("joyid"));
        if (u == null) return fail("用户不存在");
        if (!u.token.equals(p.get("token"))) return fail("登录已失效，请重新登录");
        usersByName.remove(u.uname);
        return json("status", 1, "msg", "帐号已删除");
    }

    private User addUser(String uname, String pwd) {
        User u = new User(String.valueOf(nextUid++), uname, pwd);
        u.token = randomString(32);
        usersByName.put(uname, u);
        return u;
    }

    private User byUid(String uid) {
        for (User u : usersByName.values()) if (u.uid.equals(uid)) return u;
        return null;
    }

    private String userAnswer(String msg, User u) {
        return json("status", 1, "msg", msg, "content",
                new Raw(json("uid", u.uid, "uname", u.uname, "password", u.password, "token", u.token)));
    }

    // ---------------------------------------------------------------- platform login and orders

    private synchronized String platLogin(Map<String, String> p) {
        String data = p.get("plat_data");
        Matcher m = USER_NAME.matcher(data == null ? "" : data);
        String name = m.find() ? unescape(m.group(1)) : "";
        if (name.length() == 0) return fail("缺少平台用户名");
        String key = p.get("plat_type") + ":" + name;
        String uid = platUids.get(key);
        if (uid == null) platUids.put(key, uid = String.valueOf(nextUid++));
        return json("status", 1, "msg", "登录成功", "content", new Raw(json("uid", uid)),
                "platform_data", new Raw(json("platform_uid", name)));
    }

    private synchronized String allplat(Map<String, String> p) {
        String userid = p.get("userid");
        if (userid == null || !platUids.containsValue(userid)) return json("status", 0, "orderId", "");
        return json("status", 1, "orderId", newOrder(userid, p.get("plat_type"), 0).id);
    }

    private synchronized String notifyPay(Map<String, String> p) {
        Order o = orders.get(p.get("lt_orderid"));
        long money = parseMoney(p.get("money"));
        if (o == null || !o.userid.equals(p.get("lt_userid")) || money <= 0) return json("status", 0);
        o.money = money;
        o.paid = true;
        return json("status", 1);
    }

    private synchronized String jmpay(Map<String, String> p) {
        long money = parseMoney(p.get("money"));
        String type = p.get("plat_type");
        if (money <= 0) return fail(p.get("money") == null ? "缺少金额" : "金额错误");
        if (!"alipay".equals(type) && !"weichat".equals(type)) return fail("不支持的支付方式");
        Order o = newOrder(p.get("userid"), type, money);
        String plat;
        if ("alipay".equals(type)) {
            String content = "partner=\"2088000000000000\"&seller_id=\"2088000000000000\""
                    + "&out_trade_no=\"" + o.id + "\"&subject=\"" + clean(p.get("product_name"))
                    + "\"&body=\"" + clean(p.get("product_descript"))
                    + "\"&total_fee=\"" + (money / 100) + "." + String.format("%02d", money % 100)
                    + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
            // The sign is a plain SHA-256 hex digest of the order string made with no merchant
            // key, so it only fills the field; the PayTask stub answers without reading it.
            plat = json("content", content, "sign", sha256(content));
        } else {
            String appid = "wx" + sha256(String.valueOf(p.get("AppPackageName"))).substring(0, 16);
            String partnerid = "1900000000";
            String prepayid = "wx" + o.id + randomString(8);
            String noncestr = randomString(32);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = sha256("appid=" + appid + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid="
                    + partnerid + "&prepayid=" + prepayid + "&timestamp=" + timestamp);
            plat = json("appid", appid, "partnerid", partnerid, "prepayid", prepayid, "noncestr", noncestr,
                    "timestamp", timestamp, "package", "Sign=WXPay", "sign", sign);
        }
        return json("status", 1, "orderId", o.id, "plat_data", new Raw(plat));
    }

    private Order newOrder(String userid, String platType, long money) {
        Order o = new Order(String.valueOf(nextOrder++), userid == null ? "" : userid, platType);
        o.money = money;
        orders.put(o.id, o);
        return o;
    }

    // ---------------------------------------------------------------- privacy

    private synchronized String privacyInfo(Map<String, String> p) {
        String data = privacy.get(p.get("gameId"));
        return json("code", "200", "msg", "成功", "data", new Raw(data == null ? DEFAULT_PRIVACY : data));
    }

    // ---------------------------------------------------------------- helpers

    /** App's rule for names and passwords: 6-20 chars of 0-9 a-z A-Z '@' '.'. */
    private static boolean validName(String s) { return s != null && s.matches("[0-9a-zA-Z@.]{6,20}"); }

    /** The first of keys that is absent or empty, or null. */
    private static String missing(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) == null || p.get(k).length() == 0) return k;
        }
        return null;
    }

    private static String fail(String msg) { return json("status", 0, "msg", msg); }

    private static long parseMoney(String s) {
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return 0; } // absent or not a number
    }

    /** Drops the characters that would break a quoted value of the alipay order string. */
    private static String clean(String s) { return s == null ? "" : s.replaceAll("[\"&]", ""); }

    private String randomString(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return b.toString();
    }

    /** Lower-case hex of the SHA-256 of s's UTF-8 bytes. */
    private static String sha256(String s) {
        StringBuilder b = new StringBuilder();
        try {
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return b.toString();
    }

    /** Builds a JSON object from key, value pairs: String values are quoted, Raw and numbers are not. */
    private static String json(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) b.append(',');
            b.append(quote((String) kv[i])).append(':');
            Object v = kv[i + 1];
            if (v instanceof Raw) b.append(((Raw) v).json);
            else if (v instanceof Number) b.append(v);
            else b.append(v == null ? "null" : quote(v.toString()));
        }
        return b.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** Undoes the escapes of a JSON string's body. */
    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                int k = "bfnrt".indexOf(c);
                if (k >= 0) c = "\b\f\n\r\t".charAt(k);
                else if (c == 'u' && i + 4 < s.length()) c = (char) Integer.parseInt(s.substring(i + 1, (i += 4) + 1), 16);
            }
            b.append(c);
        }
        return b.toString();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.length() == 0) return;
        for (String pair : s.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v); // malformed escape: keep it raw
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
