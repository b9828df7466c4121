/*
 * Supplies the fixed trace text that OrderRefundTask logs for its refund action.
 */
package app.vpn.task

object RefundActionLabel : () -> String {
    override fun invoke(): String {
        return "action: refund"
    }
}
