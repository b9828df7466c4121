/*
 * Supplies the fixed log text for receiving a share.
 */
package app.referral.ui

object ReceiveShareMessage : () -> String {
    override fun invoke(): String = "receive share"
}
