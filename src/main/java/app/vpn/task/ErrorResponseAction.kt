/*
 * Turns an HTTP response that the caller treats as a failure into an Error in the shared
 * ObjectRef. It first logs the status code to the view log, when that log is enabled. It also
 * records the code as a cannot-connect scene value.
 */
package app.vpn.task

import app.hosts.Error
import app.hosts.ErrorCode
import app.log.LogFlags
import app.log.SceneLog
import app.log.TraceLog
import app.util.getError
import app.vpn.service.VpnCodes.ResultType
import com.pv.common.log.LogView
import kotlin.jvm.internal.Ref
import okhttp3.Response

class ErrorResponseAction(
    val response: Response,
    val result: Ref.ObjectRef<Error>
) : () -> Unit {
    override fun invoke() {
        val describe = { "rp: ${response.code}" }
        val tag = ""
        if (LogFlags.viewEnabled) {
            LogView.append("$tag | ${TraceLog.format(describe)}")
        }
        SceneLog.recordValue(ResultType.USE_CANNOT_CONNECT, "rp", response.code.toString())
        result.element = Error(
            response.getError(ErrorCode.KEY_MESSAGE_COMMON),
            "",
            response.code
        )
    }
}
