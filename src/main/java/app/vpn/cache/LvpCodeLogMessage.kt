/*
 * Builds the line "lvp->code <code>" from the owner's result when invoked, not when constructed.
 */
package app.vpn.cache

internal class LvpCodeLogMessage(private val owner: ConnectResultAction) : () -> String {

    override fun invoke(): String {
        return "lvp->code " + owner.result.element.code.code
    }
}
