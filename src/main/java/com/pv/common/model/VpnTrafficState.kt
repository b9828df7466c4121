package com.pv.common.model

import android.os.SystemClock
import com.github.shadowsocks.aidl.TrafficStats

class VpnTrafficState(private var traffic: TrafficStats?) {
    /**
     * Monotonic since boot, so intervals are unaffected by wall-clock changes.
     */
    var beginTime = SystemClock.elapsedRealtime()


    // Rates and totals are read from the current traffic snapshot, not from the stored values.
    var txRate: Long = 0L
        get() {
            return traffic?.txRate ?: 0L
        }

    var rxRate: Long = 0L
        get() {
            return traffic?.rxRate ?: 0L

        }

    var txTotal: Long = 0L
        get() {
            return traffic?.txTotal ?: 0L
        }

    var rxTotal: Long = 0
        get() {
            return traffic?.rxTotal ?: 0
        }
    /**
     * Stays 0 until end(); endTime - beginTime is meaningful only afterwards.
     */
    var endTime: Long = 0
    var status: Int = 1

    fun end() {
        endTime = SystemClock.elapsedRealtime()
    }


}
