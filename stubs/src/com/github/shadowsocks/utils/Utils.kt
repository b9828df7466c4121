/* Stand-in for the shadowsocks VPN core's log helper: writes the throwable to Logcat. */
package com.github.shadowsocks.utils

import android.util.Log

fun printLog(t: Throwable) {
    Log.w("shadowsocks", t)
}
