/*
 * Tracking helpers that gather event fields such as ad platform, zone, level, network type and ACL
 * mode into a Bundle and write a debug line through log. localIp and vpnType are shared mutable
 * fields that other code sets and that the ad and connect events read at call time, so they stay
 * empty until assigned. getNetworkType needs AppHolder.application to be set, otherwise the !!
 * throws a NullPointerException.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import app.core.AppHolder
import app.hosts.Constant
import app.log.LogFlags
import app.log.TraceLog
import app.share.ShareSettings
import app.vpn.task.ProxySettings
import org.json.JSONObject

object TrackUtil: Constant {
    /**
     * Returns this singleton, for callers that expect an instance accessor.
     */
    val instance get() = this

    @JvmField
    var localIp: String = ""
    @JvmField
    var vpnType: String = ""

    // 网络类型编码：1 为 WiFi，2-16 为各移动网络制式，17 为未知
    fun getNetworkType(): Int = AppHolder.application!!.run {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val active = cm.activeNetworkInfo
        val activeType = active?.type
        when {
            // A null type means there is no active network.
            activeType == null -> 17
            activeType == ConnectivityManager.TYPE_WIFI -> 1
            // The !! holds because a non-null type implies active was non-null.
            activeType == ConnectivityManager.TYPE_MOBILE -> when (active!!.subtype) {
                TelephonyManager.NETWORK_TYPE_GPRS -> 2
                TelephonyManager.NETWORK_TYPE_EDGE -> 4
                TelephonyManager.NETWORK_TYPE_UMTS -> 8
                TelephonyManager.NETWORK_TYPE_CDMA -> 3
                TelephonyManager.NETWORK_TYPE_EVDO_0 -> 9
                TelephonyManager.NETWORK_TYPE_EVDO_A -> 7
                TelephonyManager.NETWORK_TYPE_1xRTT -> 5
                TelephonyManager.NETWORK_TYPE_HSDPA -> 10
                TelephonyManager.NETWORK_TYPE_HSUPA -> 11
                TelephonyManager.NETWORK_TYPE_HSPA -> 12
                TelephonyManager.NETWORK_TYPE_IDEN -> 6
                TelephonyManager.NETWORK_TYPE_EVDO_B -> 13
                TelephonyManager.NETWORK_TYPE_LTE -> 16
                TelephonyManager.NETWORK_TYPE_EHRPD -> 14
                TelephonyManager.NETWORK_TYPE_HSPAP -> 15
                else -> 17
            }
            else -> 17
        }
    }

    fun log(msg: String?) {
        if (LogFlags.enabled) {
            // Nothing is logged unless LogFlags.enabled; the tag is the configured prefix plus
            // _TrackUtil, and msg.toString() turns a null message into the text null.
            Log.d("${LogFlags.tagPrefix}_TrackUtil", TraceLog.format { msg.toString() })
        }
    }

    fun trackPay(page: String, subtag: String) {
        val bundle = Bundle()
        val builder = StringBuilder()
        try {
            // Each top-level key becomes a string Bundle entry through optString, so nested values
            // become their JSON text; for {"sku":"a","n":2} the builder holds "[sku -> a] -> [n ->
            // 2] -> ".
            val subTag = JSONObject(subtag)
            val names = subTag.names()
            if (names != null) {
                for (i in 0 until names.length()) {
                    val key = names.getString(i)
                    val value = subTag.optString(key)
                    bundle.putString(key, value)
                    builder.append("[$key -> $value] -> ")
                }
            }
        } catch (e: Exception) {
            // Malformed JSON is only printed, and the log line still runs with whatever pairs were
            // read before the failure.
            e.printStackTrace()
        }
        log("trackPay:  $page   $builder")
    }

    fun trackSelectCountry(name: String) {
        log("trackSelectCountryLocation: $name")
    }

    /**
     * The four ad methods share this field layout; a null zoneId is stored as null and logs as the
     * text null, and localIp is whatever was last assigned.
     */
    fun trackAdShow(platform: String, zoneId: String?, level: String) {
        val bundle = Bundle()
        bundle.putString("zone_id", zoneId)
        bundle.putString("local", localIp)
        bundle.putString("ad_platform", platform)
        bundle.putString("level", level)
        log("trackAdShow:  $zoneId   $localIp   $platform   $level")
    }


    fun trackAdClick(platform: String, zoneId: String?, level: String) {
        val bundle = Bundle()
        bundle.putString("zone_id", zoneId)
        bundle.putString("local", localIp)
        bundle.putString("ad_platform", platform)
        bundle.putString("level", level)
        log("trackAdClick:  $zoneId   $localIp   $platform   $level")
    }


    fun trackAdClose(platform: String, zoneId: String?, level: String) {
        val bundle = Bundle()
        bundle.putString("zone_id", zoneId)
        bundle.putString("local", localIp)
        bundle.putString("ad_platform", platform)
        bundle.putString("level", level)
        log("trackAdClose:  $zoneId   $localIp   $platform   $level")
    }


    fun trackAdFilled(platform: String, zoneId: String?, level: String) {
        val bundle = Bundle()
        bundle.putString("zone_id", zoneId)
        bundle.putString("local", localIp)
        bundle.putString("ad_platform", platform)
        bundle.putString("level", level)
        log("trackAdFilled:  $zoneId   $localIp   $platform   $level")
    }

    fun trackEvent(event: String, method: String) {
        log("track event: $event method: $method")
        Bundle()
    }

    /** A connect started from source (the acl mode goes with it). */
    fun trackConnect(source: String) = trackNetConnectSuccess(source)
    /**
     * trackAclMode takes the same path as trackConnect, so both record identical fields.
     */
    fun trackAclMode(source: String) = trackNetConnectSuccess(source)

    fun trackNetConnectSuccess(source: String) {
        val bundle = Bundle()
        bundle.putString("network_type", getNetworkType().toString())
        bundle.putString("local", localIp)
        // Any mode other than 1 is recorded as "1", so unknown modes read the same as mode 0.
        bundle.putString("acl_mode", when (ProxySettings.getAclMode()) {
            0 -> "1"
            1 -> "2"
            else -> "1"
        })
    }


    /**
     * errorCode is stored as its decimal text next to the shared vpnType and localIp, both empty
     * until other code sets them.
     */
    fun trackConnectFailedEvent(errorCode: Int) {
        val bundle = Bundle()
        bundle.putString("network_type", getNetworkType().toString())
        bundle.putString("local", localIp)
        bundle.putString("vpn", vpnType)
        bundle.putString("fail_reason", errorCode.toString())
        log("trackConnectFailedEvent: $localIp -> $vpnType -> $errorCode")
    }

    fun setUserInfo(vipLevel: Int, channel: String) {
        // The shared config is refreshed before logging; vipLevel and channel appear only in the
        // log line.
        ShareSettings.shareConfig.refresh()
        log("setUserInfo: $vipLevel -> $channel")
    }
}
