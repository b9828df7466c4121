/*
 * Stand-in: part of a replacement for the app's backend server, which can't be had, for local
 * runs and tests. This file answers the account calls: user info (/vpn/fb/use_info), traffic sums
 * (/vpn/fb/use_info_sum), bind/unbind/PC login (/vpn/fb/bind_device), orders (/vpn/fb/order_action:
 * list, refund, order check) and the Google Play purchase check
 * (/vpn/fb/check_order/<share>/googlepay/), which creates the order and adds the VIP time for a
 * purchase the billing stand-in's store issued (TestStore; none in a server run on its own).
 */
package stubs.server;

import com.android.billingclient.api.TestStore;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.*;

import static stubs.server.Http.obj;

final class AccountApi {
    static final int MAX_DEVICES = 3;
    static final long REFUND_WINDOW = 2 * Store.DAY;
    static final long REFUND_INTERVAL = 30 * Store.DAY;
    static final long FREE_DAILY_BYTES = 1L << 30, VIP_DAILY_BYTES = 100L << 30;

    private final Store store;

    AccountApi(BackendServer server) {
        this.store = server.store;
    }

    /** A product the Google Play check accepts; picked by a word in product_id. */
    static final class Product {
        final int cardType, price;
        final long seconds;

        Product(int cardType, int price, long days) {
            this.cardType = cardType;
            this.price = price;
            this.seconds = days * Store.DAY;
        }

        static Product of(String productId) {
            String p = productId.toLowerCase();
            if (p.contains("trial") || p.contains("trail")) return new Product(0, 0, 3);
            if (p.contains("week")) return new Product(1, 18, 7);
            if (p.contains("month")) return new Product(2, 48, 30);
            if (p.contains("season") || p.contains("quarter")) return new Product(3, 128, 90);
            if (p.contains("year")) return new Product(4, 398, 365);
            return null;
        }
    }

    /** GET /vpn/fb/use_info?unique_id= ; an empty body (HTTP 400) when unique_id is missing. */
    Http.Reply userInfo(Http.Call c) {
        String uid = c.s("unique_id");
        if (uid.isEmpty()) return new Http.Reply(400, "text/plain", new byte[0]);
        Store.User u = store.user(uid);
        long now = store.now();
        boolean vip = store.isVip(u);
        long until = store.vipUntil(u);
        long allowance = vip ? VIP_DAILY_BYTES : FREE_DAILY_BYTES;
        long usedToday = u.usageByDay.getOrDefault(Store.epochDay(now), 0L);
        Store.Account a = store.account(u);
        return Http.Reply.json(obj("vip", vip ? 1 : -1, "status", 1,
                "enable_time", vip ? until - now : 0, "expire_time", until,
                "enable_use", Math.max(0, allowance - usedToday),
                "sub_platform", activeSubscription(u) ? 1 : 0,
                "firebase_uid", a == null ? "" : a.uid, "is_trail", u.trialUsed ? 0 : 1,
                "create_time", u.createTime, "referer_able", store.refererAble(u),
                "referer_code", u.refererCode == null ? "" : u.refererCode));
    }

    /** GET /vpn/fb/use_info_sum?unique_id=&sum_days=N : bytes per day, today first. */
    Http.Reply trafficSum(Http.Call c) {
        String uid = c.s("unique_id");
        if (uid.isEmpty()) return Http.Reply.json(400, obj("status", -1, "data", new JsonArray()));
        Store.User u = store.user(uid);
        int days = (int) Math.max(1, Math.min(90, c.l("sum_days", 1)));
        long today = Store.epochDay(store.now());
        JsonArray data = new JsonArray();
        for (int i = 0; i < days; i++) {
            long day = today - i;
            data.add(obj("use", u.usageByDay.getOrDefault(day, 0L), "time", day * Store.DAY));
        }
        return Http.Reply.json(obj("status", 1, "data", data));
    }

    /**
     * POST /vpn/fb/bind_device: bind_action (-2 unbind others, -1 unbind self, 1 bind if not
     * bound, 2 bind by force), unique_id, header client-msg {"id_token"}; or pc_token (+ header
     * os) to log a PC in to the caller's account. Answers {"bind_status"}.
     */
    Http.Reply bind(Http.Call c) {
        String uid = c.s("unique_id");
        if (uid.isEmpty()) return bindStatus(-1, null);
        Store.User u = store.user(uid);
        if (!c.s("pc_token").isEmpty()) return bindPc(u, c.s("pc_token"));
        int action = (int) c.l("bind_action", 0);
        Store.Account current = store.account(u);
        if (action == -1 || action == -2) {
            if (current == null) return bindStatus(-1, null);
            if (action == -1) {
                unbind(current, uid);
            } else {
                for (String d : new ArrayList<>(current.devices)) if (!d.equals(uid)) unbind(current, d);
            }
            return bindStatus(1, store.account(u));
        }
        if (action != 1 && action != 2) return bindStatus(-1, current);
        String token = c.clientMsg().has("id_token") ? c.clientMsg().get("id_token").getAsString().trim() : "";
        if (token.isEmpty()) return bindStatus(-4, current);
        String accountUid = "uid_" + sha256(token).substring(0, 20);
        if (current != null && current.uid.equals(accountUid)) return bindStatus(1, current);
        if (current != null && action == 1) return bindStatus(-2, current);
        Store.Account target = store.accounts.computeIfAbsent(accountUid, Store.Account::new);
        if (activeSubscription(u) && accountHasSubscription(target, uid)) return bindStatus(-5, current);
        if (target.devices.size() >= MAX_DEVICES) {
            if (action == 1) return bindStatus(-3, current);
            unbind(target, target.devices.iterator().next()); // force: the oldest device leaves
        }
        if (current != null) unbind(current, uid);
        target.devices.add(uid);
        u.accountUid = target.uid;
        return bindStatus(1, target);
    }

    private Http.Reply bindPc(Store.User u, String pcToken) {
        Store.Account a = store.account(u);
        if (a == null) return bindStatus(-4, null);
        if (!store.isVip(u)) return bindStatus(-1, a);
        String owner = store.pcSessions.get(pcToken);
        if (owner != null && !owner.equals(a.uid)) return bindStatus(-2, a);
        String device = "pc:" + pcToken;
        if (!a.devices.contains(device) && a.devices.size() >= MAX_DEVICES) return bindStatus(-3, a);
        a.devices.add(device);
        store.pcSessions.put(pcToken, a.uid);
        return bindStatus(1, a);
    }

    private void unbind(Store.Account a, String device) {
        a.devices.remove(device);
        if (device.startsWith("pc:")) store.pcSessions.remove(device.substring(3));
        Store.User d = store.users.get(device);
        if (d != null && a.uid.equals(d.accountUid)) d.accountUid = null;
    }

    private static Http.Reply bindStatus(int status, Store.Account a) {
        return Http.Reply.json(obj("bind_status", status, "firebase_uid", a == null ? "" : a.uid));
    }

    /** GET /vpn/fb/order_action?unique_id= : the user's orders, newest first. */
    Http.Reply orders(Http.Call c) {
        String uid = c.s("unique_id");
        if (uid.isEmpty()) return Http.Reply.json(obj("status", -1, "data", new JsonArray()));
        List<Store.Order> list = store.ordersOf(store.user(uid));
        JsonArray data = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) data.add(orderJson(list.get(i)));
        return Http.Reply.json(obj("status", 1, "data", data));
    }

    /** POST /vpn/fb/order_action: {"order_id"} (JSON) checks an order; form action=refund refunds one. */
    Http.Reply orderAction(Http.Call c) {
        if (c.json.has("order_id") || (c.s("action").isEmpty() && !c.s("order_id").isEmpty())) {
            String orderId = c.s("order_id");
            for (Store.Order o : store.orders) {
                if (o.orderId.equals(orderId)) {
                    return Http.Reply.json(obj("status", 1, "order_id", o.orderId, "op_id", o.opId, "pupa_ch_status", o.status));
                }
            }
            return Http.Reply.json(404, obj("status", -1, "message", "no such order"));
        }
        if (!c.s("action").equals("refund")) return Http.Reply.json(obj("status", -1, "message", "unknown action"));
        String uid = c.s("unique_id");
        Store.Order order = null;
        for (Store.Order o : store.orders) if (o.opId.equals(c.s("op_id")) && o.uniqueId.equals(uid)) order = o;
        if (order == null) return Http.Reply.json(obj("status", -2, "message", "no such order"));
        if (!order.status.equals("PAID")) return Http.Reply.json(obj("status", -4, "message", "order is " + order.status));
        long now = store.now();
        if (now > order.refundEnd) return Http.Reply.json(obj("status", -3, "message", "refund window over"));
        Store.User u = store.user(uid);
        if (u.lastRefundAt > 0 && now - u.lastRefundAt < REFUND_INTERVAL) {
            return Http.Reply.json(obj("status", -5, "message", "one refund per 30 days"));
        }
        order.status = "REFUNDED";
        order.updateTime = now;
        u.lastRefundAt = now;
        store.revoke(order);
        return Http.Reply.json(obj("status", 1, "op_id", order.opId, "pupa_ch_status", order.status));
    }

    /**
     * POST /vpn/fb/check_order/<share>/googlepay/ with {product_id, token, unique_id} (JSON or
     * form). Answers both shapes the app reads: "success" (boolean) and "status" (200 = ok, else
     * the HTTP status).
     */
    Http.Reply checkGooglePay(Http.Call c) {
        String uid = c.s("unique_id"), token = c.s("token"), productId = c.s("product_id");
        if (uid.isEmpty() || token.isEmpty() || productId.isEmpty()) return payFailure(400, "unique_id, token and product_id are needed");
        // As Google's own check: only a purchase the store issued (the billing stand-in's TestStore,
        // filled by a test's own call; in a server of its own nothing is issued). A refusal is final.
        if (!TestStore.purchased(productId, token)) {
            return Http.Reply.json(obj("success", false, "status", 403, "message", "the store issued no such purchase"));
        }
        for (Store.Order o : store.orders) {
            if (o.orderId.equals(token)) {
                if (!o.uniqueId.equals(uid)) return payFailure(409, "token belongs to another user");
                return paySuccess(o); // the same purchase checked again
            }
        }
        Product product = Product.of(productId);
        if (product == null) return payFailure(400, "unknown product " + productId);
        Store.User u = store.user(uid);
        if (product.cardType == 0 && u.trialUsed) return payFailure(409, "trial already used");
        long now = store.now();
        Store.Order o = new Store.Order();
        o.opId = store.nextId("op");
        o.uniqueId = uid;
        Store.Account a = store.account(u);
        o.firebaseUid = a == null ? "" : a.uid;
        o.orderId = token;
        o.productId = productId;
        o.platform = "googlepay";
        o.cardType = product.cardType;
        o.price = product.price;
        o.seconds = product.seconds;
        o.status = product.cardType == 0 ? "TRAIL" : "PAID";
        o.createTime = now;
        o.updateTime = now;
        o.refundEnd = product.cardType == 0 ? 0 : now + REFUND_WINDOW;
        o.first = product.price > 0 && !store.hasPaidOrder(u);
        Store.User r = u;
        for (int i = 0; i < 3 && (r = store.referrer(r)) != null; i++) o.referers[i] = r.uniqueId;
        if (product.cardType == 0) u.trialUsed = true;
        o.creditedAccount = store.credit(u, product.seconds);
        store.orders.add(o);
        return paySuccess(o);
    }

    private Http.Reply paySuccess(Store.Order o) {
        Store.User u = store.user(o.uniqueId);
        return Http.Reply.json(obj("success", true, "status", 200, "op_id", o.opId,
                "expire_time", store.vipUntil(u), "order", orderJson(o)));
    }

    private static Http.Reply payFailure(int code, String message) {
        return Http.Reply.json(code, obj("success", false, "status", code, "message", message));
    }

    static JsonObject orderJson(Store.Order o) {
        return obj("firebase_uid", o.firebaseUid, "op_id", o.opId, "unique_id", o.uniqueId,
                "order_id", o.orderId, "package", o.productId, "platform", o.platform,
                "referer_id_1", o.referers[0], "referer_id_2", o.referers[1], "referer_id_3", o.referers[2],
                "card_type", o.cardType, "price_amount", o.price, "create_time", o.createTime,
                "pupa_refund_end", o.refundEnd, "pupa_chs_time", o.createTime, "update_time", o.updateTime,
                "pupa_ch_status", o.status, "first", o.first, "refuse_reason", "");
    }

    private boolean activeOrder(Store.Order o) {
        return o.platform.equals("googlepay") && o.status.equals("PAID") && o.createTime + o.seconds > store.now();
    }

    /** The device itself (not an account) holds a running Google subscription. */
    private boolean activeSubscription(Store.User u) {
        for (Store.Order o : store.ordersOf(u)) if (activeOrder(o)) return true;
        return false;
    }

    /** The account holds a running Google subscription bought on another device. */
    private boolean accountHasSubscription(Store.Account a, String exceptDevice) {
        for (Store.Order o : store.orders) {
            if (a.uid.equals(o.creditedAccount) && !o.uniqueId.equals(exceptDevice) && activeOrder(o)) return true;
        }
        return false;
    }

    static String sha256(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
