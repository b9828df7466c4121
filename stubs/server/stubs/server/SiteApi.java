/*
 * Stand-in: part of a replacement for the app's backend server, which can't be had, for local
 * runs and tests. This file answers the site calls: the site list with the user's favourites
 * (/vpn/fb/server_list GET), adding and deleting favourites (/vpn/fb/server_list POST
 * action=set|del) and the connect-key request (/vpn/fb/connect_key). Sites come from the data
 * file sites.json beside the server (see BackendServer.readData).
 */
package stubs.server;

import com.google.gson.*;

import java.security.SecureRandom;
import java.util.*;

import static stubs.server.Http.obj;

final class SiteApi {
    static final int MAX_FAVORITES = 5;
    static final int MAX_FAVORITE_NAME = 20;
    /** Key lifetime for users without VIP time: a normal key and a temporary one. */
    static final long FREE_KEY_SECONDS = 3600, TEMP_KEY_SECONDS = 600;

    private final BackendServer server;
    private final Store store;
    private final SecureRandom random = new SecureRandom();

    SiteApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** One site of sites.json. */
    static final class Site {
        long id;
        String region, name, icon;
        int rate, freeStatus, capacity;
    }

    int version() {
        return server.readData("sites.json").get("version").getAsInt();
    }

    Map<Long, Site> sites() {
        Map<Long, Site> out = new LinkedHashMap<>();
        for (JsonElement e : server.readData("sites.json").getAsJsonArray("sites")) {
            JsonObject o = e.getAsJsonObject();
            Site s = new Site();
            s.id = o.get("id").getAsLong();
            s.region = o.get("region").getAsString();
            s.name = o.get("name").getAsString();
            s.icon = o.get("icon").getAsString();
            s.rate = o.get("rate").getAsInt();
            s.freeStatus = o.get("free_status").getAsInt();
            s.capacity = o.has("capacity") ? o.get("capacity").getAsInt() : 100;
            out.put(s.id, s);
        }
        return out;
    }

    /** GET /vpn/fb/server_list?unique_id= */
    Http.Reply list(Http.Call c) {
        String uid = c.s("unique_id");
        if (uid.isEmpty()) return Http.Reply.json(obj("status", -1, "message", "unique_id missing"));
        Store.User u = store.user(uid);
        JsonArray data = new JsonArray();
        for (Site s : sites().values()) {
            data.add(obj("id", s.id, "region", s.region, "name", s.name, "icon", s.icon,
                    "rate", s.rate, "free_status", s.freeStatus));
        }
        List<Store.Favorite> favs = new ArrayList<>(u.favorites.values());
        favs.sort((a, b) -> Long.compare(b.updateTime, a.updateTime));
        JsonArray routes = new JsonArray();
        for (Store.Favorite f : favs) {
            routes.add(obj("id", f.id, "name", f.name, "update_time", f.updateTime, "route_name", f.routeName));
        }
        return Http.Reply.json(obj("status", 1, "version", version(), "data", data,
                "favorite_routes_data", routes, "favorite_routes", favs.size(),
                "max_favorite_routes", MAX_FAVORITES));
    }

    /** POST /vpn/fb/server_list: action=set (route_name, route_info) or action=del (fr_ids). */
    Http.Reply change(Http.Call c) {
        String uid = c.s("unique_id");
        if (uid.isEmpty()) return Http.Reply.json(obj("status", -1, "message", "unique_id missing"));
        Store.User u = store.user(uid);
        switch (c.s("action")) {
            case "set":
                return addFavorite(c, u);
            case "del":
                return deleteFavorites(c, u);
            default:
                return Http.Reply.json(obj("status", -1, "message", "unknown action"));
        }
    }

    private Http.Reply addFavorite(Http.Call c, Store.User u) {
        if (!store.isVip(u)) return Http.Reply.json(obj("status", -2, "message", "favourites need VIP time"));
        String keyId;
        try {
            keyId = JsonParser.parseString(c.s("route_info")).getAsJsonObject().get("key_id").getAsString();
        } catch (RuntimeException e) {
            return Http.Reply.json(obj("status", -5, "message", "route_info without key_id"));
        }
        Store.IssuedKey key = store.keys.get(keyId);
        if (key == null || !key.uniqueId.equals(u.uniqueId)) {
            return Http.Reply.json(obj("status", -5, "message", "key not issued to this user"));
        }
        String name = c.s("route_name");
        if (name.isEmpty() || name.length() > MAX_FAVORITE_NAME) {
            return Http.Reply.json(obj("status", -4, "message", "name must have 1.." + MAX_FAVORITE_NAME + " characters"));
        }
        for (Store.Favorite f : u.favorites.values()) {
            if (f.name.equalsIgnoreCase(name)) return Http.Reply.json(obj("status", -4, "message", "name already used"));
        }
        if (u.favorites.size() >= MAX_FAVORITES) return Http.Reply.json(obj("status", -3, "message", "too many favourites"));
        Site site = sites().get(key.siteId);
        Store.Favorite f = new Store.Favorite();
        f.id = store.nextId("fr");
        f.name = name;
        f.siteId = key.siteId;
        f.routeName = site == null ? "" : site.name;
        f.updateTime = store.now();
        u.favorites.put(f.id, f);
        return Http.Reply.json(obj("status", 1, "id", f.id, "favorite_routes", u.favorites.size()));
    }

    private Http.Reply deleteFavorites(Http.Call c, Store.User u) {
        JsonArray ids;
        try {
            ids = JsonParser.parseString(c.s("fr_ids")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Http.Reply.json(obj("status", -1, "message", "fr_ids must be a JSON array"));
        }
        int deleted = 0;
        for (JsonElement id : ids) {
            if (u.favorites.remove(id.getAsString()) != null) deleted++;
        }
        if (deleted == 0) return Http.Reply.json(obj("status", -1, "message", "no such favourite"));
        return Http.Reply.json(obj("status", 1, "deleted", deleted, "favorite_routes", u.favorites.size()));
    }

    /**
     * GET or POST /vpn/fb/connect_key: unique_id, server_id (site id; "-1" for a favourite, "0" for
     * the best site the server picks),
     * version (the site list version the app holds), route_id (favourite id), is_temp_key.
     */
    Http.Reply connectKey(Http.Call c) {
        String uid = c.s("unique_id");
        if (uid.isEmpty()) return keyStatus(-1, 0, null);
        Store.User u = store.user(uid);
        int refresh = !c.s("version").isEmpty() && !c.s("version").equals(String.valueOf(version())) ? 1 : 0;
        boolean temp = c.s("is_temp_key").equals("1") || c.s("is_temp_key").equalsIgnoreCase("true");
        Map<Long, Site> sites = sites();
        Store.Favorite fav = null;
        Site site;
        if (c.s("server_id").equals("-1") || c.s("server_id").isEmpty()) {
            fav = u.favorites.get(c.s("route_id"));
            if (fav == null) return keyStatus(-2, 1, null);
            if (!store.isVip(u)) {
                return keyStatus(-4, refresh, obj("title", "VIP needed",
                        "msg", "Favourite routes are for VIP users.", "action", List.of(1)));
            }
            site = sites.get(fav.siteId);
        } else if (c.s("server_id").equals("0")) {
            // "Optimal location": the best-rated site this user may use that has room, the least
            // loaded among equals (free sites only without VIP); none with room means full.
            site = null;
            for (Site s : sites.values()) {
                if ((s.freeStatus != 1 && !store.isVip(u)) || active(s, uid) >= s.capacity) continue;
                if (site == null || s.rate > site.rate || (s.rate == site.rate && active(s, uid) < active(site, uid))) site = s;
            }
            if (site == null) return keyStatus(-3, refresh, null);
        } else {
            site = sites.get(c.l("server_id", Long.MIN_VALUE));
        }
        if (site == null) return keyStatus(-2, 1, null);
        if (site.freeStatus != 1 && !store.isVip(u)) {
            return keyStatus(-4, refresh, obj("title", site.name + " is a VIP location",
                    "msg", "Upgrade to VIP, or pick a free location.", "action", List.of(1, 2)));
        }
        long now = store.now();
        if (active(site, uid) >= site.capacity) return keyStatus(-3, refresh, null);

        long seconds = store.isVip(u) ? store.vipUntil(u) - now : temp ? TEMP_KEY_SECONDS : FREE_KEY_SECONDS;
        Store.IssuedKey key = new Store.IssuedKey();
        key.id = store.nextId("k");
        key.uniqueId = uid;
        key.siteId = site.id;
        key.expiresAt = now + seconds;
        store.keys.put(key.id, key);
        byte[] pwd = new byte[12];
        random.nextBytes(pwd);

        String host = server.hostPort();
        JsonObject plugin = obj("address", "127.0.0.1", "host", "localhost", "path", "/" + key.id,
                "plugin", "v2ray-plugin", "plugin_conf", "tls", "port", server.port());
        JsonObject spFile = obj("df", server.baseUrl() + "/static/server/ds.file", "host", host,
                "path", "", "address", "127.0.0.1");
        JsonObject reply = obj("generate_status", 1, "refresh", refresh, "ip", c.clientIp(),
                "key_et", seconds, "favorite_route", fav != null,
                "route_name", fav != null ? fav.name : site.name,
                "key", obj("kt", "v", "id", key.id,
                        "base_pwd", Base64.getUrlEncoder().withoutPadding().encodeToString(pwd),
                        "plugin", plugin, "sp_file", spFile));
        return Http.Reply.json(reply);
    }

    /** Keys of other users still running on the site. */
    private int active(Site site, String uid) {
        long now = store.now();
        int active = 0;
        for (Store.IssuedKey k : store.keys.values()) {
            if (k.siteId == site.id && k.expiresAt > now && !k.uniqueId.equals(uid)) active++;
        }
        return active;
    }

    private static Http.Reply keyStatus(int status, int refresh, JsonObject dialog) {
        JsonObject o = obj("generate_status", status, "refresh", refresh);
        if (dialog != null) o.add("dialog_msg", dialog);
        return Http.Reply.json(o);
    }
}
