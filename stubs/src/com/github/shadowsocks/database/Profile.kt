/*
 * Stand-in for the shadowsocks VPN core's profile: what the app hands the core to start a tunnel.
 * parseAll reads ss:// links ("ss://BASE64(method:password)@host:port#name" or
 * "ss://BASE64(method:password@host:port)#name").
 */
package com.github.shadowsocks.database

import android.net.Uri
import android.util.Base64
import java.io.Serializable

class Profile : Serializable {
    var name = ""
    var ip = ""
    var remotePort = 0
    var method = ""
    var password = ""
    var protocol = ""
    var pluginAdd = ""
    var pluginPort = 0
    var plugInfo = ""
    var tempFilePath = ""
    var primaryParam = ""
    var secondaryParam = ""
    var mode = ""
    var proxyAppsEnabled = false
    /** The apps the tunnel carries when proxyAppsEnabled: package names, one a line. */
    var individual = ""
    var androidId = ""
    var versionCode = ""
    var signature = ""
    /** The account token the core sends to the server. */
    var token = ""
    /** 1: a paying account shares the tunnel over LAN. */
    var lanShare = 0

    companion object {
        fun parseAll(text: String): List<Profile> =
            Regex("ss://[^\\s]+").findAll(text).mapNotNull { parse(it.value) }.toList()

        private fun parse(link: String): Profile? {
            val uri = Uri.parse(link)
            val profile = Profile()
            profile.name = uri.fragment ?: ""
            val userInfo: String
            val hostPort: String
            if (uri.host != null && uri.port > 0) {
                userInfo = decode(uri.userInfo ?: return null)
                hostPort = "${uri.host}:${uri.port}"
            } else {
                val plain = decode(link.removePrefix("ss://").substringBefore('#'))
                userInfo = plain.substringBeforeLast('@')
                hostPort = plain.substringAfterLast('@')
            }
            profile.method = userInfo.substringBefore(':')
            profile.password = userInfo.substringAfter(':', "")
            profile.ip = hostPort.substringBeforeLast(':')
            profile.remotePort = hostPort.substringAfterLast(':').toIntOrNull() ?: return null
            return profile
        }

        private fun decode(text: String): String = try {
            String(Base64.decode(text, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
        } catch (e: IllegalArgumentException) {
            text
        }
    }
}
