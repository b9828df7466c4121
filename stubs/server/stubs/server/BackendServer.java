/*
 * Stand-in: a replacement for the app's backend server, which can't be had, for local runs and
 * tests. A small working HTTPS server on 127.0.0.1 (JDK HttpsServer + Gson) that keeps its state
 * in memory per unique_id and computes every answer from the request and that state.
 *
 * Start:   BackendServer s = BackendServer.start(port);   // 0 = any free port; s.port(), s.baseUrl()
 *          s.stop();
 *          java -cp <classes>:<gson.jar> stubs.server.BackendServer [port]   (default 8443, or
 *          -Dstubs.server.port=N); prints https://127.0.0.1:PORT and the truststore path.
 * Trust:   BackendServer.installTrustStore() sets javax.net.ssl.trustStore/trustStorePassword/
 *          trustStoreType to the server's truststore (call it before any SSL use in the JVM), or
 *          pass -Djavax.net.ssl.trustStore=<s.truststorePath()> -Djavax.net.ssl.trustStorePassword=changeit
 *          -Djavax.net.ssl.trustStoreType=PKCS12. Certificate files: see Tls.
 * Data:    sites.json (site list) and release.json (newest release) are read from the folder in
 *          -Dstubs.server.data, else ./stubs/server, else ./ (re-read when changed), else the class path.
 *
 * Paths (all answers JSON unless noted; unique_id is the app's Android ID):
 *   GET  /vpn/fb/ping                                   -> {ip, sp_list:[{address, df, ip}]}
 *   GET  /vpn/fb/client_config                          -> {hostconfig, adconfig, ipconfig, pay_config, affiche, share}
 *   GET  /vpn/fb/server_list?unique_id=                 -> {status, version, data, favorite_routes_data, favorite_routes, max_favorite_routes}
 *   POST /vpn/fb/server_list  unique_id, action=set, route_name, route_info={front_host,front_ip,key_id} -> {status}
 *   POST /vpn/fb/server_list  unique_id, action=del, fr_ids=["id",...]                                 -> {status}
 *   GET|POST /vpn/fb/connect_key  unique_id, server_id, version, route_id, is_temp_key (0/1)
 *        -> {generate_status, refresh, ip, key_et, favorite_route, route_name, dialog_msg?, key{kt:"v",...}}
 *        THE CONNECT-KEY REQUEST: the app's missing ProfileFetchLambda must use this path and these fields.
 *   GET  /vpn/fb/use_info?unique_id=                    -> UserInfo {vip, status, enable_time, expire_time, ...}
 *   GET  /vpn/fb/use_info_sum?unique_id=&sum_days=N     -> {status, data:[{use, time}]} (today first)
 *   POST /vpn/fb/bind_device  bind_action, unique_id, header client-msg {id_token} | pc_token (+ header os) -> {bind_status}
 *   GET  /vpn/fb/order_action?unique_id=                -> {status, data:[Order]}
 *   POST /vpn/fb/order_action  unique_id, op_id, action=refund -> {status};  JSON {order_id} -> 200 {status:1} | 404
 *   POST /vpn/fb/check_order/<share>/googlepay/  {product_id, token, unique_id} -> {success, status:200|4xx, ...}
 *   POST /vpn/fb/referer  unique_id, action=1..9 (+ fields, see ReferralApi)
 *   POST /vpn/fb/feed_back  feed_back=<JSON object or array>   -> {status, received}
 *   GET  /static/<icon>       generated PNG for each icon named in sites.json;
 *        /static/server/ds.file (speed test), /static/<release file>
 *   GET  /pay/google/         the app's pay page (src/main/assets/pay/index.html), text/html
 *   GET  /config/update[?version_code=N]                -> {md5, version_name, url, version_code, size, force, msg}
 *   GET  /api/timezone/<Area>/<City>                    -> {unixtime, datetime, timezone, utc_offset}
 *   GET  /docs/advanced/android/, /docs/gms/android/, /mac, /win, /chrome, /FAQ, /share/{question,
 *        pc_question,pc,google,mainland,navigation}  -> a plain HTML page each (ClientApi.PAGES)
 */
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Supplier;
import java.util.regex.Pattern;

public final class BackendServer {
    public static final String TRUSTSTORE_PASSWORD = Tls.PASSWORD;
    public static final String TRUSTSTORE_TYPE = Tls.TYPE;
    private static final Pattern CHECK_ORDER = Pattern.compile("^/vpn/fb/check_order/([^/]+)/googlepay/?$");

    final Store store = new Store();
    final ClientApi client;
    final SiteApi sites;
    final AccountApi account;
    final ReferralApi referral;
    private final HttpsServer http;
    private final ExecutorService pool;
    private final Map<Path, Object[]> dataCache = new HashMap<>(); // path -> {mtime, JsonObject}
    private volatile boolean log = Boolean.getBoolean("stubs.server.log");

    private BackendServer(int port) throws IOException {
        client = new ClientApi(this);
        sites = new SiteApi(this);
        account = new AccountApi(this);
        referral = new ReferralApi(this);
        readData("sites.json"); // fail at start, not at the first request, if the data is missing
        readData("release.json");
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(Tls.serverContext()));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "127.0.0.1:PORT", the form the app's host lists use. */
    public String hostPort() {
        return "127.0.0.1:" + port();
    }

    public String baseUrl() {
        return "https://" + hostPort();
    }

    public Path truststorePath() {
        return Tls.truststore();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void setLogging(boolean on) {
        log = on;
    }

    /**
     * Points this JVM's default trust at the server's truststore (making the certificate first if
     * needed) by setting javax.net.ssl.trustStore, trustStorePassword and trustStoreType. Call it
     * before anything in the JVM uses SSL. Returns the truststore path.
     */
    public static Path installTrustStore() throws IOException {
        Path ts = Tls.ensure();
        System.setProperty("javax.net.ssl.trustStore", ts.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUSTSTORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", TRUSTSTORE_TYPE);
        return ts;
    }

    // ---- hooks for tests: read what was received, set what the server can't learn by itself ----

    /** Feedback rows received for this unique_id, in arrival order (copies). */
    public List<JsonObject> feedbacks(String uniqueId) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (JsonObject row : store.feedback) {
                JsonElement id = row.get("unique_id");
                if (id != null && id.isJsonPrimitive() && id.getAsString().equals(uniqueId)) out.add(row.deepCopy());
            }
        }
        return out;
    }

    /** The last withdraw-password verify code "mailed" to this user (referer action 7), or null. */
    public String verifyCode(String uniqueId) {
        synchronized (store) {
            Store.User u = store.users.get(uniqueId);
            return u == null ? null : u.verifyCode;
        }
    }

    /** Gives this unique_id its own invite code, as its app's referer action 1 would. */
    public void giveInviteCode(String uniqueId, String code) {
        synchronized (store) {
            store.user(uniqueId).refererCode = code;
        }
    }

    /** Adds VIP time as an operator would (to the bound account, else the device). */
    public void grantVip(String uniqueId, long seconds) {
        synchronized (store) {
            store.credit(store.user(uniqueId), seconds);
        }
    }

    /** Records traffic used today, as the VPN nodes would report it. */
    public void addUsage(String uniqueId, long bytes) {
        synchronized (store) {
            store.user(uniqueId).usageByDay.merge(Store.epochDay(store.now()), bytes, Long::sum);
        }
    }

    /** Moves the server's clock (refund windows, VIP expiry, settlement). */
    public void advanceClock(long seconds) {
        synchronized (store) {
            store.clockShift += seconds;
        }
    }

    // ---- plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Http.Reply r;
        try {
            Http.Call c = new Http.Call(ex);
            synchronized (store) {
                r = route(c);
            }
        } catch (RuntimeException | IOException e) {
            r = Http.Reply.status(500, String.valueOf(e));
            e.printStackTrace();
        }
        if (log) System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + r.code);
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        if (r.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.body);
            }
        }
        ex.close();
    }

    private Http.Reply route(Http.Call c) {
        String path = c.path;
        if (path.startsWith("/static/")) {
            String name = URLDecoder.decode(path.substring("/static/".length()), StandardCharsets.UTF_8);
            return only(c, "GET", () -> client.staticFile(name));
        }
        if (path.startsWith("/api/timezone/")) {
            return only(c, "GET", () -> client.time(path.substring("/api/timezone/".length())));
        }
        if (CHECK_ORDER.matcher(path).matches()) return only(c, "POST", () -> account.checkGooglePay(c));
        String p = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        switch (p) {
            case "/vpn/fb/ping": return only(c, "GET", () -> client.ping(c));
            case "/vpn/fb/client_config": return only(c, "GET", () -> client.clientConfig(c));
            case "/vpn/fb/server_list": return c.method.equals("POST") ? sites.change(c) : only(c, "GET", () -> sites.list(c));
            case "/vpn/fb/connect_key": return c.method.equals("GET") ? sites.connectKey(c) : only(c, "POST", () -> sites.connectKey(c));
            case "/vpn/fb/use_info": return only(c, "GET", () -> account.userInfo(c));
            case "/vpn/fb/use_info_sum": return only(c, "GET", () -> account.trafficSum(c));
            case "/vpn/fb/bind_device": return only(c, "POST", () -> account.bind(c));
            case "/vpn/fb/order_action": return c.method.equals("POST") ? account.orderAction(c) : only(c, "GET", () -> account.orders(c));
            case "/vpn/fb/referer": return only(c, "POST", () -> referral.handle(c));
            case "/vpn/fb/feed_back": return only(c, "POST", () -> client.feedback(c));
            case "/config/update": return only(c, "GET", () -> client.update(c));
            case "/pay/google": return only(c, "GET", this::payPage);
            default: return ClientApi.PAGES.containsKey(p) ? only(c, "GET", () -> client.page(p)) : Http.Reply.status(404, "no such path " + path);
        }
    }

    private static Http.Reply only(Http.Call c, String method, Supplier<Http.Reply> handler) {
        return c.method.equals(method) ? handler.get() : Http.Reply.status(405, method + " only");
    }

    /** The app's own pay page (src/main/assets/pay/index.html), as PayActivity loads it from the pay host. */
    private Http.Reply payPage() {
        try {
            return new Http.Reply(200, "text/html; charset=utf-8", Files.readAllBytes(Paths.get("src", "main", "assets", "pay", "index.html")));
        } catch (IOException e) {
            return Http.Reply.status(404, "no pay page: " + e);
        }
    }

    /** A data file (sites.json, release.json), re-read when it changes on disk. */
    synchronized JsonObject readData(String name) {
        List<Path> candidates = new ArrayList<>();
        String dir = System.getProperty("stubs.server.data");
        if (dir != null && !dir.isEmpty()) candidates.add(Paths.get(dir, name));
        candidates.add(Paths.get("stubs", "server", name));
        candidates.add(Paths.get(name));
        try {
            for (Path f : candidates) {
                if (!Files.isRegularFile(f)) continue;
                long mtime = Files.getLastModifiedTime(f).toMillis();
                Object[] cached = dataCache.get(f);
                if (cached == null || (long) cached[0] != mtime) {
                    cached = new Object[] {mtime, JsonParser.parseString(Files.readString(f)).getAsJsonObject()};
                    dataCache.put(f, cached);
                }
                return (JsonObject) cached[1];
            }
            try (InputStream in = BackendServer.class.getResourceAsStream("/" + name)) {
                if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
        throw new IllegalStateException(name + " not found in " + candidates + " nor on the class path");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.server.port", 8443);
        BackendServer s = start(port);
        s.setLogging(true);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        System.out.println("truststore: " + s.truststorePath() + " (type " + TRUSTSTORE_TYPE + ", password " + TRUSTSTORE_PASSWORD + ")");
        new CountDownLatch(1).await();
    }
}
