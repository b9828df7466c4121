package app.vpn.task

import android.util.Log
import app.common.TaskExecutors
import app.tools.LogCollector
import app.tools.LogConfig
import app.vpn.TaskResult
import com.pv.common.model.UserInfo

internal class ResultDispatcher(val owner: PendingQueue.EnqueueCallbacks) : (Pair<UserInfo?, TaskResult?>) -> Unit {

    override fun invoke(result: Pair<UserInfo?, TaskResult?>) {
        val message = UserInfoResultMessage(result)
        if (LogConfig.enabled) {
            Log.d("${LogConfig.tagPrefix}_Environment", LogCollector.format(message))
        }
        // The callbacks and queue state are handled on the main executor, the same one that
        // enqueues them.
        TaskExecutors.main.execute(ResultCallbackRunner(this, result))
    }
}
