package app.referral.ui

import app.ui.dialog2.LoadingDialog
import app.util.ViewUtils
import com.syvonix.connect.view.ProtoActivity

class ReferCodeResult(val activity: ProtoActivity) : () -> Unit {
    /**
     * The loading dialog is shown before the request. ReferCodeCallback dismisses it whatever the
     * result.
     */
    override fun invoke() {
        LoadingDialog.show(activity, false)
        val referer = ViewUtils.getRefererApi(activity)
        referer.generateReferCode(false).request(ReferCodeCallback(this))
    }
}
