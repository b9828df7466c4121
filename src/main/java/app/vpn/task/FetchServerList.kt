/*
 * Fetches the server list for this client with a GET run on the calling thread through execute(),
 * and returns it paired with an error. The list is non-null only when the error stays NO_ERROR.
 * Each step is added to one TraceLog that is flushed once, and a summary goes to LogView when
 * viewing is enabled.
 */
package app.vpn.task

import app.tools.LogCollector
import app.tools.LogConfig
import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.log.LogFlags
import app.log.TraceLog
import app.util.getError
import app.util.ifElse
import com.pv.common.log.LogView
import com.pv.common.model.ServerList
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Request
import unnamed.UidLogLambda

internal object FetchServerList: (RemoteContext) -> Pair<ServerList?, Error> {

    override fun invoke(ctx: RemoteContext): Pair<ServerList?, Error> {
        val request = Request.Builder()
            .url(ctx.buildUrl("/vpn/fb/server_list?unique_id=${ctx.getClientId(true)}"))
            .get()
            .build()
        val f = TraceLog(LogFlags.enabled, "${LogFlags.tagPrefix}_RemoteVpnTask", "serverListRequest")
        f.add(UidLogLambda(0, ctx))
        val serverList = Ref.ObjectRef<ServerList?>()
        serverList.element = null
        val error = Ref.ObjectRef<Error>()
        error.element = Error.NO_ERROR
        try {
            val response = ctx.endpoint.newCall(request).execute()
            // The body is read before branching, so it is logged for failed replies too.
            val body = response.body?.string() ?: ""
            f.add(UidLogLambda(1, response))
            f.add(UidLogLambda(2, body))
            ifElse(response.isSuccessful, {
                // Only status 1 gives the list; an unreadable body or another status gives none.
                val list = ServerList.parse(body)
                if (list == null) error.element = Error(ErrorCode.COMMON, body)
                else if (list.repStatus != 1) error.element = Error(ErrorCode.SITES_UNAVAILABLE)
                else serverList.element = list
            }, {
                // A non-2xx reply keeps its HTTP code; for example, a 503 gives
                // Error(response.getError(), "", 503).
                error.element = Error(response.getError(), "", response.code)
            })
        } catch (e: IOException) {
            error.element = Error(ErrorCode.SERVER_ERROR)
        } catch (e: Exception) {
            error.element = Error(ErrorCode.COMMON, e.message ?: "")
        }
        f.add(UidLogLambda(3, error))
        f.flush()
        val summary = UidLogLambda(4, error)
        if (LogConfig.viewEnabled) {
            LogView.info("", LogCollector.format(summary))
        }
        return serverList.element to error.element
    }

}
