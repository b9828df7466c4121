/*
 * Stand-in for Firebase Remote Config: serves the values published in the console, which here is
 * the JSON file stubs/remote_config.json (or the file named by -Dstubs.remote.config): one entry
 * per key, a string or any JSON value (given as its JSON text). As the library does, fetch reads
 * what is published, activate makes the fetched values the ones getString answers (true when they
 * changed), and a key without a value answers "". The values of an earlier run's fetch are held
 * from the start, as the library keeps them on the device.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, String> fetched = published();
    private Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {}

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The console's values: the file's entries, each as a string. */
    private static Map<String, String> published() {
        Map<String, String> values = new HashMap<>();
        File file = new File(System.getProperty("stubs.remote.config", "stubs/remote_config.json"));
        if (!file.isFile()) return values;
        try {
            JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                values.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (IOException | RuntimeException e) {
            values.clear();
        }
        return values;
    }

    /**
     * Rereads the file on every call and always succeeds, where the library's fetch serves cached
     * values until the minimum fetch interval has passed.
     */
    public synchronized Task<Void> fetch() {
        fetched = published();
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        boolean changed = !fetched.equals(active);
        active = new HashMap<>(fetched);
        return Tasks.forResult(changed);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
