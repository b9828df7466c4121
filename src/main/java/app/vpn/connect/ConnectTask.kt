/*
 * Runs in the background after a connect. It probes each configured API host with a HEAD request
 * until one answers with a status below 400. If no host answers while the connector still shows
 * CONNECTED on this same profile, it logs a failed ping, sends one ping feedback record and stops.
 * Otherwise it looks up the country code once, caches it in the "dd_c_c" preference and logs a
 * successful ping.
 */
package app.vpn.connect

import app.format.LogFormatter
import android.text.TextUtils
import android.util.Log
import app.dao.FeedBack
import app.dialog.ApiConfig
import app.hosts.Constant
import app.log.LogFlags
import app.log.TraceLog
import app.core.AppHolder
import app.util.AppPrefs
import app.util.DebugLog
import app.vpn.service.VpnController.ConnectState
import app.vpn.task.FeedBackManager
import app.util.ViewUtils
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import okhttp3.Request
import unnamed.PingResult

class ConnectTask(private val outer: ConnectTaskLauncher) : () -> Unit {
    override fun invoke() {
        val hosts = ApiConfig.hosts
        // Set to 1 once any host answers. 0 means no host answered, which includes an empty hosts
        // list.
        var reachable = 0

        for (host in hosts) {
            try {
                val connection = URL(host).openConnection() as HttpURLConnection
                // Each host has ten-second connect and read timeouts, so the worst-case wait grows
                // with the number of hosts.
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                connection.useCaches = false
                connection.allowUserInteraction = false
                connection.requestMethod = "HEAD"
                try {
                    connection.connect()
                    // A status from 100 to 399 counts as reachable, so redirects pass but 4xx and
                    // 5xx do not.
                    if (connection.responseCode in 100..399) {
                        connection.disconnect()
                        reachable = 1
                        break
                    }
                } catch (_: Exception) {
                } catch (e: Throwable) {
                    // Throwables that are not Exceptions close the connection and propagate. Plain
                    // exceptions fall through to the disconnect below and the loop moves on to the
                    // next host.
                    connection.disconnect()
                    throw e
                }

                connection.disconnect()
            } catch (_: Exception) {
            }
        }

        if (reachable == 0) {
            val state = outer.state
            // If the state or the profile no longer matches, an unreachable result falls through
            // to the country lookup.
            if (state.visibleState == ConnectState.CONNECTED && outer.profile == state.profile) {
                val message = PingResult.FAILED
                if (LogFlags.enabled) {
                    Log.d(LogFormatter.join(StringBuilder(), LogFlags.prefix, '_', "VpnConnectTask"), TraceLog.format(message))
                }
                ViewUtils.getFeedBackManager(outer.state)
                val profile = outer.profile
                try {
                    // When pingFeedback returns null, nothing is sent. Otherwise fb_type 4 and
                    // speed -1 are added before the object is wrapped in a FeedBack.
                    profile.pingFeedback()?.let {
                        it.put("fb_type", 4)
                        it.put("speed", -1)
                        val currentTimeMillis = System.currentTimeMillis()
                        val feedBack = FeedBack(
                            date = currentTimeMillis,
                            type = 4,
                            channel = AppHolder.channel,
                            content = it.toString(),
                            version = Constant.VERSION_NAME
                        )
                        // The empty callback ignores the batch result, and the catch below
                        // swallows any exception.
                        FeedBackManager.batchFeedBack(mutableListOf(feedBack)).execute { }
                    }
                } catch (_: Exception) {
                }
                // Returning here skips both the country lookup and the success log.
                return
            }
        }

        // The lookup runs only while the stored value is empty, so one successful store stops
        // later lookups.
        if (TextUtils.isEmpty(AppPrefs.PrefsStore.prefs().getString("dd_c_c", ""))) {
            val request: Request = Request.Builder().apply {
                header("User-Agent", "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.88 Mobile Safari/537.36")
                url("https://whoer.net/v2/geoip2-city")
                get()
            }.build()

            try {
                ApiConfig.okhttp.newCall(request).execute()
                    .let { response ->
                        val result = response.body?.string()
                        DebugLog.logDebug("country", result ?: "")
                        // A missing body, a non-object JSON value or an absent country_code throws
                        // into the catch below. The preference then stays empty, so the next run
                        // tries again.
                        val jsonElement = JsonParser.parseString(result)
                        val jsonObject = jsonElement.asJsonObject
                        val country = jsonObject.get("country_code").asString
                        DebugLog.logDebug("country", country)
                        AppPrefs.PrefsStore.editor().putString("dd_c_c", country).apply()
                    }
            } catch (e: Exception) {
                if (DebugLog.enabled) {
                    Log.e(DebugLog.TAG, DebugLog.formatMessage("country"), e)
                }
            }
        }

        // This is also logged when no host answered but the state or profile did not match.
        val message = PingResult.SUCCESS
        if (LogFlags.enabled) {
            Log.d(LogFormatter.join(StringBuilder(), LogFlags.prefix, '_', "VpnConnectTask"), TraceLog.format(message))
        }
    }
}
