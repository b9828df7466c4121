package com.pv.common.model

import app.util.CurrencyFormatter
import app.util.DebugLog
import c.k.f.e0.b
import c.k.f.k
import java.io.Serializable

class RefererInfo : Serializable {
    @b("referer_level") var level: Int = 0
    @b("referrals_1") var referralsOne: Int = 0
    @b("referrals_2") var referralsTwo: Int = 0
    @b("referrals_3") var referralsThr: Int = 0
    @b("commission_total") var commissionTotal: Float = 0.0f
    @b("usable_commission") var usableCommossion:  Float = 0.0f
    @b("commission_withdrew") var commissionWithdrew: Float = 0.0f
    @b("fresh_order_amount") var freshOrderAmount: Int = 0
    @b("last_audit_ts") var lastAuditTs: Int = 0
    @b("withdraw_address") var withdrawAddress: String = ""
    @b("withdraw_pass") var withdrawPass: String = ""
    @b("status") var status: Int = -1

    @b("currency_exchange") var currencyExchange: CurrencyExchange = CurrencyExchange()

    @b("owner_id") var ownerId: String = ""
    @b("owner_type") var ownerType: String = ""
    @b("referer_able") var refererAble: Boolean = false

    @b("dialog_msg") var dialog: Dialog? = null
    @b("referer_code") var refererCode: String = ""
    @b("update_time") var updateTime: Long = 0

    companion object {
        fun parse(data: String): RefererInfo? {
            return try {
                val info = k().b(data, RefererInfo::class.java)
                // Keeps the raw input so string() returns exactly the text that was parsed.
                info.orgJson = data

                val cny = info.currencyExchange
                val hkdToCNY = cny.hkdToCNY
                val usdtToCNY = cny.usdtToCNY
                val usdToCNY = cny.usdToCNY
                // rates that cannot be parsed are ignored
                try {
                    // One try covers all three rates, so an unparsable HKD rate also skips the
                    // USDT and USD updates; empty strings keep the current rates.
                    if (hkdToCNY.isNotEmpty()) CurrencyFormatter.hkdRate = hkdToCNY.toFloat()
                    if (usdtToCNY.isNotEmpty()) CurrencyFormatter.baseRate = usdtToCNY.toFloat()
                    if (usdToCNY.isNotEmpty()) CurrencyFormatter.usdRate = usdToCNY.toFloat()
                } catch (e: Exception) {
                }

                info
            } catch (e: IncompatibleClassChangeError) {
                // IncompatibleClassChangeError is an Error, not an Exception, so it needs its own
                // catch; only this failure is logged, other exceptions return null silently.
                DebugLog.logError("parse RefererInfo error: ${e.message}")
                null
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Set only by parse; empty for instances built any other way.
     */
    internal var orgJson: String = ""

    fun canbeWithdrawAmount(): Float {
        // Floored at zero: usable 50 and withdrew 80 gives 0; usable 120 and withdrew 20 gives
        // 100.
        val max = (usableCommossion - commissionWithdrew).coerceAtLeast(0.0f)
        return max
    }

    fun waitWithDrawAmount(): Float {
        // Floored at zero: total 200 and usable 150 gives 50.
        return (commissionTotal - usableCommossion).coerceAtLeast(0.0f)
    }

    fun finishDrawAmount(): Float {
        return commissionWithdrew.coerceAtLeast(0.0f)
    }

    fun formatAddress(): String {
        return if (withdrawAddress.isEmpty()) {
            ""
        } else if (withdrawAddress.length > 9) {
            // Only addresses longer than 9 characters are masked, keeping the first and last 3:
            // "abcdefghij" becomes "abc******hij".
            withdrawAddress.slice(0..2) + "******" + withdrawAddress.slice(withdrawAddress.length - 3 until withdrawAddress.length )
        } else {
            withdrawAddress
        }
    }


    fun string(): String {
        return orgJson
    }

    fun hasTips(): Boolean {
        return status == 2
    }

    data class Dialog(
            @b("title") var title: String = "",
            @b("msg") var msg: String = ""
    )

    data class CurrencyExchange(
            @b("HKD_to_CNY") var hkdToCNY: String = "",
            @b("USDT_to_CNY") var usdtToCNY: String = "",
            @b("USD_to_CNY") var usdToCNY: String = ""
    ) : Serializable
}
