/*
 * Builds the line lazily: the URL becomes text only when the logger calls invoke.
 */
package app.account.login

import java.net.URL

/** PayActivity's log line for a pay page fetched through the server's IP (with a Host header). */
class IpConnectionMessage(private val url: URL) : () -> String {
    override fun invoke(): String {
        return "pay page via ip connection: $url"
    }
}
