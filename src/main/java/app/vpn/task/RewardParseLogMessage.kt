/*
 * Builds the trace text reporting a parsed reward value.
 */
package app.vpn.task

class RewardParseLogMessage(private val reward: String) : () -> String {
    override fun invoke(): String = "ConfigTask parse reward:  $reward"
}
