/*
 * Logs a failed config response's message through the fetch task's shared trace logger, with the
 * text built lazily by FailedLogMessage.
 */
package app.vpn.task

import app.log.Logger
import kotlin.jvm.internal.Ref
import okhttp3.Response

class ConfigResultPoster(
    private val logger: Ref.ObjectRef<Logger>,
    @JvmField val response: Response
) : Function0<Unit> {

    override fun invoke() {
        logger.element.logLazy (FailedLogMessage(this@ConfigResultPoster) )
    }
}
