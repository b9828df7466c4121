package app.vpn.task

import app.ext.onStatus
import app.tools.LogCollector
import app.tools.LogConfig
import app.vpn.ApiContext
import app.hosts.ErrorCode
import app.vpn.TaskResult
import com.pv.common.log.LogView
import com.pv.common.model.ServerList
import java.io.IOException
import kotlin.jvm.internal.Ref
import app.hosts.Request
import unnamed.RequestLogMessage

internal object FetchServerList: (ApiContext) -> Pair<ServerList?, TaskResult?> {

    override fun invoke(ctx: ApiContext): Pair<ServerList?, TaskResult?> {
        val request = Request.Builder()
            .url(ctx.apiUrl("/vpn/fb/server_list?unique_id=${ctx.uniqueId(true)}"))
            .get()
            .build()
        // Collects the numbered request, response, body and outcome entries, and writes them out
        // together at flush.
        val f = LogCollector(LogConfig.enabled, "${LogConfig.tagPrefix}_RemoteVpnTask", "serverListRequest")
        f.add(RequestLogMessage(0, ctx))
        // The status handlers fill in these refs. The list stays null unless parsing sets it.
        val serverList = Ref.ObjectRef<ServerList?>()
        serverList.element = null
        val error = Ref.ObjectRef<TaskResult?>()
        error.element = TaskResult.success()
        try {
            val response = ctx.client.newCall(request).execute()
            val body = response.body()?.string() ?: ""
            f.add(RequestLogMessage(1, response))
            f.add(RequestLogMessage(2, body))
            onStatus(response.code(), ServerListParser(body, serverList, error), ServerListFailure(error, response))
        } catch (e: IOException) {
            error.element = TaskResult(ErrorCode.SERVER_ERROR)
        } catch (e: Exception) {
            error.element = TaskResult(ErrorCode.COMMON, e.message ?: "")
        }
        f.add(RequestLogMessage(3, error))
        f.flush()
        val summary = RequestLogMessage(4, error)
        if (LogConfig.viewEnabled) {
            LogView.info("", LogCollector.format(summary))
        }
        return serverList.element to error.element
    }

}
