/*
 * Maps one of the user's own orders from JSON through Gson, including up to three referer ids and
 * a refuse reason. cardType() and refundState() turn the raw int and status text into enums whose
 * ids are string resources for the caller to resolve. isTimeAvailable() and refundEndTime() both
 * read the refund deadline in epoch seconds, and createTime() and refundEndTime() format their
 * timestamps the same way, with the time zone depending on whether the locale is Chinese.
 */
package com.pv.common.model

import android.os.Build
import android.os.LocaleList
import app.core.StringRes
import app.util.LocaleUtil
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class Order {
    @SerializedName("firebase_uid")
    var firebaseUid: String = ""

    @SerializedName("op_id")
    var opId: String = ""

    @SerializedName("unique_id")
    var uniqueId: String = ""

    @SerializedName("card_type")
    var type: Int = 0

    @SerializedName("package")
    var pkg: String = ""

    @SerializedName("platform")
    var platform: String = ""

    @SerializedName("order_id")
    var orderId: String = ""

    @SerializedName("referer_id_1")
    var referOne: String = ""

    @SerializedName("referer_id_2")
    var referTwo: String = ""

    @SerializedName("referer_id_3")
    var referThr: String = ""

    @SerializedName("create_time")
    var createTime: Long = 0

    @SerializedName("price_amount")
    var priceAmount: Int = 0

    @SerializedName("pupa_refund_end")
    var refundEndTime: Long = 0

    @SerializedName("pupa_chs_time")
    var chsTime: Long = 0

    @SerializedName("update_time")
    var updateTime: Long = 0

    @SerializedName("pupa_ch_status")
    var status: String = ""

    @SerializedName("first")
    var first: Boolean = false

    @SerializedName("refuse_reason")
    var refuseReason: String = ""

    fun cardType(): Type {
        // Any card_type outside 1 to 4, including the default 0, is treated as TRAIL.
        return when (type) {
            1 -> Type.WEEK
            2 -> Type.MONTH
            3 -> Type.SEASON
            4 -> Type.YEAR
            else -> Type.TRAIL
        }
    }

    fun isTimeAvailable(): Boolean {
        // Compares epoch seconds and includes the deadline itself, so a refundEndTime of 0 left by
        // missing JSON always yields false.
        return System.currentTimeMillis() / 1000 <= refundEndTime
    }

    // 下单时间
    fun createTime(): String {
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)
        // In a Chinese locale the time is shown in the device time zone without a suffix;
        // otherwise it is pinned to GMT and labelled, and the seconds are multiplied by 1000 for
        // Date.
        return if (LocaleUtil.isChinese()) {
            "${sdf.format(Date(createTime * 1000))}"
        } else {
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            "${sdf.format(Date(createTime * 1000))} GMT"
        }
    }

    // 退款期限
    fun refundEndTime(): String {
        // A zero or negative deadline means none is set, so an empty string is returned for
        // display instead of the epoch start.
        if (refundEndTime <= 0) return ""
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)
        return if (LocaleUtil.isChinese()) {
            "${sdf.format(Date(refundEndTime * 1000))}"
        } else {
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            "${sdf.format(Date(refundEndTime * 1000))} GMT"
        }
    }

    // 退款状态
    fun refundState(): State {
        // This State has no settle values, so "WAIT_SETTLE", "SETTLED" and any unknown or empty
        // status all become PAID.
        return when (status) {
            "PAID" -> State.PAID
            "TRAIL" -> State.TRAIL
            "REFUNDED" -> State.REFUNDED
            "REFUND_PENDING" -> State.PENDING
            else -> State.PAID
        }
    }

    enum class Type(val id: Int) {
        WEEK(StringRes.card_type_week),
        MONTH(StringRes.card_type_month),
        SEASON(StringRes.card_type_season),
        YEAR(StringRes.card_type_year),
        TRAIL(StringRes.card_type_trail)
    }

    enum class State(val id: Int) {
        PAID(StringRes.refund_state_paid),
        TRAIL(StringRes.refund_state_trail),
        REFUNDED(StringRes.refund_state_refund),
        PENDING(StringRes.refund_state_pending)
    }
}
