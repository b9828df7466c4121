/*
 * Stand-in: part of a replacement for the app's backend server, which can't be had, for local
 * runs and tests. This file is the server's in-memory state, kept per unique_id (the app's
 * Android ID): users and their grade/VIP time, bound accounts, favourites, issued connect keys,
 * invites, orders, withdrawals and feedback rows. Every access happens under the Store's lock
 * (BackendServer takes it around each request).
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.*;

final class Store {
    static final long DAY = 86_400;
    /** A user counts as new (may enter an invite code) for this long after first contact. */
    static final long NEW_USER_WINDOW = 7 * DAY;

    static final class User {
        final String uniqueId;
        final long createTime;
        long vipUntil;            // own VIP end (unix s); with an account bound the later of this and the account's counts
        boolean trialUsed;
        String accountUid;        // bound account (firebase_uid) or null
        String refererCode;       // own invite code, made by referer action 1
        long codeAskedAt;
        String referrer;          // unique_id of the user whose code this user entered
        String withdrawPass = ""; // md5(password), lowercase hex
        String withdrawAddress = "";
        String verifyCode;
        long verifySentAt;
        long lastRefundAt;
        final Map<String, Favorite> favorites = new LinkedHashMap<>();
        final Map<Long, Long> usageByDay = new HashMap<>(); // epoch day -> bytes

        User(String uniqueId, long now) {
            this.uniqueId = uniqueId;
            this.createTime = now;
        }
    }

    static final class Account {
        final String uid;
        long vipUntil;
        final LinkedHashSet<String> devices = new LinkedHashSet<>(); // unique_ids, oldest first

        Account(String uid) {
            this.uid = uid;
        }
    }

    static final class Order {
        String opId, uniqueId, firebaseUid, orderId, productId, platform, status;
        int cardType, price;
        long createTime, refundEnd, updateTime, seconds;
        boolean first;
        String creditedAccount;   // account uid the VIP time went to, or null for the device
        final String[] referers = {"", "", ""};
    }

    static final class Favorite {
        String id, name, routeName;
        long siteId, updateTime;
    }

    static final class IssuedKey {
        String id, uniqueId;
        long siteId, expiresAt;
    }

    static final class Withdrawal {
        String opId, uniqueId, ownerId, address, status;
        double amount;
        long createTime, updateTime;
    }

    final Map<String, User> users = new HashMap<>();
    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, String> pcSessions = new HashMap<>(); // pc token -> account uid
    final List<Order> orders = new ArrayList<>();
    final Map<String, IssuedKey> keys = new HashMap<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    private long seq = 1000;
    long clockShift;

    long now() {
        return System.currentTimeMillis() / 1000 + clockShift;
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    User user(String uniqueId) {
        return users.computeIfAbsent(uniqueId, id -> new User(id, now()));
    }

    Account account(User u) {
        return u.accountUid == null ? null : accounts.get(u.accountUid);
    }

    boolean loggedIn(User u) {
        return account(u) != null;
    }

    long vipUntil(User u) {
        Account a = account(u);
        return a == null ? u.vipUntil : Math.max(u.vipUntil, a.vipUntil);
    }

    boolean isVip(User u) {
        return vipUntil(u) > now();
    }

    /** Adds VIP time to the bound account, or to the device when none is bound; returns the account uid or null. */
    String credit(User u, long seconds) {
        Account a = account(u);
        long base = Math.max(now(), a == null ? u.vipUntil : a.vipUntil);
        if (a == null) u.vipUntil = base + seconds;
        else a.vipUntil = base + seconds;
        return a == null ? null : a.uid;
    }

    /** Takes an order's VIP time back from where it went. */
    void revoke(Order o) {
        if (o.creditedAccount != null && accounts.containsKey(o.creditedAccount)) {
            accounts.get(o.creditedAccount).vipUntil -= o.seconds;
        } else if (users.containsKey(o.uniqueId)) {
            users.get(o.uniqueId).vipUntil -= o.seconds;
        }
    }

    User referrer(User u) {
        return u.referrer == null ? null : users.get(u.referrer);
    }

    List<Order> ordersOf(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) if (o.uniqueId.equals(u.uniqueId)) out.add(o);
        return out;
    }

    boolean hasPaidOrder(User u) {
        for (Order o : ordersOf(u)) if (o.price > 0) return true;
        return false;
    }

    /** May still enter someone's invite code: no referrer yet, new, nothing bought. */
    boolean refererAble(User u) {
        return u.referrer == null && now() - u.createTime < NEW_USER_WINDOW && !hasPaidOrder(u);
    }

    /** Users that have u at the given depth (1 = entered u's code, 2 = invited by those, 3 ...). */
    int referrals(User u, int depth) {
        int n = 0;
        for (User other : users.values()) {
            User r = other;
            for (int i = 0; i < depth && r != null; i++) r = referrer(r);
            if (r == u) n++;
        }
        return n;
    }

    /** Referral level 1..5 from the number of direct invitees. */
    int level(User u) {
        int n = referrals(u, 1);
        return n >= 100 ? 5 : n >= 50 ? 4 : n >= 20 ? 3 : n >= 5 ? 2 : 1;
    }

    /** Commission share for an order by a level-iter invitee of a referrer at this level. */
    static double rate(int level, int iter) {
        double[][] table = {{0.10, 0.05, 0.03}, {0.15, 0.08, 0.04}, {0.20, 0.10, 0.05}, {0.25, 0.12, 0.06}, {0.30, 0.15, 0.07}};
        return table[Math.max(1, Math.min(5, level)) - 1][Math.max(1, Math.min(3, iter)) - 1];
    }

    static long epochDay(long unixSeconds) {
        return Math.floorDiv(unixSeconds, DAY);
    }
}
