/*
 * Holds ad settings keyed by platform, plus a helper that runs work on the Android main thread.
 * Work runs inline when the caller is already on the main thread; otherwise it is posted to one
 * Handler shared by every instance.
 */
package app.adloader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.ads.model.AdPlatform

class AdConfig2(
    val context: Context,
    val testDevices: Map<AdPlatform, List<String>>,
    val testMode: Boolean,
    val pendingTargets: Map<AdPlatform, String>,
    val caches: Map<String, Triple<Int, Int, Int>>,
    val pendShowFree: List<String>,
    actShowRule: Pair<(Activity) -> Boolean, (Activity) -> Boolean>
) {
    /**
     * Read afresh on each access. If the lookup throws, the stack trace is printed and an empty
     * string is returned.
     */
    val androidId: String
        get() = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    fun getUnitId(platform: AdPlatform): String {
        // A platform with no entry yields an empty string, not null.
        return this.pendingTargets[platform] ?: ""
    }

    fun runOnMainThread(action: () -> Unit) {
        // Comparing loopers tells whether the caller is on the main thread. There the action
        // finishes before this returns; from any other thread it is only queued and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) action()
        else mainHandler.post(MainThreadRunnable(action))
    }

    /**
     * Runs the task on the main thread, as runOnMainThread does.
     */
    fun execute(task: Runnable) = runOnMainThread { task.run() }

    companion object {
        /**
         * Created lazily on first use and bound to the main looper, so every posted action runs on
         * the main thread.
         */
        val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    }
}
