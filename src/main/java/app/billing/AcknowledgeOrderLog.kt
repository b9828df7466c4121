package app.billing

/**
 * Log text showing whether an acknowledge check is already running.
 */
object AcknowledgeOrderLog : () -> Any {

    override fun invoke() = "check un acknowledge order ${DefaultPayChecker.checking}"
}
