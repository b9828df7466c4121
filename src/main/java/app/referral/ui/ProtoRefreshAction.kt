package app.referral.ui

import com.syvonix.connect.view.ProtoActivity

class ProtoRefreshAction(val parent: InviteResultAction) : () -> Unit{
    override fun invoke() {
        ProtoActivity.updateInputInviteCode(parent.parent.parent, false)
    }
}
