package app.vpn.task

import app.log.Logger
import kotlin.jvm.internal.Ref
import okhttp3.Response

/**
 * ConfigFetchTask's success path: logs the status through the shared logger, then ConfigTask
 * applies the answer.
 */
class ConfigUrlResponseHandler(
    private val response: Response,
    private val logger: Ref.ObjectRef<Logger>
) : () -> Unit {
    override fun invoke() {
        logger.element.logLazy { "success : ${response.code}" }
        ConfigTask().onResponse(response)
    }
}
