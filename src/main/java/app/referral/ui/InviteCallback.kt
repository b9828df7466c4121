/*
 * Receives an invite result pair and passes it, wrapped in InviteResultAction, to the activity's
 * postIfAlive.
 */
package app.referral.ui

import app.hosts.Error
import com.syvonix.connect.view.ProtoActivity

class InviteCallback(val parent: ProtoActivity) : ((Pair<Boolean?, Error>) -> Unit) {

    override fun invoke(result: Pair<Boolean?, Error>) {
        parent.postIfAlive(InviteResultAction(this, result))
    }
    
}
