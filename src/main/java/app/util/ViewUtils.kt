/*
 * Collects small app-wide helpers in one object: hashes and build facts, the environment and
 * feedback singletons, time-unit conversions, opening links and the VPN core's reload broadcast.
 * Most methods forward to another holder, and their owner parameters don't change the result.
 * setPackage limits the reload broadcast to this app's package.
 */
package app.util

import android.os.Build
import app.core.AppHolder
import app.hosts.Constant
import app.share.config.AppConfig
import app.vpn.task.EnvironmentTask
import app.vpn.task.FeedBackManager

/**
 * The app's shared helpers.
 */
object ViewUtils {
    /**
     * Same digest as Constant.md5, under the helper's name.
     */
    fun md5(text: String): String = Constant.md5(text)
    fun versionName(): String = Constant.VERSION_NAME
    /**
     * Reads whether GMS is on from the app's default config.
     */
    fun isGmsEnabled(): Boolean = AppConfig.defaults.gms
    fun channel(): String = AppHolder.channel
    /**
     * Build.BRAND and Build.MODEL are the device's reported maker and model.
     */
    fun brand(): String = Build.BRAND
    fun model(): String = Build.MODEL
    /** The startup environment check. */
    fun checkTask(owner: Any): EnvironmentTask = EnvironmentTask.instance
    /** The network feedback manager. */
    fun getFeedBackManager(owner: Any): FeedBackManager = FeedBackManager.instance
    /**
     * Integer division drops the remainder, so 1,999 ms gives 1.
     */
    fun toTimeUnits(millis: Long): Long = millis.toTimeUnits()
    /** Seconds to whole minutes (600 gives 10). */
    fun convertDuration(seconds: Long): Long = seconds / 60
    /** Opens url in a browser (any app that views it); nothing happens when none is installed. */
    fun openUrl(context: android.content.Context, url: String) = try { context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)) } catch (e: android.content.ActivityNotFoundException) { }
    /** Whole seconds to milliseconds. */
    fun secondsToMillis(seconds: Long): Long = seconds * 1000
    /**
     * Another name for openUrl, with the same behaviour.
     */
    fun openInBrowser(context: android.content.Context, url: String) = openUrl(context, url)
    /** Reward minutes to seconds of VIP time (10 gives 600), the unit RemainingTimeState takes. */
    fun rewardToTime(minutes: Long): Long = minutes * 60
    /** VISIBLE when visible, else GONE. */
    fun toVisibility(visible: Boolean): Int = if (visible) android.view.View.VISIBLE else android.view.View.GONE
    /** The core's reload request, which restarts a running tunnel with changed settings. */
    fun connectIntentOf(context: android.content.Context): android.content.Intent =
        android.content.Intent("com.github.shadowsocks.RELOAD").setPackage(context.packageName)
    /** Sends the reload request; a core that is not running ignores it. */
    fun applyConnectIntent(intent: android.content.Intent) = AppHolder.context.sendBroadcast(intent)
}

/** Milliseconds to whole seconds. */
fun Long.toTimeUnits(): Long = this / 1000
