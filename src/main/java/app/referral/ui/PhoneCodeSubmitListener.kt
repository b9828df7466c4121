package app.referral.ui

import android.view.View
import app.common.ViewUtils
import app.dialog.DialogHelper
import app.hosts.CycleRequest
import app.ui.dialog2.LoadingDialog
import app.vpn.task.RefererApi
import com.syvonix.connect.view.ProtoActivity

/**
 * Prompts for a code and submits it with bindReferCode, and InviteCallback handles the result.
 */
class PhoneCodeSubmitListener(private val activity: ProtoActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        DialogHelper.showPositiveInputDialog(activity) { code ->
            if (code.isNotEmpty()) {
                LoadingDialog.show(activity, false)
                val request = (ViewUtils.refererApi(activity) as RefererApi).bindReferCode(code, false)
                (request as CycleRequest<Boolean>).request(InviteCallback(activity))
            }
        }
    }
}
