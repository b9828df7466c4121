/*
 * Builds the failure log text from the poster's response message when it is invoked.
 */
package app.vpn.task

class FailedLogMessage(private val result: ConfigResultPoster) : () -> String {
    override fun invoke(): String = "failed : " + result.response.message

}
