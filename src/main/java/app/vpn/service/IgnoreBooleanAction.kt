/*
 * A shared Boolean callback that ignores the value it receives.
 */
package app.vpn.service

object IgnoreBooleanAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
