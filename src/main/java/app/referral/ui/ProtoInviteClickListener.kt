/*
 * Opens the withdraw screen with the current referrer info, after checks on the account plan.
 */
package app.referral.ui

import android.content.Intent
import android.view.View
import app.account.AccountManager
import app.util.ToastUtil
import com.syvonix.connect.R
import com.syvonix.connect.view.ProtoActivity
import com.syvonix.connect.view.WithdrawActivity

class ProtoInviteClickListener(private val activity: ProtoActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Blocks the action while the user is not signed in.
        if (!AccountManager.instance.account.plan.isVip()) {
            ToastUtil.getInstance().showToastRes(R.string.pc_need_login)
            return
        }
        // A plan with an empty token shows the no-code tip instead of continuing.
        if (AccountManager.instance.account.plan.getToken()
                .isEmpty()
        ) {
            ToastUtil.getInstance().showToastRes(R.string.proto_invite_no_code_tips)
            return
        }

        // Without referrer info the click does nothing.
        activity.refererInfo?.let {
            // Opening the screen is wrapped in runIfLoggedIn, with pc_need_login passed as the
            // message for when it does not run.
            activity.runIfLoggedIn({
                // refererInfo is read again when the block runs, so the screen gets the value
                // current at that moment.
                activity.refererInfo?.let {
                    val intent = Intent()
                    intent.setClass(activity, WithdrawActivity::class.java)
                    intent.putExtra("refer_info", it)
                    activity.startActivity(intent)
                }
            }, R.string.pc_need_login)

        }
    }
}
