package app.vpn.service

/**
 * The VPN settings that the settings screen changes.
 */
interface VpnMarker {
    fun setStoredFlag(flag: Boolean)
    fun setLanMode(mode: Int)
}
