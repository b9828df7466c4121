/*
 * Maps one invite-attributed order from JSON through Gson and turns its raw fields into display
 * values. createTime() formats the epoch-second timestamp, orderCardDesc() and priceDesc() fill
 * string resources with the card name and a price from CurrencyFormatter, deductAmount() computes
 * the rebate, friendLevel() picks a level string id and refundState() maps the status text to
 * State. Every method that reads text from resources goes through AppHolder.application, so the
 * application must be set before calling them.
 */
package com.pv.common.model

import android.os.Build
import android.os.LocaleList
import app.core.AppHolder
import app.core.StringRes
import app.util.CurrencyFormatter
import app.util.LocaleUtil
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class InviteOrderItem {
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

    @SerializedName("order_id")
    var orderId: String = ""

    @SerializedName("create_time")
    var createTime: Long = 0

    @SerializedName("price_amount")
    var priceAmount: Float = 0f

    @SerializedName("referer_iter")
    var refererIter: Int = 1

    @SerializedName("deduct_precent")
    var deductPrecent: Float = 0f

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

    @SerializedName("platform")
    var platform: String = ""

    // 下单时间
    fun createTime(): String {
        // Uses the first user-preferred locale on API 24 and up, and the default locale on older
        // versions.
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)
        // Chinese users get the time in the device time zone with no suffix, while everyone else
        // gets GMT with an explicit " GMT" suffix; the stored value is in seconds, so createTime =
        // 60 becomes Date(60000).
        return if (LocaleUtil.isChinese()) {
            "${sdf.format(Date(createTime * 1000))}"
        } else {
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            "${sdf.format(Date(createTime * 1000))} GMT"
        }
    }

    /**
     * Resolved once per instance, on the first orderCardDesc() call, so AppHolder.application must
     * be non-null by then.
     */
    private val deductFormat: String by lazy {
        AppHolder.application!!.getString(StringRes.invited_deduct)
    }

    // 订单描述
    fun orderCardDesc(): String {
        // Card types 1 to 4 become week, month, season and year, and any other value, including
        // the default 0, uses the trail name as the single format argument.
        return when (type) {
            1 -> {
                String.format(deductFormat, AppHolder.application!!.getString(StringRes.card_type_week))
            }
            2 -> {
                String.format(deductFormat, AppHolder.application!!.getString(StringRes.card_type_month))
            }
            3 -> {
                String.format(deductFormat, AppHolder.application!!.getString(StringRes.card_type_season))
            }
            4 -> {
                String.format(deductFormat, AppHolder.application!!.getString(StringRes.card_type_year))
            }
            else -> {
                String.format(deductFormat, AppHolder.application!!.getString(StringRes.card_type_trail))
            }
        }
    }

    // 价格
    fun priceDesc(): String {
        // The price resource takes a single argument, the priceAmount string produced by
        // CurrencyFormatter.
        return String.format(AppHolder.application!!.getString(StringRes.order_price_amount), CurrencyFormatter.formatPrice(priceAmount))
    }

    // 友邀等级
    fun friendLevel(): Int {
        // Returns a string resource id, not text, so the caller resolves it; a refererIter of 1 or
        // 2 has its own level, and 0 or anything from 3 up shares the third.
        val levelDesc = when (refererIter) {
            1 -> StringRes.friend_level_one
            2 -> StringRes.friend_level_two
            else -> StringRes.friend_level_thr
        }
        return levelDesc
    }

    // 友邀返利奖励
    fun deductAmount(): String {
        val  dedAmount = CurrencyFormatter.formatPrice(priceAmount * deductPrecent)
        // deductPrecent is used as a fraction, so priceAmount 10 and deductPrecent 0.2 produce "+"
        // followed by formatPrice(2.0).
        return "+" + CurrencyFormatter.formatPrice(priceAmount * deductPrecent)
    }

    // 退款状态
    fun refundState(): State {
        // An empty or unrecognised status falls back to PAID.
        return when (status) {
            "PAID" -> State.PAID
            "TRAIL" -> State.TRAIL
            "REFUNDED" -> State.REFUNDED
            "REFUND_PENDING" -> State.PENDING
            "WAIT_SETTLE" -> State.WAIT_SETTLE
            "SETTLED" -> State.SETTLED
            else -> State.PAID
        }
    }

    /**
     * Each id is the string resource for the card name, in card_type order 1 to 4 with TRAIL last.
     */
    enum class Type(val id: Int) {
        WEEK(StringRes.card_type_week),
        MONTH(StringRes.card_type_month),
        SEASON(StringRes.card_type_season),
        YEAR(StringRes.card_type_year),
        TRAIL(StringRes.card_type_trail)
    }

    /**
     * Each id is the label resource for the state; this set also covers the settle states that the
     * server status text can carry.
     */
    enum class State(val id: Int) {
        PAID(StringRes.refund_state_paid),
        TRAIL(StringRes.refund_state_trail),
        REFUNDED(StringRes.refund_state_refund),
        PENDING(StringRes.refund_state_pending),
        SETTLED(StringRes.refund_state_setted),
        WAIT_SETTLE(StringRes.refund_state_waiting)
    }
}
