/*
 * Logs the owner's two check lists. It then runs CounterIncrementLambda once per entry of each
 * list against one shared IntRef and passes the final code to onResult.
 */
package app.vpn.task

import app.tools.LogConfig
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import kotlin.jvm.internal.Ref
import unnamed.CounterIncrementLambda

internal class CountFailedChecks(
    val state: EnvironmentTask,
    val checked: Boolean,
    val onResult: ((Int) -> Unit)
): () -> Unit {

    override fun invoke() {
        val message = CheckFailedMessage(this)
        if (LogConfig.enabled) {
            Log.d("${LogFlags.tagPrefix}_Environment", TraceLog.format(message))
        }
        // Both check lists go through CounterIncrementLambda into one shared code, which starts at
        // zero.
        val code = Ref.IntRef()
        code.element = 0
        state.primaryChecks.forEach { CounterIncrementLambda(0, code).invoke() }
        state.secondaryChecks.forEach { CounterIncrementLambda(1, code).invoke() }
        // When checked is true, the code is still computed but onResult is never called.
        if (!checked) {
            onResult(code.element)
        }
    }
}
