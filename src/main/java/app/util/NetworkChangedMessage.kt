/*
 * Supplies the fixed text that NetworkLogIntAction logs, whatever Int it receives.
 */
package app.util

object NetworkChangedMessage : () -> String {
    override fun invoke() = "net-28 changed and env is not ok"
}
