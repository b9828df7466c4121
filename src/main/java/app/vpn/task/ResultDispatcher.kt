/*
 * Logs the user info result and hands it to the main thread as a ResultCallbackRunner, where
 * EnqueueCallbacks also changes the queue.
 */
package app.vpn.task

import app.tools.LogConfig
import android.util.Log
import app.hosts.Error
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppExecutor
import com.pv.common.model.UserInfo

internal class ResultDispatcher(val owner: PendingQueue.EnqueueCallbacks) : (Pair<UserInfo?, Error>) -> Unit {

    override fun invoke(result: Pair<UserInfo?, Error>) {
        val message = { "user info result: $result" }
        if (LogConfig.enabled) {
            Log.d("${LogFlags.tagPrefix}_Environment", TraceLog.format(message))
        }
        AppExecutor.runOnMainThread(ResultCallbackRunner(this, result))
    }
}
