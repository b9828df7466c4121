/*
 * Builds a log line reporting whether an unacknowledged-order check is already running.
 */
package app.billing

object AcknowledgeOrderLog : () -> String {

    override fun invoke() = "check un acknowledge order ${PurchaseStateHolder.checking}"
}
