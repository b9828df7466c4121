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
        // Blocks the action only when the plan requires login and the user is not logged in.
        if (AccountManager.getInstance().account.plan.isLoginRequired() && !AccountManager.getInstance().account.plan.isLoggedIn()) {
            ToastUtil.getInstance().showToastRes(R.string.pc_need_login)
            return
        }
        // An empty invite code stops the action with a tip toast.
        if (AccountManager.getInstance().account.plan.inviteCode()
                .isEmpty()
        ) {
            ToastUtil.getInstance().showToastRes(R.string.proto_invite_no_code_tips)
            return
        }

        // Nothing happens without referer info. It is read again inside the callback, which may
        // run later, when the value could be null.
        activity.refererInfo?.let {
            activity.runIfLoggedIn({
                activity.refererInfo?.let {
                    val intent = Intent()
                    intent.setClass(activity, WithdrawActivity::class.java)
                    // This extra key must match the key WithdrawActivity reads.
                    intent.putExtra("refer_info", it)
                    activity.startActivity(intent)
                }
            }, R.string.pc_need_login)

        }
    }
}
