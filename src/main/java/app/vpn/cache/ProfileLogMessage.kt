/*
 * Formats "<key rLog> - <ip>" when invoked. A null profile turns the first part into the text
 * "null", and a missing proxy profile leaves the ip empty.
 */
package app.vpn.cache

import com.github.shadowsocks.database.Profile
import com.pv.common.model.SSProfile

internal class ProfileLogMessage(
        private val profile: SSProfile?,
        private val proxyProfile: Profile?
) : () -> String {

    override fun invoke(): String = profile?.key?.rLog() + " - " + (proxyProfile?.ip ?: "")
}
