/*
 * Builds the log text for a server check result and its error.
 */
package app.billing

import app.hosts.Error

class CheckResultLog(private val result: Pair<Boolean?, Error?>) : () -> String {

    override fun invoke() = "result: ${result.first} - ${result.second}"
}
