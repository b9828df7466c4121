package app.adloader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.ads.model.AdPlatform

internal class AdConfig2(
    val context: Context,
    val testDevices: MutableMap<AdPlatform, MutableList<String?>?>,
    val testMode: Boolean,
    val pendingTargets: MutableMap<AdPlatform, String?>,
    val caches: MutableMap<String?, Triple<Int, Int, Int>>,
    val pendShowFree: MutableList<String?>,
    actShowRule: Pair<(Activity) -> Boolean, (Activity) -> Boolean>
) {
    /**
     * Looked up on every access. Yields an empty string if the lookup throws.
     */
    val androidId: String
        get() = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    fun getUnitId(platform: AdPlatform): String {
        // Empty string when no target is set for the platform.
        return this.pendingTargets[platform] ?: ""
    }

    fun runOnMainThread(action: () -> Unit) {
        // Runs inline on the main thread, so it finishes before the caller continues. Otherwise it
        // is posted and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) action()
        else mainUI.post(MainThreadRunnable(action))
    }

    private companion object {
        /**
         * One Handler shared by all instances, created on the first post.
         */
        val mainUI: Handler by lazy { Handler(Looper.getMainLooper()) }
    }
}
