package app.vpn.task

/**
 * Fixed log label for action 1, shown through lazy logging.
 */
object ActionOneLabel : () -> Any {
    override fun invoke(): Any {
        return "action: 1"
    }
}
