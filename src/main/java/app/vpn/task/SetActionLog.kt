/*
 * Supplies the fixed delete-action log line that DelFavoriteFetcher adds to its trace.
 */
package app.vpn.task

object SetActionLog : () -> String {
    override fun invoke(): String = "action -> del"
}
