/*
 * Stand-in: part of a replacement for the app's backend server, which can't be had, for local
 * runs and tests. This file answers POST /vpn/fb/referer, whose form field "action" picks the
 * operation: 1 make my invite code, 2 enter someone's code, 3 referral details, 4 set the
 * withdraw address (and the first password), 5 withdraw, 6 reset the withdraw password with a
 * code, 7 send that code, 8 list my withdrawals, 9 list my invitees' orders.
 *
 * Commission: an invitee's paid order gives its level-1..3 referrers a share (Store.rate); it is
 * WAIT_SETTLE until the order's refund window ends, then SETTLED and usable.
 *
 * Passwords (md5 = lowercase hex): the first one arrives as md5(pwd) and is stored; later ones as
 * md5(md5(pwd) + countryTag + nt), with nt the unix time it was made. The app's countryTag is
 * unknown here, so the tag is the system property "stubs.server.countryTag" when set, else either
 * "" or this JVM's default country (Locale.getDefault().getCountry()) is accepted.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;

import static stubs.server.Http.obj;

final class ReferralApi {
    static final long CODE_INTERVAL = 3, VERIFY_INTERVAL = 60, VERIFY_LIFETIME = 600, NT_SKEW = 600;
    static final String HKD_TO_CNY = "0.92", USDT_TO_CNY = "7.10", USD_TO_CNY = "7.20";
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    ReferralApi(BackendServer server) {
        this.store = server.store;
    }

    Http.Reply handle(Http.Call c) {
        String uid = c.s("unique_id");
        if (uid.isEmpty()) return status(-1);
        Store.User u = store.user(uid);
        switch (c.s("action")) {
            case "1": return makeCode(u);
            case "2": return enterCode(u, c.s("referer_code"));
            case "3": return store.loggedIn(u) ? Http.Reply.json(info(u)) : status(-2);
            case "4": return setAddress(u, c);
            case "5": return withdraw(u, c);
            case "6": return resetPassword(u, c);
            case "7": return sendVerifyCode(u);
            case "8": return page(withdrawals(u), c);
            case "9": return page(inviteItems(u), c);
            default: return status(-1);
        }
    }

    private Http.Reply makeCode(Store.User u) {
        if (!store.loggedIn(u)) return status(-2);
        if (u.refererCode == null) {
            long now = store.now();
            if (now - u.codeAskedAt < CODE_INTERVAL) return status(-3);
            u.codeAskedAt = now;
            String code;
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6; i++) sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
                code = sb.toString();
            } while (owner(code) != null);
            u.refererCode = code;
        }
        return Http.Reply.json(info(u));
    }

    private Http.Reply enterCode(Store.User u, String code) {
        Store.User owner = owner(code.trim().toUpperCase(Locale.ROOT));
        if (owner == null) return status(-2);
        if (u.referrer != null) return status(-3);
        for (Store.User r = owner; r != null; r = store.referrer(r)) {
            if (r == u) return status(-4); // own code, or a loop
        }
        if (!store.refererAble(u)) return status(-4);
        u.referrer = owner.uniqueId;
        return status(1);
    }

    private Http.Reply setAddress(Store.User u, Http.Call c) {
        if (!store.loggedIn(u)) return status(-2);
        String pass = c.s("withdraw_pass");
        if (u.withdrawPass.isEmpty()) {
            if (!isMd5(pass)) return status(-4);
        } else if (!passwordMatches(u, pass, c.s("nt"))) {
            return status(-3);
        }
        String address = c.s("withdraw_address");
        if (!address.matches("[A-Za-z0-9]{26,64}")) return status(-5);
        if (u.withdrawPass.isEmpty()) u.withdrawPass = pass;
        u.withdrawAddress = address;
        return Http.Reply.json(info(u));
    }

    private Http.Reply withdraw(Store.User u, Http.Call c) {
        if (!store.loggedIn(u)) return status(-2);
        if (u.withdrawPass.isEmpty() || !passwordMatches(u, c.s("withdraw_pass"), c.s("nt"))) return status(-3);
        double amount;
        try {
            amount = Double.parseDouble(c.s("withdraw_amount"));
        } catch (NumberFormatException e) {
            return status(-4);
        }
        double[] money = commission(u);
        if (!(amount > 0) || amount > money[1] - money[2] + 0.001) return status(-4);
        Store.Withdrawal w = new Store.Withdrawal();
        w.opId = store.nextId("w");
        w.uniqueId = u.uniqueId;
        w.ownerId = store.account(u).uid;
        w.address = u.withdrawAddress;
        w.amount = Http.money(amount);
        w.status = "WITHDRAW_AUDIT";
        w.createTime = w.updateTime = store.now();
        store.withdrawals.add(w);
        return Http.Reply.json(info(u));
    }

    private Http.Reply resetPassword(Store.User u, Http.Call c) {
        if (!store.loggedIn(u)) return status(-2);
        boolean fresh = store.now() - u.verifySentAt <= VERIFY_LIFETIME;
        if (u.verifyCode == null || !fresh || !u.verifyCode.equals(c.s("verify_code"))) return status(-3);
        String pass = c.s("withdraw_pass");
        if (!isMd5(pass)) return status(-4);
        u.withdrawPass = pass;
        u.verifyCode = null;
        return status(1);
    }

    private Http.Reply sendVerifyCode(Store.User u) {
        if (!store.loggedIn(u)) return status(-2);
        long now = store.now();
        if (u.verifyCode != null && now - u.verifySentAt < VERIFY_INTERVAL) return status(-3);
        u.verifyCode = String.format("%06d", random.nextInt(1_000_000));
        u.verifySentAt = now;
        System.out.println("[backend] verify code for account " + store.account(u).uid + " (" + u.uniqueId + "): " + u.verifyCode);
        return status(1);
    }

    /** The RefererInfo object the app parses. */
    JsonObject info(Store.User u) {
        double[] money = commission(u);
        int fresh = 0;
        long lastAudit = 0;
        for (JsonObject item : inviteItems(u)) {
            String st = item.get("pupa_ch_status").getAsString();
            if (st.equals("WAIT_SETTLE")) fresh++;
            if (st.equals("SETTLED")) lastAudit = Math.max(lastAudit, item.get("pupa_refund_end").getAsLong());
        }
        Store.Account a = store.account(u);
        return obj("status", 1, "referer_level", store.level(u),
                "referrals_1", store.referrals(u, 1), "referrals_2", store.referrals(u, 2), "referrals_3", store.referrals(u, 3),
                "commission_total", Http.money(money[0]), "usable_commission", Http.money(money[1]),
                "commission_withdrew", Http.money(money[2]), "fresh_order_amount", fresh, "last_audit_ts", lastAudit,
                "withdraw_address", u.withdrawAddress, "withdraw_pass", u.withdrawPass.isEmpty() ? "" : "******",
                "currency_exchange", obj("HKD_to_CNY", HKD_TO_CNY, "USDT_to_CNY", USDT_TO_CNY, "USD_to_CNY", USD_TO_CNY),
                "owner_id", a == null ? "" : a.uid, "owner_type", a == null ? "" : "account",
                "referer_able", store.refererAble(u), "referer_code", u.refererCode == null ? "" : u.refererCode,
                "update_time", store.now());
    }

    /** {total, usable (settled), withdrew (all withdrawals not refused)} in CNY. */
    private double[] commission(Store.User u) {
        double total = 0, usable = 0, withdrew = 0;
        for (JsonObject item : inviteItems(u)) {
            String st = item.get("pupa_ch_status").getAsString();
            double share = item.get("price_amount").getAsDouble() * item.get("deduct_precent").getAsDouble();
            if (!st.equals("REFUNDED")) total += share;
            if (st.equals("SETTLED")) usable += share;
        }
        for (Store.Withdrawal w : store.withdrawals) {
            if (w.uniqueId.equals(u.uniqueId) && !w.status.equals("WITHDRAW_REFUSED")) withdrew += w.amount;
        }
        return new double[] {total, usable, withdrew};
    }

    /** My invitees' paid orders (levels 1..3) as InviteOrderItem objects, newest first. */
    private List<JsonObject> inviteItems(Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        int level = store.level(u);
        long now = store.now();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            Store.Order o = store.orders.get(i);
            if (o.price <= 0) continue;
            for (int iter = 1; iter <= 3; iter++) {
                if (!o.referers[iter - 1].equals(u.uniqueId)) continue;
                String st = o.status.equals("REFUNDED") ? "REFUNDED" : now <= o.refundEnd ? "WAIT_SETTLE" : "SETTLED";
                out.add(obj("firebase_uid", o.firebaseUid, "op_id", o.opId, "unique_id", o.uniqueId,
                        "card_type", o.cardType, "package", o.productId, "order_id", o.orderId,
                        "create_time", o.createTime, "price_amount", (double) o.price, "referer_iter", iter,
                        "deduct_precent", Store.rate(level, iter), "pupa_refund_end", o.refundEnd,
                        "pupa_chs_time", o.createTime, "update_time", o.updateTime, "pupa_ch_status", st,
                        "first", o.first, "platform", o.platform));
            }
        }
        return out;
    }

    private List<JsonObject> withdrawals(Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = store.withdrawals.size() - 1; i >= 0; i--) {
            Store.Withdrawal w = store.withdrawals.get(i);
            if (!w.uniqueId.equals(u.uniqueId)) continue;
            out.add(obj("op_id", w.opId, "withdraw_amount", w.amount, "owner_id", w.ownerId, "status", w.status,
                    "update_time", w.updateTime, "create_time", w.createTime, "withdraw_address", w.address));
        }
        return out;
    }

    /** One page: the n items after last_op_id ("" = from the start). */
    private static Http.Reply page(List<JsonObject> items, Http.Call c) {
        String last = c.s("last_op_id");
        int n = (int) Math.max(1, Math.min(50, c.l("n", 10)));
        int start = 0;
        if (!last.isEmpty()) {
            start = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).get("op_id").getAsString().equals(last)) start = i + 1;
            }
        }
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(items.size(), start + n); i++) data.add(items.get(i));
        return Http.Reply.json(obj("status", 1, "data", data));
    }

    private Store.User owner(String code) {
        for (Store.User other : store.users.values()) if (code.equals(other.refererCode)) return other;
        return null;
    }

    private static Http.Reply status(int status) {
        return Http.Reply.json(obj("status", status));
    }

    private static boolean isMd5(String s) {
        return s.matches("[0-9a-f]{32}");
    }

    private boolean passwordMatches(Store.User u, String sent, String nt) {
        long t;
        try {
            t = Long.parseLong(nt);
        } catch (NumberFormatException e) {
            return false;
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - t) > NT_SKEW) return false;
        String fixed = System.getProperty("stubs.server.countryTag");
        List<String> tags = fixed != null ? List.of(fixed) : List.of("", Locale.getDefault().getCountry());
        for (String tag : tags) {
            if (md5(u.withdrawPass + tag + nt).equals(sent)) return true;
        }
        return false;
    }

    static String md5(String s) {
        return md5Bytes(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Bytes(byte[] b) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(b));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
