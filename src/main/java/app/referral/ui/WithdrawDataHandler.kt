/*
 * Takes a withdraw page result pair and passes it, wrapped in a WithdrawListLoader, to the
 * activity's postIfAlive.
 */
package app.referral.ui

import app.hosts.Error
import com.syvonix.connect.view.WithdrawDetailActivity

class WithdrawDataHandler(val activity: WithdrawDetailActivity) : (Pair<Collection<*>?, Error>) -> Unit {
    override fun invoke(result: Pair<Collection<*>?, Error>) {
        activity.postIfAlive(WithdrawListLoader(this, result))
    }
}
