/*
 * Builds a lazy log message with the handler's start and index and the host being checked.
 */
package app.vpn.task

internal class RemoteContextLogger(
    private val owner: EnvironmentTask.PingResultHandler,
    private val host: String
) : () -> String {
    override fun invoke(): String {
        return "checkRemoteContextCycler host: ".plus(this.owner.start).plus(" - ")
            .plus(this.owner.index).plus(" - ").plus(this.host)
    }
}
