/*
 * Writes log lines under a common tag, but only while the static enabled flag is true. Error
 * messages are prefixed with the thread id and a calling method name; debug messages go out
 * unchanged under the tag plus a key.
 */
package app.util;

import android.util.Log;

import java.util.Locale;

public class DebugLog {
    public static final String TAG = "VPN_DB_";

    public static boolean enabled;
    public static boolean verbose;

    public static String formatMessage(String message) {
        // Find the calling method's name in the stack trace
        StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "";
        // Frame 0 is formatMessage and frame 1 its direct caller, so the scan starts at frame 2.
        // Through logError, that frame is the method that called logError; with fewer frames,
        // caller stays empty.
        for (int i = 2; i < stackTraceElements.length; i++) {
            StackTraceElement element = stackTraceElements[i];
            if (!element.getClass().equals(DebugLog.class)) {
                caller = stackTraceElements[i].getMethodName();
                break;
            }
        }
        // For example, thread 7, caller load and message failed give "[7] load: failed".
        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), caller, message);
    }

    public static void logError(String message) {
        if (enabled) {
            Log.e(TAG, formatMessage(message));
        }
    }

    public static void logDebug(String key, String message) {
        if (enabled) {
            Log.d(TAG + key, message);
        }
    }
}
