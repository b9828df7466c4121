package app.vip.reward

import androidx.fragment.app.FragmentActivity
import app.account.AccountManager
import app.account.PayType
import app.dialog.DismissCallbackDialog
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.DialogBuilderApi
import app.util.DialogUtil
import com.syvonix.connect.R
import unnamed.ActivityResultHandler
import unnamed.RewardDialogLauncher

class LinePromptAction(val presenter: VpnPresenter, val checkPaid: Boolean) : () -> Unit {
    override fun invoke() {
        // Does nothing unless the presenter still has a pending dialog.
        if (!presenter.pendingDialog) {
            return
        }
        // The fragment must be attached; a missing activity throws here.
        val activity = presenter.view.fragment.activity!!
        val upgrade = RewardDialogLauncher(0, this)
        val goPay = RewardDialogLauncher(1, this)
        val retry = OwnerBooleanAction(this)
        val cancel = DismissCallbackDialog(activity, retry)
        DialogUtil.instance.showDialog(
            activity, DialogBuilder().apply {
                iconRes = R.drawable.ic_launcher_splash
                // Back press cannot dismiss; leaving goes through the cancel button, whose
                // callback wraps retry.
                cancelable = false
                // Only unpaid accounts under a paid check get a pay prompt; everyone else gets the
                // location-retry prompt.
                if (checkPaid && AccountManager.instance.account.payType != PayType.PAY) {
                    // With time left on the plan only go-pay is offered; with none, upgrade is
                    // primary and go-pay secondary.
                    if (AccountManager.instance.account.plan.remainingMillis > 0L) {
                        titleRes = R.string.checking_line_free_title
                        contentRes = R.string.checking_line_free_content
                        positiveRes = R.string.checking_choose_go_pay
                        positiveCallback = ActivityResultHandler(1, activity, goPay)
                        style = DialogBuilderApi.DialogStyle.RED_LINE
                    } else {
                        titleRes = R.string.checking_line_normal_title
                        contentRes = R.string.checking_line_normal_content
                        positiveRes = R.string.checking_choose_get_vip_pay
                        positiveCallback = ActivityResultHandler(2, activity, upgrade)
                        negativeRes = R.string.checking_choose_go_pay
                        negativeCallback = ActivityResultHandler(3, activity, goPay)
                        style = DialogBuilderApi.DialogStyle.RED_LINE
                    }
                } else {
                    titleRes = R.string.checking_line_failed
                    contentRes = R.string.checking_line_failed_content
                    positiveRes = R.string.checking_help_choose_location
                    positiveCallback = ActivityResultHandler(0, activity, retry)
                }
                showCancelButton = true
                cancelCallback = cancel
            }.create(activity)
        )
    }
}
