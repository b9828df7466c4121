/*
 * On a retry click it hides the warning, shows a loading dialog and asks WithdrawDetailActivity to
 * load records again for the same activity.
 */
package app.referral.ui

import android.view.View
import app.ui.dialog2.LoadingDialog
import com.syvonix.connect.view.WithdrawDetailActivity

class WithdrawReloadListener(val host: WithdrawListLoader) : View.OnClickListener {
    override fun onClick(v: View?) {
        WithdrawDetailActivity.warnViewOf(host.host.activity)?.visibility = View.GONE
        LoadingDialog.show(host.host.activity, false)
        WithdrawDetailActivity.loadRecords(host.host.activity)
    }
}
