package app.referral.ui

import android.view.View
import com.syvonix.connect.view.WithdrawActivity
import com.pv.common.model.RefererInfo

class WithdrawAmountClickListener(
    private val activity: WithdrawActivity,
    private val info: RefererInfo
) : View.OnClickListener {
    override fun onClick(v: View?) {
       // Fills the input with the full withdrawable amount to two decimals, e.g. 3.5 becomes
       // "3.50".
       WithdrawActivity.getInputWithdrawAmountOf(activity).text =
            String.format("%.2f", info.canbeWithdrawAmount())
    }
}
