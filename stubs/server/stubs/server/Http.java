/*
 * Stand-in: part of a replacement for the app's backend server, which can't be had, for local
 * runs and tests. This file holds the small HTTP plumbing: one parsed request (Call), one answer
 * (Reply) and a JSON builder.
 */
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    private Http() {}

    static final Gson GSON = new Gson();
    private static final Pattern APP_VERSION = Pattern.compile("(?:^|;)\\s*app_version=(\\d{1,9})");

    /** One request: method, path, query, form or JSON body, headers. */
    static final class Call {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;
        final JsonObject json;

        Call(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = ex.getRequestURI().getRawPath();
            this.query = decodeForm(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            JsonObject parsed = null;
            if (type.contains("json") || body.startsWith("{")) {
                try {
                    JsonElement e = JsonParser.parseString(body);
                    if (e.isJsonObject()) parsed = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: read as a form below
                }
            }
            this.json = parsed == null ? new JsonObject() : parsed;
            this.form = parsed == null ? decodeForm(body) : new LinkedHashMap<>();
        }

        /** A parameter from the form body, then the query, then a JSON body; null if absent. */
        String p(String name) {
            String v = form.get(name);
            if (v == null) v = query.get(name);
            if (v == null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        /** A parameter, trimmed, or "" when absent. */
        String s(String name) {
            String v = p(name);
            return v == null ? "" : v.trim();
        }

        long l(String name, long dflt) {
            try {
                return Long.parseLong(s(name));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String clientIp() {
            return ex.getRemoteAddress().getAddress().getHostAddress();
        }

        /** The app's "client-msg" header ({"pk", "id_token"}) as an object; empty if absent or bad. */
        JsonObject clientMsg() {
            try {
                JsonElement e = JsonParser.parseString(String.valueOf(header("client-msg")));
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** The version code from the "cookie: app_version=N" header the app sends; 0 if absent. */
        int appVersion() {
            Matcher m = APP_VERSION.matcher(String.valueOf(header("Cookie")));
            return m.find() ? Integer.parseInt(m.group(1)) : 0;
        }
    }

    /** One answer: HTTP status, content type, bytes. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement e) {
            return json(200, e);
        }

        static Reply json(int code, JsonElement e) {
            return new Reply(code, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply status(int code, String message) {
            return json(code, obj("status", -1, "message", message));
        }
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                out.put(k, v);
            }
        }
        return out;
    }

    /** Builds a JSON object from name/value pairs; values may be JSON, numbers, strings, booleans, collections. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], toJson(kv[i + 1]));
        return o;
    }

    static JsonElement toJson(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) a.add(toJson(o));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Rounds money to cents, so 0.1 + 0.2 shows as 0.3. */
    static double money(double v) {
        return Math.round(v * 100.0) / 100.0;
    }
}
