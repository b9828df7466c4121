/*
 * Wraps a Gson-parsed list of per-day traffic cells and turns it into cumulative daily totals.
 */
package com.pv.common.model

import android.util.SparseArray
import app.util.DebugLog
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class UserTrafficInfo {
    @SerializedName("data")
    var traffics: Array<Cell> = arrayOf()

    // Running total per day, keyed from 1
    fun trafficSum(): SparseArray<Long> {
        var sum = 0L
        var day = 0
        val array = SparseArray<Long>()
        val sb = StringBuilder()
        traffics.forEach {
            // Each cell is divided by 1024 before adding, truncating per day: cells of 2048 and
            // 3000 give sums 2 and 4 at keys 1 and 2.
            sum += it.userTraffic / 1024
            array.put(++day, sum)
            sb.append("[$day - ${sum / 1024}MB ]")
        }
        DebugLog.logDebug("UserTrafficInfo", "traffic sum  $sb")
        return array
    }

    fun string(): String {
        return Gson().toJson(this)
    }

    companion object {
        fun parse(data: String): UserTrafficInfo? {
            var userInfo: UserTrafficInfo? = null
            // Any exception is swallowed, so malformed input just returns null.
            try {
                userInfo = Gson().fromJson(data, UserTrafficInfo::class.java)
            } catch (e: Exception) {
            }
            return userInfo
        }
    }
}
