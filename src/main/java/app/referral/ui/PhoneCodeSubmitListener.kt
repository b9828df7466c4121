/*
 * Click handler that asks for a referral code in a dialog and binds it to the account.
 */
package app.referral.ui

import android.view.View
import app.dialog.InviteCodeDialog
import app.ui.dialog2.LoadingDialog
import app.vpn.task.RefererApi
import com.syvonix.connect.view.ProtoActivity

class PhoneCodeSubmitListener(private val activity: ProtoActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The dialog is built with the code callback and then invoked at once through the trailing
        // ().
        InviteCodeDialog(activity) { code ->
            if (code.isNotEmpty()) {
                LoadingDialog.show(activity, false)
                // InviteCallback receives the result of binding the code.
                RefererApi.bindReferCode(code, false).execute(InviteCallback(activity))
            }
        }()
    }
}
