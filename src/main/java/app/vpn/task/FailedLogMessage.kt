package app.vpn.task

/**
 * Lazy log text for a failed config response, built only when logged.
 */
class FailedLogMessage(private val result: ConfigResultPoster) : () -> Any {
    override fun invoke(): Any = "failed : " + result.response.message

}
