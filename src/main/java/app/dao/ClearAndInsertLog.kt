/*
 * Produces a log line stating how many sites a clear-and-insert carries.
 */
package app.dao

class ClearAndInsertLog(val items: List<VpnSite>)
    : () -> String {

    override fun invoke(): String {
        return "clear and insert:  ${items.size}"
    }
}
