/*
 * Stand-in for the game's server (飞花令): a small HTTP server on 127.0.0.1 that answers every
 * request the app makes (fhl.ashx with all its actions, app and scene config, device account,
 * WeChat and QR login, account deletion, version check, VIP, the billing endpoints, feedback and
 * tap statistics) with one JSON object, computed from stubs/server/data.json and the state the
 * app's own requests write. Routes by path only: hosts differ per call site, so the host is
 * ignored, repeated slashes are collapsed and the last path segment picks the endpoint.
 * Billing answers unpaid and nothing grants VIP.
 */
package fhlserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import fhlserver.GameData.Ware;
import fhlserver.Users.QrTicket;
import fhlserver.Users.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FhlServer {

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final GameData data;
    private final Users users = new Users();
    private final FhlActions fhl;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    private FhlServer(int port) throws IOException {
        data = GameData.load();
        fhl = new FhlActions(data, users);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static FhlServer start(int port) {
        try {
            return new FhlServer(port);
        } catch (IOException e) {
            throw new RuntimeException("fhl server: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        FhlServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("fhl server on " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    static Map<String, String> parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return into;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
        return into;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, String> form = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
            String[] seg = ex.getRequestURI().getPath().replaceAll("/+", "/").split("/");
            String last = seg.length > 0 ? seg[seg.length - 1] : "";
            String parent = seg.length > 1 ? seg[seg.length - 2] : "";
            if ("vip_fwxy.aspx".equals(last)) {
                type = "text/html; charset=utf-8";
                body = "<html><head><meta charset=\"utf-8\"><title>会员服务协议</title></head><body>"
                        + "<h3>会员服务协议</h3><p>会员权益以购买页面所示为准，购买后即时生效。</p></body></html>";
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                // one request at a time: the state is plain maps
                synchronized (this) {
                    body = gson.toJson(route(last, parent, form, host == null ? "127.0.0.1:" + getPort() : host));
                }
            }
        } catch (RuntimeException e) {
            body = gson.toJson(FhlActions.status(1, "服务器错误"));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String last, String parent, Map<String, String> f, String host) {
        String action = f.getOrDefault("action", "");
        // a token that names no user (deleted, or lost with a restart): the login has expired,
        // except on the logins and the requests that read no user's data
        if (!Arrays.asList("UserReg.ashx", "LoginWeChat.ashx", "appConfig.ashx", "sceneConfig.ashx",
                "VersionCheck.ashx").contains(last)
                && !f.getOrDefault("token", "").isEmpty() && users.find(f) == null) {
            return FhlActions.status(101, "登录已过期，请重新登录");
        }
        switch (last) {
            case "fhl.ashx":
                return fhl.handle(action, f);
            case "appConfig.ashx":
                return appConfig();
            case "sceneConfig.ashx":
                return scenes();
            case "UserReg.ashx":
                return account(users.create());
            case "AutoLogin.ashx": {
                User u = users.find(f);
                return account(u != null ? u : users.create());
            }
            case "UserInfo.ashx":
                return userInfo(users.of(f));
            case "LoginOut.ashx": {
                User u = users.of(f);
                u.wxLogin = false;
                u.nickname = "诗友" + u.userid;
                return FhlActions.ok();
            }
            case "LoginWeChat.ashx":
                return loginWeChat(action, f, host);
            case "account.ashx":
                return accountAction(action, users.of(f));
            case "VersionCheck.ashx":
                return version();
            case "vip.ashx":
                return vip(action, users.of(f));
            case "createOrder_qr.ashx":
            case "createOrder.ashx":
                return createOrder(parent, users.of(f), f.get("waresid"));
            case "queryOrder.ashx":
                return queryOrder(users.of(f), f.get("orderid"));
            case "feedback.ashx":
                return feedback(action, users.of(f), f.getOrDefault("content", ""));
            case "tongji.ashx":
                if ("addTapTj".equals(action)) {
                    users.of(f).taps.add(f.getOrDefault("tapid", ""));
                } else if ("addAdTj".equals(action)) {
                    users.of(f).ads.add(f.getOrDefault("scene", ""));
                }
                return FhlActions.ok();
            default:
                return FhlActions.ok();
        }
    }

    private JsonObject appConfig() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", "");
        for (Map.Entry<String, JsonElement> e : data.raw.app_config.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private Map<String, Object> scenes() {
        Map<String, Object> m = FhlActions.ok();
        m.put("items", data.raw.scenes);
        return m;
    }

    private Map<String, Object> account(User u) {
        Map<String, Object> m = FhlActions.ok();
        m.put("userid", u.userid);
        m.put("token", u.token);
        return m;
    }

    private Map<String, Object> userInfo(User u) {
        Map<String, Object> m = FhlActions.ok();
        m.put("userid", u.userid);
        m.put("nickname", u.nickname);
        m.put("headurl", u.headurl);
        m.put("iswxlogin", u.wxLogin ? "1" : "0");
        return m;
    }

    private Map<String, Object> wxLoggedIn(User u) {
        u.wxLogin = true;
        u.nickname = "微信诗友" + u.userid.substring(u.userid.length() - 4);
        Map<String, Object> m = account(u);
        m.put("nickname", u.nickname);
        m.put("headurl", u.headurl);
        return m;
    }

    /**
     * Without an action: the WeChat sign-in, code = the code of WeChat's SendAuth reply.
     * getLoginQrCode / checkQrLogin (ticket): QR login from the device, polled until confirmed.
     * scanQrLogin (ticket): what the phone that scans the QR code posts (opening qrurl confirms it).
     */
    private Map<String, Object> loginWeChat(String action, Map<String, String> f, String host) {
        switch (action) {
            case "getLoginQrCode": {
                QrTicket t = users.newTicket();
                t.userid = users.of(f).userid;
                Map<String, Object> m = FhlActions.ok();
                m.put("ticket", t.ticket);
                m.put("qrurl", "http://" + host + "/webservice/base/LoginWeChat.ashx?action=scanQrLogin&ticket=" + t.ticket);
                m.put("expire_min", 5);
                return m;
            }
            case "scanQrLogin": {
                QrTicket t = users.ticket(f.get("ticket"));
                if (t == null || t.expireAt < System.currentTimeMillis()) {
                    return FhlActions.status(1, "二维码已过期");
                }
                t.scanned = true;
                return FhlActions.status(0, "已确认登录");
            }
            case "checkQrLogin": {
                QrTicket t = users.ticket(f.get("ticket"));
                Map<String, Object> m = FhlActions.ok();
                if (t == null || t.expireAt < System.currentTimeMillis()) {
                    m.put("loginstatus", "2");
                } else if (!t.scanned || users.byId(t.userid) == null) {
                    m.put("loginstatus", "0");
                } else {
                    m = wxLoggedIn(users.byId(t.userid));
                    m.put("loginstatus", "1");
                }
                return m;
            }
            default: {
                String code = f.getOrDefault("code", "");
                if (code.isEmpty()) {
                    return FhlActions.status(1, "微信登录失败");
                }
                return wxLoggedIn(users.of(f));
            }
        }
    }

    /** getAccountInfo: the account page; zhuxiao: deletes the account (its token then gets status 101). */
    private Map<String, Object> accountAction(String action, User u) {
        if ("zhuxiao".equals(action)) {
            users.delete(u);
            Map<String, Object> m = FhlActions.status(0, "账号已注销");
            m.put("zhuxiao_status", "1");
            return m;
        }
        Map<String, Object> m = userInfo(u);
        m.put("isvip", u.vip ? "1" : "0");
        return m;
    }

    private JsonObject version() {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", "");
        for (Map.Entry<String, JsonElement> e : data.raw.version.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private Map<String, Object> vip(String action, User u) {
        Map<String, Object> m = FhlActions.ok();
        if ("getVipWares".equals(action)) {
            List<Ware> items = new ArrayList<>(data.raw.wares);
            m.put("items", items);
        } else if ("getUserVipInfo".equals(action)) {
            m.put("isvip", u.vip ? "1" : "0");
            m.put("expire_date", u.expireDate);
        }
        return m;
    }

    /** wx createOrder / createOrder_qr and alipay createOrder: an order id and what the pay SDK or QR would carry. */
    private Map<String, Object> createOrder(String parent, User u, String waresid) {
        String orderid = users.newOrder(u, waresid);
        Map<String, Object> m = FhlActions.ok();
        m.put("orderid", orderid);
        if ("alipay".equals(parent)) {
            m.put("orderStr", "app_id=0&biz_content=fhl&out_trade_no=" + orderid);
        }
        m.put("code_url", "weixin://wxpay/bizpayurl?pr=" + orderid);
        m.put("expire_min", 10);
        return m;
    }

    /** The billing stand-in: no order is ever paid. */
    private Map<String, Object> queryOrder(User u, String orderid) {
        Map<String, Object> m = FhlActions.ok();
        m.put("orderid", orderid == null ? "" : orderid);
        m.put("paystatus", "0");
        return m;
    }

    /** content arrives URL-encoded by the app on top of the form encoding. */
    private Map<String, Object> feedback(String action, User u, String content) {
        if (!"addFeedback".equals(action)) {
            return FhlActions.ok();
        }
        String text = decode(content);
        u.feedback.add(text);
        return FhlActions.status(0, "提交成功");
    }
}
