/*
 * Shows the loading dialog and requests a referral code; ReferCodeCallback closes the dialog when
 * the result arrives.
 */
package app.referral.ui

import app.ui.dialog2.LoadingDialog
import app.vpn.task.RefererApi
import com.syvonix.connect.view.ProtoActivity

class ReferCodeResult(val activity: ProtoActivity) : () -> Unit {
    override fun invoke() {
        LoadingDialog.show(activity, false)
        RefererApi.generateReferCode(false).execute(ReferCodeCallback(this))
    }
}
