/*
 * Receives a page of invited orders with its error and passes it to the main thread for display.
 */
package app.referral.ui

import app.hosts.Error
import app.util.AppExecutor
import com.syvonix.connect.view.InviteDetailActivity
import com.pv.common.model.InviteOrderItem

class InviteListResultHandler(val activity: InviteDetailActivity) : Function1<Pair<List<InviteOrderItem>?, Error>, Unit> {
    override fun invoke(result: Pair<List<InviteOrderItem>?, Error>) {
        // A destroyed screen gets no update, so no view of a finished activity is touched.
        if (!activity.isDestroyed) {
            val executor = AppExecutor.instance
            // The update touches views, so it must run on the main thread whatever thread
            // delivered the result.
            executor.runOnMainThread(InviteListUpdateAction(this, result))
        }
    }
}
