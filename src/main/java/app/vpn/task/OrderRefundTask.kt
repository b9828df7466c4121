/*
 * Sends a refund request for one order to the remote context's order action path as a blocking
 * form POST, and returns the status it parses together with an Error. The status starts at -1 and
 * stays there when the call fails or the reply has no status. An IOException becomes a
 * SERVER_ERROR and any other exception a COMMON error. A completed call leaves NO_ERROR even when
 * the status is not a success value.
 */
package app.vpn.task

import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.log.LogFlags
import app.log.TraceLog
import com.pv.common.model.Order
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

class OrderRefundTask(val order: Order) : (RemoteContext) -> Pair<Int, Error> {

    override fun invoke(p1: RemoteContext): Pair<Int, Error> {
        val traceLogger = TraceLog(LogFlags.enabled,
                LogFlags.tagPrefix + '_' + RemoteUserTask.TAG, "orders refund")

        var result: Int = -1
        val connectionError: Ref.ObjectRef<Error> = Ref.ObjectRef<Error>().apply {
            element = Error.NO_ERROR
        }

        val campaignUrl = p1.buildUrl(RemoteUserTask.orderActionPath.toString())
        traceLogger.logLazy { campaignUrl }

        try {
            val formData = FormBody.Builder().apply {
                add("unique_id", p1.getClientId(false))
                add("op_id", order.opId)
                add("action", "refund")
            }.build()

            traceLogger.logLazy { p1.toString() }
            traceLogger.logLazy { order.toString() }
            traceLogger.logLazy(RefundActionLabel)

            val request = Request.Builder().run {
                url(campaignUrl)
                method("POST", formData)
                build()
            }
            val response = p1.endpoint.newCall(request).execute().body

            // A missing body becomes an empty string, which JSONObject rejects, so the result ends
            // as -1 with a COMMON error.
            val json = if (response != null) {
                response.string()
            } else {
                ""
            }
            traceLogger.logLazy { json }

            val jsonObj = JSONObject(json)
            // optInt falls back to -1 when status is absent or not numeric, so {"msg":"x"} yields
            // -1.
            result = jsonObj.optInt("status", -1)
        } catch (e: IOException) {
            connectionError.element = Error(ErrorCode.SERVER_ERROR, e.message.toString())
        } catch (e: Exception) {
            connectionError.element = Error(ErrorCode.COMMON, e.message.toString())
        }

        traceLogger.logLazy { connectionError.element.toString() }
        traceLogger.flush()

        return Pair(result,  connectionError.element)
    }
}
