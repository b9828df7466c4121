/*
 * Stand-in for the shadowsocks VPN core (its service, connection and data store), which no
 * registry serves: the device side that runs the tunnel is not rebuilt here.
 */
package com.github.shadowsocks.bg

object BaseService {
    /** The service's states in the core's order; canStop holds while a tunnel is up or coming up. */
    enum class State(val canStop: Boolean = false) {
        Idle,
        Connecting(true),
        Connected(true),
        Stopping,
        Stopped,
        Failed,
    }
}
