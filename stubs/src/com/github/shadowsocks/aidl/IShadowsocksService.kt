/* Stand-in for the shadowsocks VPN core's service interface (its AIDL binder), served in-process. */
package com.github.shadowsocks.aidl

interface IShadowsocksService {
    /** The ordinal of the service's BaseService.State. */
    fun getState(): Int

    /** Traffic reaches cb every timeout ms while the tunnel is up; 0 stops it. */
    fun startListeningForBandwidth(cb: ShadowsocksConnection.Callback, timeout: Long)
}
