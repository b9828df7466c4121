/*
 * Supplies a log line that prints the owner's primary and secondary check lists.
 */
package app.vpn.task

internal class CheckFailedMessage(val owner: CountFailedChecks): () -> String {

    override fun invoke(): String {
        return "check failed ${owner.state.primaryChecks} - ${owner.state.secondaryChecks}"
    }
}
