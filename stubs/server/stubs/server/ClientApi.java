/*
 * Stand-in: part of a replacement for the app's backend server, which can't be had, for local
 * runs and tests. This file answers the client-level calls: host ping (/vpn/fb/ping), the client
 * config (/vpn/fb/client_config), feedback upload (/vpn/fb/feed_back), static files (/static/...:
 * site icons as generated PNGs, the speed-test file, the release file), the update check
 * (/config/update) and the time query (/api/timezone/<Area>/<City>).
 */
package stubs.server;

import com.google.gson.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static stubs.server.Http.obj;

final class ClientApi {
    static final String SPEED_FILE = "server/ds.file";
    /** Ad placements: uuid and AdType name (the app's app.ads.model.AdType). */
    private static final String[][] PLACEMENTS = {
            {"INTERTITIAL_SPLASH_FINISH", "INTERSTITIAL"}, {"CONNECTED", "INTERSTITIAL"},
            {"REWARD_VIP", "REWARD"}, {"NATIVE_MAIN", "NATIVE"}, {"NATIVE_COUNTRY", "NATIVE"}};
    private static final String[] AD_PLATFORMS = {"ADMOB", "FACEBOOK"};

    private final BackendServer server;
    private final Store store;
    private final Map<String, byte[]> files = new HashMap<>();

    ClientApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** GET /vpn/fb/ping: the caller's address and the speed-test hosts. */
    Http.Reply ping(Http.Call c) {
        JsonObject speedHost = obj("address", server.hostPort(), "df", server.baseUrl() + "/static/" + SPEED_FILE, "ip", "127.0.0.1");
        return Http.Reply.json(obj("ip", c.clientIp(), "sp_list", List.of(speedHost)));
    }

    /** GET /vpn/fb/client_config (cookie app_version=N tells the client's version). */
    Http.Reply clientConfig(Http.Call c) {
        String host = server.hostPort();
        JsonObject release = server.readData("release.json");
        int latest = release.get("version_code").getAsInt();
        int clientVersion = c.appVersion();
        JsonObject affiche = clientVersion > 0 && clientVersion < latest
                ? obj("title", "Version " + release.get("version_name").getAsString() + " is out",
                        "msg", release.get("msg").getAsString(), "min_version_code", 0)
                : obj("title", "", "msg", "", "min_version_code", 0);
        String base = server.baseUrl();
        return Http.Reply.json(obj(
                "hostconfig", obj("doc_host", host, "download_host", host, "pay_host", host, "pay_ip", host),
                "adconfig", adConfig(),
                "ipconfig", List.of(host),
                // Versions after 110 are the Google Play ones (invite entry, share dialog).
                "pay_config", obj("max_not_only_google_v", 110, "min_local_enable_v", 1, "min_local_order_v", 1),
                "affiche", affiche,
                "share", obj("mainland", base + "/share/mainland", "google", base + "/share/google",
                        "navigation", base + "/share/navigation", "pc", base + "/share/pc",
                        "question", base + "/share/question", "pc_question", base + "/share/pc_question")));
    }

    /**
     * The "adconfig" object (stored whole by the app and parsed as its ad model): platforms
     * (AdPlatform name -> app id), ads (Advertisement: uuid, status, type, cells of AdCell:
     * priority, platform, id), test (uuids in test mode), budget (uuid -> load budget [3 ints]),
     * free (uuids that may show outside the resumed activity).
     */
    private JsonObject adConfig() {
        JsonObject platforms = new JsonObject();
        for (String p : AD_PLATFORMS) platforms.addProperty(p, p.toLowerCase() + "-app-" + server.port());
        JsonArray ads = new JsonArray();
        JsonObject budget = new JsonObject();
        for (String[] pl : PLACEMENTS) {
            JsonArray cells = new JsonArray();
            for (int i = 0; i < AD_PLATFORMS.length; i++) {
                cells.add(obj("priority", i, "platform", AD_PLATFORMS[i], "id", AD_PLATFORMS[i].toLowerCase() + "-" + pl[0].toLowerCase()));
            }
            ads.add(obj("uuid", pl[0], "status", 1, "type", pl[1], "cells", cells));
            if (!pl[1].equals("NATIVE")) budget.add(pl[0], Http.toJson(List.of(2, 1, 3)));
        }
        return obj("platforms", platforms, "ads", ads, "test", new JsonArray(), "budget", budget, "free", List.of("REWARD_VIP"));
    }

    /** POST /vpn/fb/feed_back: form feed_back = one JSON object or an array of them. */
    Http.Reply feedback(Http.Call c) {
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(c.s("feed_back"));
        } catch (RuntimeException e) {
            return Http.Reply.json(400, obj("status", -1, "message", "feed_back is not JSON"));
        }
        JsonArray rows = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        if (parsed.isJsonObject()) rows.add(parsed);
        int stored = 0;
        for (JsonElement row : rows) {
            if (!row.isJsonObject()) continue;
            JsonObject r = row.getAsJsonObject().deepCopy();
            if (!r.has("unique_id") && !c.s("unique_id").isEmpty()) r.addProperty("unique_id", c.s("unique_id"));
            store.feedback.add(r);
            stored++;
        }
        if (stored == 0) return Http.Reply.json(400, obj("status", -1, "message", "no feedback rows"));
        return Http.Reply.json(obj("status", 1, "received", stored));
    }

    /** GET /static/<name>: site icons (PNG), the speed-test file, the release file. */
    Http.Reply staticFile(String name) {
        for (SiteApi.Site s : server.sites.sites().values()) {
            if (s.icon.equals(name)) return new Http.Reply(200, "image/png", icon(name));
        }
        if (name.equals(SPEED_FILE) || name.equals(releaseFile())) {
            return new Http.Reply(200, "application/octet-stream", file(name));
        }
        return Http.Reply.status(404, "no such file");
    }

    /** The pages the app opens on its API host (docs, PC guides, the share links of client_config), by path. */
    static final Map<String, String> PAGES = Map.ofEntries(
            Map.entry("/docs/advanced/android", "Advanced settings on Android"),
            Map.entry("/docs/gms/android", "Installing Google Play services"),
            Map.entry("/mac", "Connect a Mac"), Map.entry("/win", "Connect a Windows PC"),
            Map.entry("/chrome", "Connect Chrome"), Map.entry("/FAQ", "PC connect: questions and answers"),
            Map.entry("/share/question", "Questions and answers"), Map.entry("/share/pc_question", "PC connect: questions and answers"),
            Map.entry("/share/pc", "Download the PC client"), Map.entry("/share/google", "Get the app on Google Play"),
            Map.entry("/share/mainland", "Get the app"), Map.entry("/share/navigation", "Navigation"));

    /** GET one of PAGES (path without its trailing slash): a plain HTML page with its title. */
    Http.Reply page(String path) {
        String title = PAGES.get(path);
        if (title == null) return Http.Reply.status(404, "no such page " + path);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + server.baseUrl() + path + "</p></body></html>";
        return new Http.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** GET /config/update[?version_code=N]: the update-check JSON for the newest release. */
    Http.Reply update(Http.Call c) {
        JsonObject release = server.readData("release.json");
        long clientVersion = c.l("version_code", c.appVersion());
        byte[] apk = file(releaseFile());
        return Http.Reply.json(obj("md5", ReferralApi.md5Bytes(apk),
                "version_name", release.get("version_name").getAsString(),
                "url", server.baseUrl() + "/static/" + releaseFile(),
                "version_code", release.get("version_code").getAsString(), "size", apk.length,
                "force", clientVersion > 0 && clientVersion < release.get("min_version_code").getAsInt(),
                "msg", release.get("msg").getAsString()));
    }

    /** GET /api/timezone/<zone>: the server's time, "unixtime" in seconds. */
    Http.Reply time(String zone) {
        ZoneId id;
        try {
            id = ZoneId.of(zone);
        } catch (DateTimeException e) {
            return Http.Reply.status(404, "unknown time zone " + zone);
        }
        long now = store.now();
        ZonedDateTime t = Instant.ofEpochSecond(now).atZone(id);
        return Http.Reply.json(obj("unixtime", now, "datetime", t.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                "timezone", id.getId(), "utc_offset", t.getOffset().getId().replace("Z", "+00:00")));
    }

    private String releaseFile() {
        return server.readData("release.json").get("file").getAsString();
    }

    /** Deterministic bytes for a served file: 1 MiB for the speed file, 256 KiB otherwise. */
    private synchronized byte[] file(String name) {
        return files.computeIfAbsent(name, n -> {
            byte[] b = new byte[n.equals(SPEED_FILE) ? 1 << 20 : 1 << 18];
            new Random(n.hashCode()).nextBytes(b);
            return b;
        });
    }

    /** A 64x48 PNG of three stripes whose colours come from the icon's name. */
    private synchronized byte[] icon(String name) {
        return files.computeIfAbsent("icon:" + name, n -> {
            if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
            Random r = new Random(name.hashCode());
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int stripe = 0; stripe < 3; stripe++) {
                int rgb = r.nextInt(0x1000000);
                for (int y = stripe * 16; y < stripe * 16 + 16; y++) {
                    for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }
}
