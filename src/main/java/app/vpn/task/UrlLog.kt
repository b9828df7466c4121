/*
 * Builds a log line that puts a fixed marker before the given URL.
 */
package app.vpn.task

class UrlLog(private val url: String) : () -> String {
    override fun invoke(): String {
        return StringBuilder("url-> ").append(url).toString()
    }
}
