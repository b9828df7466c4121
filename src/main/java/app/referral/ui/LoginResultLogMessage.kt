/*
 * Builds a log line from a bind result and error pair; a null result prints as "null".
 */
package app.referral.ui

import app.hosts.Error
import app.vpn.service.BindRepository.BindResult

class LoginResultLogMessage(
    private val pair: Pair<BindResult?, Error>
) : () -> String {
    override fun invoke(): String {
        return "login result " + pair.first + " -  " + pair.second
    }
}
