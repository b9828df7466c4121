package app.vpn.service

import app.hosts.Constant

/**
 * Declares nothing of its own beyond what Constant provides.
 */
interface VpnEventListener : Constant
