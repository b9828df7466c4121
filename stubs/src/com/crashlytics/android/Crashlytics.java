/*
 * Stand-in for the Crashlytics crash-reporting SDK, which no registry serves: it keeps nothing
 * and sends nothing; log lines go to Logcat.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics implements Kit {
    private static final Crashlytics INSTANCE = new Crashlytics();
    public final Core core = new Core();

    public static void checkInitialized() {
    }

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable t) {
        Log.w("Crashlytics", t);
    }

    public static class Core {
        public void log(int priority, String tag, String msg) {
            Crashlytics.log(priority, tag, msg);
        }
    }
}
