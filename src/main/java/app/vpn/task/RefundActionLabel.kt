package app.vpn.task

/**
 * Log label matching the refund action value OrderRefundTask posts.
 */
object RefundActionLabel : () -> Any {
    override fun invoke(): Any {
        return "action: refund"
    }
}
