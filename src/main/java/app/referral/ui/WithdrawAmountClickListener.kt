package app.referral.ui

import android.view.View
import app.util.CurrencyFormatter
import kotlin.math.floor
import com.syvonix.connect.view.WithdrawActivity
import com.pv.common.model.RefererInfo

class WithdrawAmountClickListener(
    private val activity: WithdrawActivity,
    private val info: RefererInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
       // Fills the input with the full withdrawable amount in the shown currency, rounded down to
       // two decimals so that it never exceeds the limit, e.g. 3.5 yuan becomes "3.50".
       val amount = info.canbeWithdrawAmount()
       val shown = when (activity.currencySignal) {
           "HKD" -> amount / CurrencyFormatter.hkdRate
           "$" -> amount / CurrencyFormatter.usdRate
           else -> amount
       }
       activity.inputWithdrawAmount.text = String.format("%.2f", floor(shown * 100.0) / 100.0)
    }
}
