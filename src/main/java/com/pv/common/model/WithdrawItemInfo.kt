/*
 * Models one withdrawal record read by Gson and formats it for display. The status text maps to a
 * State whose id is a string resource, and the amount, address and creation time get display
 * forms.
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

class WithdrawItemInfo {
    @SerializedName("op_id")
    var opId: String = ""
    @SerializedName("withdraw_amount")
    var amount: Float = 0.0f
    @SerializedName("owner_id")
    var ownerId: String = ""
    @SerializedName("status")
    var status: String = ""
    @SerializedName("update_time")
    var updateTime: Long = 0L
    @SerializedName("create_time")
    var createTime: Long = 0L
    @SerializedName("withdraw_address")
    var address: String = ""

    fun withdrawState(): State {
        // Only these two exact strings match; any other value, including an empty status, counts
        // as PENDING.
        return when (status) {
            "WITHDRAW_FINISH" -> State.FINISH
            "WITHDRAW_REFUSED" -> State.REFUSED
            else -> State.PENDING
        }
    }

    enum class State(val id: Int) {
        FINISH(StringRes.withdraw_finish),
        REFUSED(StringRes.widthdraw_refused),
        PENDING(StringRes.withdraw_in_audit),
    }

    fun formatAmount(): String {
        // Formats to two decimals in the default locale, so an amount of 12.5 renders as 12.50
        // after the prefix.
        return "+\uffe5${"%.2f".format(amount)}"
    }

    // Long addresses keep their first and last three characters only
    fun formatAddress(): String {
        if (address.isEmpty()) return ""
        // The cut applies above nine characters: abcdefghijkl becomes abc******jkl, while nine or
        // fewer characters are shown unchanged.
        return if (address.length > 9) {
            val start = address.substring(0..2)
            val end = address.substring((address.length - 3) until address.length)
            "${start}******${end}"
        } else {
            address
        }
    }

    fun time(): String {
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0]
        } else Locale.getDefault()
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", locale)
        // createTime is in seconds. Non-Chinese locales print it in GMT, so 0 gives 1970-01-01
        // 00:00 GMT; otherwise the formatter's default zone is used with no suffix.
        val time = createTime * 1000
        return if (!LocaleUtil.isChinese()) {
            formatter.timeZone = TimeZone.getTimeZone("GMT")
            formatter.format(Date(time)) + " GMT"
        }
        else formatter.format(Date(time))
    }
}
