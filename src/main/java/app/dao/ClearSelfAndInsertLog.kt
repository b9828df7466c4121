/*
 * Produces a log line counting the sites in a clear-self-and-insert.
 */
package app.dao

class ClearSelfAndInsertLog(val items: List<VpnSite>)
    : () -> String {

        override fun invoke(): String {
            return "clear self and insert:  ${items.size}"
        }
    }
