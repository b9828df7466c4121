package app.vpn.task

import android.util.Log
import app.ext.forEachItem
import app.tools.LogCollector
import app.tools.LogConfig
import kotlin.jvm.internal.Ref
import unnamed.CheckCounter

internal class CountFailedChecks(
    val state: Environment,
    val checked: Boolean,
    val onResult: ((Int) -> Unit)
): () -> Unit {

    override fun invoke() {
        val message = CheckFailedMessage(this)
        if (LogConfig.enabled) {
            Log.d("${LogConfig.tagPrefix}_Environment", LogCollector.format(message))
        }
        // Both check lists go through CheckCounter into one shared code, which starts at zero.
        val code = Ref.IntRef()
        code.element = 0
        forEachItem(state.primaryChecks, CheckCounter(0, code))
        forEachItem(state.secondaryChecks, CheckCounter(1, code))
        // The result is reported only when checked is false.
        if (!checked) {
            onResult(code.element)
        }
    }
}
