/*
 * Supplies the log text used when the received site list is empty.
 */
package app.vip.reward

object NoSiteMessage : () -> String {
    override fun invoke(): String {
        return "no available site"
    }
}
