/*
 * Shows a dialog after a line check, its layout chosen by payment state, with buttons wired to
 * reward launchers and a retry action. It runs only while the presenter flags a pending dialog.
 * Unpaid accounts under checkPaid get one of two upsell layouts, depending on whether plan time
 * remains; every other case gets a failure dialog whose button retries through OwnerBooleanAction.
 */
package app.vip.reward

import androidx.fragment.app.FragmentActivity
import app.account.AccountManager
import app.account.PayType
import app.account.payType
import app.dialog.DialogDismissCallback2
import app.ui.dialog2.DialogBuilder
import app.ui.dialog2.DialogBuilderApi
import app.util.DialogUtil
import com.syvonix.connect.R
import unnamed.ActivityResultHandler
import unnamed.RewardDialogLauncher

class LinePromptAction(val presenter: VpnPresenter, val checkPaid: Boolean) : () -> Unit {
    override fun invoke() {
        if (!presenter.pendingDialog) {
            return
        }
        // The non-null assertion throws if the fragment has no host activity, so this must run
        // while it is attached.
        val activity = presenter.view.getFragment().activity!!
        // The integers 0 and 1 tell the two launchers apart; both keep this action as their owner.
        val upgrade = RewardDialogLauncher(0, this)
        val goPay = RewardDialogLauncher(1, this)
        val retry = OwnerBooleanAction(this)
        val cancel = DialogDismissCallback2(activity) { retry(false) }
        DialogUtil.instance.showDialog(
            activity, DialogBuilder().apply {
                setDismissible()
                // Paid accounts, and any call with checkPaid false, fall through to the failure
                // layout.
                if (checkPaid && AccountManager.instance.account.payType != PayType.PAY) {
                    // Remaining plan time picks the layout: above zero offers only Go Pay, zero or
                    // less offers both the VIP upgrade and Go Pay.
                    if (AccountManager.instance.account.plan.getExpireTime() > 0L) {
                        setTitle(activity.getString(R.string.checking_line_free_title))
                        setContent(activity.getString(R.string.checking_line_free_content), null)
                        setPositiveButton(R.string.checking_choose_go_pay, ActivityResultHandler(1, activity, goPay))
                        setStyle(DialogBuilderApi.DialogStyle.RED_LINE)
                    } else {
                        setTitle(activity.getString(R.string.checking_line_normal_title))
                        setContent(activity.getString(R.string.checking_line_normal_content), null)
                        setPositiveButton(R.string.checking_choose_get_vip_pay, ActivityResultHandler(2, activity, upgrade))
                        setNegativeButton(R.string.checking_choose_go_pay, ActivityResultHandler(3, activity, goPay))
                        setStyle(DialogBuilderApi.DialogStyle.RED_LINE)
                    }
                } else {
                    setTitle(activity.getString(R.string.checking_line_failed))
                    setContent(activity.getString(R.string.checking_line_failed_content), null)
                    setPositiveButton(R.string.checking_help_choose_location, ActivityResultHandler(0, activity, retry))
                }
                // Cancel runs retry(false), and OwnerBooleanAction acts only on true, so
                // dismissing the dialog starts no connection.
                setCancelButton(cancel)
            }.create(activity).withIcon(R.drawable.ic_launcher_splash)
        )
    }
}
