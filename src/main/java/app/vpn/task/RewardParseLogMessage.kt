package app.vpn.task

/**
 * Log text for a parsed reward value, built only when logged.
 */
class RewardParseLogMessage(private val reward: String) : () -> Any {
    override fun invoke(): Any = "ConfigTask parse reward:  $reward"
}
