/*
 * Stand-in for the shadowsocks VPN core's TCP fast open helper. The stand-in core builds no
 * tunnel and changes no kernel setting, so fast open is never supported and enable does nothing.
 */
package com.github.shadowsocks.utils

object TcpFastOpen {
    val supported: Boolean get() = false
    val sendEnabled: Boolean get() = false
    fun enable(): String? = null
}
