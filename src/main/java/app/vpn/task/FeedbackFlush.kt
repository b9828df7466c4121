/*
 * Sends all cached feedback through the owner's pingNextHost as one batch, guarded by the owner's
 * pending flag, which FeedbackSent clears.
 */
package app.vpn.task

import app.tools.LogConfig
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog

internal class FeedbackFlush(
    val owner: FeedBackManager
): () -> Unit {

    override fun invoke() {
        // While a batch is in flight, new feedback stays in cachedFeedBacks for a later flush.
        if (owner.pending) {
            val message = { "feedback sending, cached" }
            if (LogConfig.enabled) {
                Log.d("${LogFlags.tagPrefix}_FeedBackTask", TraceLog.format(message))
            }
            return
        }

        val message = { "feedback flush: ${owner.cachedFeedBacks.size}" }
        if (LogConfig.enabled) {
            Log.d("${LogFlags.tagPrefix}_FeedBackTask", TraceLog.format(message))
        }
        // The cache is copied before clear(), so the batch survives the cache being emptied for
        // new entries.
        val temp = owner.cachedFeedBacks.toList()
        owner.cachedFeedBacks.clear()
        owner.pending = true
        owner.pingNextHost(temp.toMutableList(), FeedbackSent(this))
    }
}
