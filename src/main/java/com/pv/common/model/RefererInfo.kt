/*
 * Parses a referral and commission JSON payload into a Serializable model with Gson. It keeps the
 * raw input text for string(). As a side effect it copies any non-empty exchange rates into the
 * shared rate fields of CurrencyFormatter, so later currency formatting anywhere sees them. The
 * getters work out withdrawable, pending and finished commission amounts, each floored at zero.
 * formatAddress masks the withdraw address for display. The nested Dialog and CurrencyExchange
 * classes map the dialog_msg and currency_exchange sub-objects.
 */
package com.pv.common.model

import app.util.CurrencyFormatter
import app.util.DebugLog
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RefererInfo : Serializable {
    @SerializedName("referer_level") var level: Int = 0
    @SerializedName("referrals_1") var referralsOne: Int = 0
    @SerializedName("referrals_2") var referralsTwo: Int = 0
    @SerializedName("referrals_3") var referralsThr: Int = 0
    @SerializedName("commission_total") var commissionTotal: Float = 0.0f
    @SerializedName("usable_commission") var usableCommossion:  Float = 0.0f
    @SerializedName("commission_withdrew") var commissionWithdrew: Float = 0.0f
    @SerializedName("fresh_order_amount") var freshOrderAmount: Int = 0
    @SerializedName("last_audit_ts") var lastAuditTs: Int = 0
    @SerializedName("withdraw_address") var withdrawAddress: String = ""
    @SerializedName("withdraw_pass") var withdrawPass: String = ""
    /**
     * Stays -1 when the payload has no status member, because Gson keeps the field initialisers of
     * this no-argument class.
     */
    @SerializedName("status") var status: Int = -1

    @SerializedName("currency_exchange") var currencyExchange: CurrencyExchange = CurrencyExchange()

    @SerializedName("owner_id") var ownerId: String = ""
    @SerializedName("owner_type") var ownerType: String = ""
    @SerializedName("referer_able") var refererAble: Boolean = false

    @SerializedName("dialog_msg") var dialog: Dialog? = null
    @SerializedName("referer_code") var refererCode: String = ""
    @SerializedName("update_time") var updateTime: Long = 0

    companion object {
        /**
         * Returns null on any Exception or IncompatibleClassChangeError. Only the latter is
         * logged.
         */
        fun parse(data: String): RefererInfo? {
            return try {
                val info = Gson().fromJson(data, RefererInfo::class.java)
                // Set after deserialising, so string() returns exactly the text that was passed
                // in.
                info.orgJson = data

                val cny = info.currencyExchange
                val hkdToCNY = cny.hkdToCNY
                val usdtToCNY = cny.usdtToCNY
                val usdToCNY = cny.usdToCNY
                // rates that cannot be parsed are ignored
                try {
                    if (hkdToCNY.isNotEmpty()) CurrencyFormatter.hkdRate = hkdToCNY.toFloat()
                    if (usdtToCNY.isNotEmpty()) CurrencyFormatter.baseRate = usdtToCNY.toFloat()
                    if (usdToCNY.isNotEmpty()) CurrencyFormatter.usdRate = usdToCNY.toFloat()
                } catch (e: Exception) {
                }

                info
            } catch (e: IncompatibleClassChangeError) {
                DebugLog.logError("parse RefererInfo error: ${e.message}")
                null
            } catch (e: Exception) {
                null
            }
        }
    }

    internal var orgJson: String = ""

    /**
     * Usable commission minus what has been withdrawn, never below zero. For example, usable 50
     * and withdrew 20 gives 30; withdrew 60 gives 0.
     */
    fun canbeWithdrawAmount(): Float {
        val max = (usableCommossion - commissionWithdrew).coerceAtLeast(0.0f)
        return max
    }

    /**
     * Total minus usable, floored at zero. For example, total 100 and usable 40 gives 60.
     */
    fun waitWithDrawAmount(): Float {
        return (commissionTotal - usableCommossion).coerceAtLeast(0.0f)
    }

    fun finishDrawAmount(): Float {
        return commissionWithdrew.coerceAtLeast(0.0f)
    }

    fun formatAddress(): String {
        return if (withdrawAddress.isEmpty()) {
            ""
        } else if (withdrawAddress.length > 9) {
            // Only addresses longer than 9 characters are masked: the first 3 and last 3 are kept
            // around six asterisks. For example, ABCDEFGHIJKL becomes ABC******JKL. Lengths 1 to 9
            // are returned unchanged.
            withdrawAddress.slice(0..2) + "******" + withdrawAddress.slice(withdrawAddress.length - 3 until withdrawAddress.length )
        } else {
            withdrawAddress
        }
    }


    fun string(): String {
        return orgJson
    }

    /**
     * True only for status 2.
     */
    fun hasTips(): Boolean {
        return status == 2
    }

    data class Dialog(
            @SerializedName("title") var title: String = "",
            @SerializedName("msg") var msg: String = ""
    )

    /**
     * Rates are kept as strings here and converted to floats in parse.
     */
    data class CurrencyExchange(
            @SerializedName("HKD_to_CNY") var hkdToCNY: String = "",
            @SerializedName("USDT_to_CNY") var usdtToCNY: String = "",
            @SerializedName("USD_to_CNY") var usdToCNY: String = ""
    ) : Serializable
}
