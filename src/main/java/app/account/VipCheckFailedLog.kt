/*
 * Supplies a fixed trace message, built only when a logger invokes it.
 */
package app.account

object VipCheckFailedLog : () -> String {
    override fun invoke(): String = "LocalAccount -> check vip available failed and stop vpn"
}
