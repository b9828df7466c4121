/*
 * Builds the trace text reporting a parsed traffic limit value.
 */
package app.vpn.task

class TrafficLimitParseLog(private val limit: String) : () -> String {
    override fun invoke(): String = "ConfigTask parse traffic limit:  $limit"
}
