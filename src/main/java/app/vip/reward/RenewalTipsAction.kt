/*
 * Decides at most once per calendar day whether to show a renewal reminder, and stores the
 * resulting dialog or null in presenter.dialog. It dismisses any current dialog, compares today
 * with the saved renewal_tips_time, and reads remaining seconds in a way that depends on flavor
 * and payment type. When fewer than three days remain, it formats the time as days, hours or
 * minutes and shows PayRemindDialog with a DeferredAction that can refresh the presenter.
 */
package app.vip.reward

import android.app.Dialog
import app.account.AccountManager
import app.account.DeferredAction
import app.account.Flavor
import app.account.GoogleAccount
import app.account.PayType
import app.account.payType
import app.account.login.PayRemindDialog
import app.util.AppPrefs
import com.syvonix.connect.R
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

class RenewalTipsAction(val presenter: VpnPresenter) : () -> Unit {
    override fun invoke() {
        // With no host activity it returns early, leaving the saved timestamp and the current
        // dialog unchanged.
        val activity = presenter.view.getFragment().activity
            ?: return
        presenter.dismissDialog()
        val refresh = DismissAndRefreshAction(presenter)
        val manager = AccountManager.instance
        val now = System.currentTimeMillis()
        val lastTime = AppPrefs.instance.getLong("renewal_tips_time", 0L, false)
        val ci = Calendar.getInstance()
        val cs = Calendar.getInstance()
        ci.time = Date(now)
        cs.time = Date(lastTime)
        // Compares calendar days in the default time zone; a stored 0 falls in 1970, so the first
        // run never counts as the same day.
        val sameDay = ci.get(Calendar.YEAR) == cs.get(Calendar.YEAR) &&
                ci.get(Calendar.DAY_OF_YEAR) == cs.get(Calendar.DAY_OF_YEAR)
        // Every branch assigns presenter.dialog, so a second run on the same day sets it to null
        // after the dismissal above.
        presenter.dialog = if (!sameDay) {
            // Holds the shown reminder dialog for its callback.
            val dialogRef = Ref.ObjectRef<Dialog?>()
            dialogRef.element = null
            // Flavor ordinal 1 uses plan expiry; otherwise only paid accounts whose userInfo
            // exists with subPlatform other than 1 report enableTime, and every other case gives
            // null.
            val seconds =
                if (manager.flavor.ordinal == 1) {
                    manager.account.plan.getExpireTime()
                } else if (manager.account.payType != PayType.PAY) {
                    null
                } else {
                    val googleAccount = manager.account as GoogleAccount
                    val info = googleAccount.userInfo
                    if (info != null && info.subPlatform != 1) {
                        info.enableTime
                    } else {
                        null
                    }
                }

            // 259200 seconds is three days; the timestamp is saved in this branch and the else
            // branch, so the check repeats only on a later day.
            if (seconds != null && seconds < 259200) {
                AppPrefs.instance.edit(false).run {
                    putLong("renewal_tips_time", System.currentTimeMillis())
                    apply()
                }
                // Zero or negative seconds give an empty string instead of a unit.
                val remainingTime = if (seconds <= 0) {
                    ""
                } else {
                    // Only the largest nonzero unit is shown: 200000 seconds gives 2 days, 7 hours
                    // and 33 minutes, and the text uses just 2 days.
                    val dt = seconds / 86400
                    val hh = seconds % 86400 / 3600
                    val mi = seconds % 86400 % 3600 / 60

                    val context = manager.context!!
                    when {
                        dt > 0 -> context.getString(R.string.pay_tips_unit_day, dt)
                        hh > 0 -> context.getString(R.string.pay_tips_unit_hour, hh)
                        else -> context.getString(R.string.pay_tips_unit_minute, mi)
                    }
                }

                // Expired Google Play accounts get no dialog; other flavors still show it, with an
                // empty time.
                if (remainingTime.isEmpty() && manager.flavor == Flavor.GooglePlay) {
                    null
                } else {
                    // dialogRef is filled only after show returns, so the DeferredAction can reach
                    // the dialog only by reading the reference later.
                    val action = DeferredAction(manager, seconds, dialogRef, refresh)
                    dialogRef.element = PayRemindDialog.show(activity, remainingTime, action)
                    dialogRef.element
                }
            } else {
                AppPrefs.instance.edit(false).run {
                    putLong("renewal_tips_time", System.currentTimeMillis())
                    apply()
                }
                // dialogRef is still null here, so no dialog is stored.
                dialogRef.element
            }
        } else {
            null
        }
    }
}
