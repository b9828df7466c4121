/*
 * Maps the shadowsocks BaseService.State one to one onto an app-level state. It adds canStop,
 * which is true only for Connecting and Connected.
 */
package com.pv.common.model

import com.github.shadowsocks.bg.BaseService.State as ConnectionState

enum class VpnState(val canStop: Boolean = false) {
    Idle,
    Connecting(true),
    Connected(true),
    Stopping,
    Stopped,
    Failed;

    companion object {
        /**
         * The when has no else branch, so every ConnectionState constant needs its own branch
         * here.
         */
        fun transFrom(state: ConnectionState): VpnState {
            return when (state) {
                ConnectionState.Idle -> Idle
                ConnectionState.Connecting -> Connecting
                ConnectionState.Connected -> Connected
                ConnectionState.Stopping -> Stopping
                ConnectionState.Stopped -> Stopped
                ConnectionState.Failed -> Failed
            }
        }
    }
}
