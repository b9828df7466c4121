/*
 * Immutable holder of a url, an integer status and a refresh flag.
 */
package com.pv.common.model

/**
 * Not a data class, so instances compare by reference; VpnProfile() gives empty url, status 0, no
 * refresh.
 */
class VpnProfile(val url: String = "", val status: Int = 0, val refresh: Boolean = false)
