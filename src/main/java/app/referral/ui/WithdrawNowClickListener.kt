/*
 * Validates a withdrawal typed on WithdrawActivity and, if it passes, asks for a password and
 * sends the request. The click checks, in order: refer info is loaded, a withdraw address is set,
 * an amount is typed, the amount converts by the chosen currency's rate, the converted amount is
 * within info.canbeWithdrawAmount(), and it reaches CurrencyFormatter.baseRate. Only then does it
 * open PasswordDialog on the main thread, with a callback that carries the converted amount. The
 * result comes back through postIfAlive. A failure shows a toast, while a success posts
 * ReferInfoHolder and closes the screen.
 */
package app.referral.ui

import android.view.View
import app.dialog.PasswordDialog
import app.vpn.env.ReferInfoHolder
import app.ui.dialog2.LoadingDialog
import app.util.AppExecutor
import app.util.CurrencyFormatter
import app.util.ToastUtil
import app.vpn.task.RefererApi
import com.syvonix.connect.R
import com.syvonix.connect.view.WithdrawActivity
import com.pv.common.model.RefererInfo
import org.greenrobot.eventbus.EventBus

/**
 * info supplies the withdrawable limit. The refer info, amount field and currency are read from
 * activity at click time.
 */
class WithdrawNowClickListener(private val activity: WithdrawActivity, private val info: RefererInfo) : View.OnClickListener{

    override fun onClick(v: View?) {
        // With no refer info loaded yet, the click does nothing.
        val referInfo = activity.referInfo ?: return
        if (referInfo.withdrawAddress.isEmpty()) {
            ToastUtil.instance.showToastRes(R.string.withdraw_for_address_empty_tips)
            return
        }
        val str = activity.inputWithdrawAmount.editableText.toString()
        // Blank input that is not empty, such as spaces, fails toFloat below and returns silently.
        if (activity.inputWithdrawAmount.editableText.toString().isEmpty()) {
            ToastUtil.instance.showToastRes(R.string.withdraw_price_hint)
            return
        }
        try {
            // Text that is not a number, such as "12a", throws here, and the catch returns without
            // a toast.
            val parseDouble: Float = str.toFloat()

            // Convert the entered amount with the rate of the chosen currency
            val currencySignal = activity.currencySignal
            // For example, 100 HKD at an hkdRate of 0.9 gives 90. The third symbol passes
            // unchanged. An unknown symbol or a non-positive rate gives -1, which always fails the
            // minimum check.
            val parseDouble2 = when (currencySignal) {
                "HKD" -> {
                    val rate = CurrencyFormatter.hkdRate
                    if (rate <= 0f) -1f else parseDouble * rate
                }
                "$" -> {
                    val rate = CurrencyFormatter.usdRate
                    if (rate <= 0f) -1f else parseDouble * rate
                }
                "\uffe5" -> parseDouble
                else -> -1f
            }

            // The limit is in yuan, so it is checked on the converted amount (a cent of rounding
            // is allowed).
            if (parseDouble2 > info.canbeWithdrawAmount() + 0.01f) {
                ToastUtil.instance.showToastRes(R.string.withdraw_amount_error)
                return
            }

            val baseRate = CurrencyFormatter.baseRate
            // The converted amount divided by baseRate must reach 1. For example, 90 / 100 = 0.9
            // is rejected. A non-positive baseRate always rejects.
            if ((if (baseRate <= 0f) -1f else parseDouble2 / baseRate) < 1f) {
                ToastUtil.instance.showToastRes(R.string.withdraw_amount_small_error)
                return
            }

            // The outer lambda runs at once with the converted amount. It yields the password
            // callback for PasswordDialog, so the converted value, not the typed one, is sent.
            val run = { amount: Float ->
                { inputPassWord: String ->
                    if (inputPassWord.isNotEmpty()) {
                        // The loading dialog shows before the length check, so each branch below
                        // dismisses it.
                        LoadingDialog.show(activity, false)
                        // Only a 6-character password starts a request. An empty one does nothing.
                        if (inputPassWord.length != 6) {
                            LoadingDialog.dismissCurrent()
                            ToastUtil.instance.showToastRes(R.string.withdraw_password_tips)
                        } else {
                            RefererApi.withdraw(inputPassWord, amount, false)
                                    .execute {
                                        // The result is handled inside activity.postIfAlive, where
                                        // the loading dialog and toasts are updated.
                                        activity.postIfAlive {
                                            LoadingDialog.dismissCurrent()
                                            // Ordinal 0 of the result code counts as success, and
                                            // any other code is a failure.
                                            if (it.second.code.ordinal != 0) {
                                                val detail = it.second.detail
                                                // A positive detail is used as a string resource id.
                                                if (detail > 0) {
                                                    ToastUtil.instance.showToastRes(detail)
                                                } else {
                                                    ToastUtil.instance.showToastRes(R.string.withdraw_failed_tips)
                                                }
                                            } else if (it.first != null) {
                                                (ToastUtil.instance.showToastRes(R.string.withdraw_success_tips))
                                                // The updated info is posted to listeners before
                                                // this screen finishes.
                                                EventBus.getDefault().post(ReferInfoHolder(it.first!!))
                                                activity.finish()
                                            } else {
                                                ToastUtil.instance.showToastRes(R.string.withdraw_failed_tips)
                                            }
                                        }
                                    }
                        }
                    }
                }
            }.invoke(parseDouble2)

            // The dialog is shown on the main thread and calls run's result with the typed
            // password.
            AppExecutor.runOnMainThread(PasswordDialog(activity, run))
        } catch (unused: Exception) {
            return
        }
    }
}
