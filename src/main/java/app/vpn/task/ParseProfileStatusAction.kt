/*
 * Reads the response body and parses it into an SSProfile stored in profileRef. Negative status
 * codes are then mapped to errors stored in resultRef. Both refs are shared with the caller, which
 * reads them after this action runs.
 */
package app.vpn.task

import app.log.LogFlags
import app.log.Logger
import app.log.TraceLog
import app.hosts.Error
import app.hosts.ErrorCode
import com.pv.common.log.LogView
import com.pv.common.model.SSProfile
import kotlin.jvm.internal.Ref
import okhttp3.Response
import unnamed.SspRefreshMessage

internal class ParseProfileStatusAction(
    private val response: Response,
    private val logger: Logger,
    @JvmField val profileRef: Ref.ObjectRef<SSProfile?>,
    private val resultRef: Ref.ObjectRef<Error>
) : () -> Any {
    override fun invoke(): Any {
        val body = response.body
        // An OkHttp body can be read only once, so the one string is used for both the log and the
        // parse.
        val str = body?.string()
        logger.logLazy(SspRefreshMessage(0, str))
        profileRef.element = SSProfile.parse(str)
        val profileMessage = SspRefreshMessage(1, this)
        if (LogFlags.logEnabled) {
            LogView.append(" | " + TraceLog.format(profileMessage))
        }
        // A null profile, or any status outside -1 to -4, leaves resultRef unchanged.
        when (profileRef.element?.status) {
            -1 -> resultRef.element = Error(ErrorCode.KEY_MESSAGE_COMMON)
            -2 -> resultRef.element = Error(ErrorCode.KEY_NO_AVAILABLE)   // 无可用服务器
            -3 -> resultRef.element = Error(ErrorCode.KEY_MESSAGE_FULL_SERVER)
            -4 -> resultRef.element = Error(ErrorCode.PROFILE_DIALOG_FAILED)
        }
        return Unit
    }

}
