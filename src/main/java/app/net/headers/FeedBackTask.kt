/*
 * Handles a successful ping answer on an executor thread. It takes the pending round out of the
 * chooser's maps under the chooser's lock. If the round is still there, it parses the answer JSON,
 * stores any sp_list entries on the feedback manager, sets TrackUtil.localIp from the answer's ip
 * and logs the choice. Each listener of the round is then called with title. If the round was
 * already taken or has failed, only the opening log is written.
 */
package app.net.headers

import android.os.SystemClock
import android.util.Log
import app.log.LogFlags
import app.log.Logger
import app.log.TraceLog
import app.util.LocalIpLogger
import app.util.TrackUtil
import app.util.ViewUtils
import app.vpn.task.FeedBackManager
import app.vpn.task.FeedItemSource
import org.json.JSONObject
import unnamed.FeedBackLogSupplier
import unnamed.SpeedLogSupplier

class FeedBackTask(
    val chooser: HostChooser,
    val callback: Logger,
    val host: String,
    val title: String,
    val message: String,
) : () -> Unit {
    override fun invoke() {
        // The entry trace is written and flushed before the round is claimed, so it appears even
        // for hosts that answer too late.
        callback
            .logLazy(FeedBackLogSupplier(0, this))
            .flush()
        // Only the first answering host of a round is processed: it takes the round (both maps)
        // under the chooser's lock, as HostCountTask and pingHosts change them on other threads.
        val list = synchronized(chooser) { chooser.pendingCounts.remove(host); chooser.pendingCallbacks.remove(host) }
        if (list != null) {
            val feedbackManager = ViewUtils.getFeedBackManager(chooser)
            val received = SpeedLogSupplier(0, message)
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_FeedBackTask", TraceLog.format(received))
            }
            // An empty message skips item parsing. Any JSON error inside, including an array
            // element that is not an object, drops the whole list and keeps the manager's previous
            // items.
            if (message.length > 0) {
                try {
                    val json = JSONObject(message)
                    // The top-level ip is copied into every item as its fourth field.
                    val ip = json.optString("ip", "")
                    val jsonArray = json.optJSONArray("sp_list")
                    if (jsonArray != null) {
                        val items = ArrayList<FeedItemSource>()
                        val parsed = SpeedLogSupplier(1, jsonArray)
                        if (LogFlags.enabled) {
                            Log.d("${LogFlags.tagPrefix}_FeedBackTask", TraceLog.format(parsed))
                        }
                        val length = jsonArray.length()
                        for (i in 0 until length) {
                            val item = jsonArray.getJSONObject(i)
                            items.add(
                                FeedItemSource(
                                    item.optString("address", ""),
                                    item.optString("df", ""),
                                    item.optString("ip", ""),
                                    ip,
                                )
                            )
                        }
                        val collected = SpeedLogSupplier(2, items)
                        if (LogFlags.enabled) {
                            Log.d("${LogFlags.tagPrefix}_FeedBackTask", TraceLog.format(collected))
                        }
                        // An empty sp_list leaves the previous items and lastCheckTime in place.
                        // lastCheckTime uses the monotonic clock counted since boot.
                        if (items.isNotEmpty()) {
                            feedbackManager.hostItems = items
                            feedbackManager.lastCheckTime = SystemClock.elapsedRealtime()
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
            // This is parsed apart from the list, so localIp is set even when sp_list is missing
            // or malformed. A missing ip gives an empty string.
            try {
                val ip = JSONObject(message).optString("ip")
                TrackUtil.localIp = ip
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_TrackUtil", TraceLog.format(LocalIpLogger))
                }
            } catch (ignored: Exception) {
            }
            val chosen = FeedBackLogSupplier(1, this)
            if (LogFlags.enabled) {
                Log.d("${LogFlags.tagPrefix}_HostChoose", TraceLog.format(chosen))
            }
        }
        // The round is already out of both maps, so HostCountTask later sees no count for this key.
        list?.forEach { it.invoke(title) }
    }
}
