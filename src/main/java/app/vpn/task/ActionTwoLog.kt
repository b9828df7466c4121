/*
 * Gives the constant log text "action: 2" when invoked.
 */
package app.vpn.task

/**
 * Log text naming the bind-refer-code action.
 */
internal object ActionTwoLog : () -> String {
    override fun invoke(): String = "action: 2"
}
