/*
 * Stand-in for the game's server (飞花令): the per-user state it keeps in memory while it runs
 * (device accounts, WeChat login mark, level progress, level and card unlocks, orders, feedback,
 * taps, ad plays, QR login tickets and the daily 飞花榜 boards).
 */
package fhlserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Users {

    public static class User {
        String userid;
        String token;
        String nickname;
        String headurl = "";
        boolean wxLogin;
        boolean vip;
        String expireDate = "";
        final Map<String, Integer> userLevel = new HashMap<>();
        final Map<String, Integer> unlockedLevels = new HashMap<>();
        final Map<String, Integer> unlockedCards = new HashMap<>();
        final Map<String, String> orders = new LinkedHashMap<>();
        final List<String> feedback = new ArrayList<>();
        final List<String> taps = new ArrayList<>();
        /** the scenes of the ad plays the app reported (addAdTj). */
        final List<String> ads = new ArrayList<>();

        int level(String key) {
            Integer lv = userLevel.get(key);
            return lv == null ? 1 : lv;
        }
    }

    public static class QrTicket {
        String ticket;
        String userid;
        boolean scanned;
        long expireAt;
    }

    private final Map<String, User> byId = new LinkedHashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, QrTicket> tickets = new HashMap<>();
    /** date + board ("0" 新手, "1" 高手) → userid → best rightcnt of the day. */
    private final Map<String, Map<String, Integer>> boards = new HashMap<>();
    private int nextId = 100001;
    private int nextOrder = 1;
    private final User defaultUser;

    Users() {
        defaultUser = create();
    }

    User create() {
        User u = new User();
        u.userid = String.valueOf(nextId++);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.nickname = "诗友" + u.userid;
        byId.put(u.userid, u);
        byToken.put(u.token, u);
        return u;
    }

    /** The user a request names by token or userid; null if it names an unknown one. */
    User find(Map<String, String> form) {
        String token = form.get("token");
        if (token != null && !token.isEmpty()) {
            return byToken.get(token);
        }
        String userid = form.get("userid");
        if (userid == null || userid.isEmpty()) {
            userid = form.get("uid");
        }
        if (userid != null && !userid.isEmpty()) {
            return byId.get(userid);
        }
        return null;
    }

    /** The user of a request; requests that name nobody (or an unknown one) share the default user. */
    User of(Map<String, String> form) {
        User u = find(form);
        return u != null ? u : defaultUser;
    }

    void delete(User u) {
        byId.remove(u.userid);
        byToken.remove(u.token);
    }

    User byId(String userid) {
        return byId.get(userid);
    }

    String newOrder(User u, String waresid) {
        String orderid = "FHL" + System.currentTimeMillis() + (nextOrder++);
        u.orders.put(orderid, waresid == null ? "" : waresid);
        return orderid;
    }

    QrTicket newTicket() {
        QrTicket t = new QrTicket();
        t.ticket = UUID.randomUUID().toString().replace("-", "");
        t.expireAt = System.currentTimeMillis() + 5 * 60 * 1000L;
        tickets.put(t.ticket, t);
        return t;
    }

    QrTicket ticket(String ticket) {
        return ticket == null ? null : tickets.get(ticket);
    }

    Map<String, Integer> board(String board) {
        return boards.computeIfAbsent(LocalDate.now() + "_" + board, k -> new HashMap<>());
    }
}
