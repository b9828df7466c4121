/*
 * Runs on the main thread after ProfileLoader finishes. It logs the final error code when the log
 * view is on, then calls the HostCheckTask's onSuccess or onFailure. The ObjectRef holders are
 * read at run time, so they give what ProfileLoader stored in them.
 */
package app.vpn.cache

import app.vpn.core.log.LogFormatter
import app.hosts.Error
import app.hosts.ErrorCode
import app.log.AddLogEntry
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppExecutor
import com.pv.common.model.SSProfile
import com.pv.common.model.ServeSite
import kotlin.jvm.internal.Ref.ObjectRef

internal class ConnectResultAction(
    val loader: ProfileLoader,
    val result: ObjectRef<Error>,
    val site: ObjectRef<ServeSite?>,
    val profile: SSProfile?
) : () -> Unit {

    override fun invoke() {
        val message = LvpCodeLogMessage(this)
        if (LogFlags.viewEnabled) {
            AppExecutor.instance.runOnMainThread(AddLogEntry(1, " | " + LogFormatter.format(message)))
        }
        val error = result.element
        if (error.code == ErrorCode.NO_ERROR) {
            // The !! holds here. ProfileLoader leaves NO_ERROR only after it assigns site. A null
            // profile would already have thrown at p!! and turned into COMMON.
            loader.task.onSuccess(site.element!!, profile!!)
        } else {
            loader.task.onFailure(error)
        }
    }

}
