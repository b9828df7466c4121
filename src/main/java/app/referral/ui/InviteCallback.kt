package app.referral.ui

import app.hosts.Error
import com.syvonix.connect.view.ProtoActivity

class InviteCallback(val parent: ProtoActivity) : ((Pair<Error, *>) -> Unit) {

    override fun invoke(result: Pair<Error, *>) {
        parent.postIfAlive(InviteResultAction(this, result))
    }
    
}
