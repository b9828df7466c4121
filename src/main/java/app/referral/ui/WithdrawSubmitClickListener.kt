/*
 * Validates the verify code and a six-character withdraw password from the activity's inputs, then
 * shows a loading dialog and sends a reset-password request. The result is moved to the main
 * thread and handled by PwdResetCallback, which dismisses the dialog and shows the outcome. Each
 * failed check shows its own toast and returns before any request is sent.
 */
package app.referral.ui

import android.view.View
import android.widget.EditText
import app.hosts.Error
import app.vpn.task.ResetPasswordAction
import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import com.syvonix.connect.view.WithdrawPwdActivity
import app.hosts.CycleRequest
import app.util.AppExecutor
import com.syvonix.connect.R

class WithdrawSubmitClickListener(private val activity: WithdrawPwdActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The verify code is checked first, then the password.
        val verifyCode = activity.findViewById<EditText>(R.id.input_verify_code)!!.editableText.toString()
        if (verifyCode.isEmpty()) {
            ToastUtil.instance.showToastRes(R.string.pwd_input_verify_code_hint)
            return
        }
        val pwd = activity.findViewById<EditText>(R.id.withdraw_pwd)!!.editableText.toString()
        if (pwd.isEmpty()) {
            ToastUtil.instance.showToastRes(R.string.input_password_tips)
            return
        }
        val pwdLen = pwd.length
        // Length is counted in chars: "12345" and "1234567" are rejected, and only exactly six
        // passes.
        if (pwdLen != 6) {
            ToastUtil.instance.showToastRes(R.string.withdraw_password_tips)
            return
        }
        // Shown only after every check passes; PwdResetCallback dismisses it when the result
        // arrives, if the activity is still alive.
        LoadingDialog.show(activity, false)
        // Forwards the result through runOnMainThread, so PwdResetCallback's dialog, toast and
        // finish calls happen on the main thread.
        class WithdrawPwdCallback(private val outer: WithdrawPwdActivity) : (Pair<*, Error?>) -> Unit {
            override fun invoke(result: Pair<*, Error?>) {
                AppExecutor.instance.runOnMainThread(PwdResetCallback(outer, result))
            }
        }
        val request = ResetPasswordAction(pwd, verifyCode)
        CycleRequest(request, false).execute(WithdrawPwdCallback(activity))
    }
}
