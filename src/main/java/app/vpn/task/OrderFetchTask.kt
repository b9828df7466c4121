/*
 * Fetches the user's orders with a blocking OkHttp GET and returns them paired with an error
 * status. It never throws for an Exception. The URL is the order action path plus the client id as
 * unique_id. The URL, the response body and the final error are each passed to a TraceLog, which
 * is flushed before returning.
 */
package app.vpn.task

import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.log.LogFlags
import app.log.TraceLog
import com.pv.common.model.OrderData
import okhttp3.Request
import java.io.IOException
import unnamed.RequestLogMessage

object OrderFetchTask : (RemoteContext) -> Pair<List<Any?>, Error> {
    override fun invoke(ctx: RemoteContext): Pair<List<Any?>, Error> {
        val orders = mutableListOf<Any?>()
        val traceLog = TraceLog(
            LogFlags.enabled,
            LogFlags.tagPrefix + '_' + RemoteUserTask.TAG, "orders request"
        )
        var error: Error = Error.NO_ERROR
        val requestUrl = ctx.buildUrl(RemoteUserTask.orderActionPath + "?unique_id=" + ctx.getClientId(true))
        traceLog.logLazy(RequestLogMessage(0, requestUrl))
        try {
            val request = Request.Builder().url(requestUrl).get().build()
            // A missing body becomes an empty string. A null result from OrderData.parse leaves
            // the list empty while the error stays NO_ERROR.
            val responseBody = ctx.endpoint.newCall(request).execute().body?.string() ?: ""
            traceLog.logLazy(RequestLogMessage(1, responseBody))
            OrderData.parse(responseBody)?.let { orders.addAll(it.orders) }
        } catch (e: IOException) {
            // Network failures map to SERVER_ERROR and anything else maps to COMMON. A null
            // message becomes the text "null".
            error = Error(ErrorCode.SERVER_ERROR, e.message.toString())
        } catch (e: Exception) {
            error = Error(ErrorCode.COMMON, e.message.toString())
        }
        traceLog.logLazy(RequestLogMessage(2, error))
        traceLog.flush()
        return orders to error
    }
}
