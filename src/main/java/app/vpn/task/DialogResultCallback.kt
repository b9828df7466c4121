/*
 * Logs a profile error and reports it to callback with no profile and whatever dialog
 * DialogCapture last stored in the shared ref.
 */
package app.vpn.task

import app.tools.LogConfig
import android.util.Log
import app.hosts.Error
import app.log.LogFlags
import app.log.TraceLog
import com.pv.common.model.SSProfile
import kotlin.jvm.internal.Ref

internal class DialogResultCallback(
    val callback: (SSProfile?, SSProfile.IDialog?, Error) -> Unit,
    val dialogRef: Ref.ObjectRef<SSProfile.IDialog?>
): (Error) -> Unit {

    override fun invoke(err: Error) {
        val message = { "profile error: $err" }
        if (LogConfig.enabled) {
            Log.d("${LogFlags.tagPrefix}_", TraceLog.format(message))
        }
        callback(
            null,
            dialogRef.element,
            err
        )
    }
}
