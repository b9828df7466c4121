/*
 * Fetches the client config from the remote context with a blocking GET and logs the URL and
 * outcome through one trace logger. The response goes to ifElse with response.isSuccessful,
 * together with ConfigUrlResponseHandler and ConfigResultPoster, and both of these share that
 * logger. A thrown exception is only logged. The logger is flushed and Unit is returned in every
 * case.
 */
package app.vpn.task

import app.util.ifElse
import app.hosts.RemoteContext
import app.log.LogFlags
import app.log.Logger
import app.log.TraceLog
import kotlin.jvm.internal.Ref
import okhttp3.Request

class ConfigFetchTask(private val context: RemoteContext) : () -> Any {

    override fun invoke(): Any {
        // The logger is wrapped in a Ref so the handler objects read the same instance this task
        // flushes.
        val traceLogger = Ref.ObjectRef<Logger>()
        traceLogger.element = TraceLog(LogFlags.enabled,
                LogFlags.tagPrefix + '_' + "ConfigTask", "getCofnig")

        val url = context.buildUrl("/vpn/fb/client_config")
        traceLogger.element.logLazy { url }

        val request = Request.Builder().run {
            url(url)
            get()
            build()
        }

        try {
            val response = context.endpoint.newCall(request).execute()
            ifElse(
                    response.isSuccessful,
                    ConfigUrlResponseHandler(response, traceLogger),
                    ConfigResultPoster(traceLogger, response)
            )
        } catch (exception: Exception) {
            traceLogger.element.logLazy { exception.toString() }
        }
        traceLogger.element.flush()
        return Unit
    }
}
