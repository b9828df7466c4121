package app.vpn.task

/**
 * Log label matching the action value RefererTask posts.
 */
object ActionFourLabel : () -> Any {
    override fun invoke(): Any {
        return "action: 4"
    }
}
