package app.vpn.task

/**
 * Log text for a parsed traffic limit, built only when logged.
 */
class TrafficLimitParseLog(private val limit: String) : () -> Any {
    override fun invoke(): Any = "ConfigTask parse traffic limit:  $limit"
}
