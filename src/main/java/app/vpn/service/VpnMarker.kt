package app.vpn.service

/**
 * Declares no members, so implementing it only tags a type.
 */
interface VpnMarker
