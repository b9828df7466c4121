package app.vpn.task

import android.util.Log
import app.tools.LogCollector
import app.tools.LogConfig
import app.vpn.TaskResult
import com.pv.common.model.SSProfile
import kotlin.jvm.internal.Ref

internal class DialogResultCallback(
    val owner: DialogHolderOwner,
    val dialogRef: Ref.ObjectRef<SSProfile.IDialog?>
): (TaskResult) -> Unit {

    /**
     * Reports only the error. The first argument is always null, and the dialog is whatever the
     * shared ref holds, possibly null.
     */
    override fun invoke(err: TaskResult) {
        val message = DialogErrorMessage(err)
        if (LogConfig.enabled) {
            Log.d("${LogConfig.tagPrefix}_", LogCollector.format(message))
        }
        owner.callback(
            null,
            dialogRef.element,
            err
        )
    }
}
