package app.vpn.task

import android.util.Log
import app.tools.LogCollector
import app.tools.LogConfig

internal class FeedbackFlush(
    val owner: FeedbackTask
): () -> Unit {

    override fun invoke() {
        // While a send is running, feedback stays cached.
        if (owner.sending) {
            val message = FeedbackBusyMessage
            if (LogConfig.enabled) {
                Log.d("${LogConfig.tagPrefix}_FeedBackTask", LogCollector.format(message))
            }
            return
        }

        val message = FeedbackFlushMessage(this)
        if (LogConfig.enabled) {
            Log.d("${LogConfig.tagPrefix}_FeedBackTask", LogCollector.format(message))
        }
        // Takes a snapshot and then clears, so items cached during the send wait for the next
        // flush.
        val temp = owner.cachedFeedBacks.toList()
        owner.cachedFeedBacks.clear()
        owner.sendFeedBack(temp, FeedbackSent(this))
    }
}
