/* Stand-in for the shadowsocks VPN core's traffic numbers (bytes per second and in total). */
package com.github.shadowsocks.aidl

data class TrafficStats(
    var txRate: Long = 0L,
    var rxRate: Long = 0L,
    var txTotal: Long = 0L,
    var rxTotal: Long = 0L,
)
