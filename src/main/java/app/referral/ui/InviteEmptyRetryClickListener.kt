/*
 * Retry button for a failed first load of invited orders: hides the warning, shows a loading
 * dialog and starts the load again.
 */
package app.referral.ui

import android.view.View
import app.ui.dialog2.LoadingDialog
import com.syvonix.connect.view.InviteDetailActivity

class InviteEmptyRetryClickListener(private val parent: InviteListUpdateAction) : View.OnClickListener {

    override fun onClick(view: View) {
        // parent.parent is the InviteListResultHandler that built the update action, and its
        // activity is the invite detail screen.
        val activity = parent.parent.activity
        activity.warnView.setVisibility(View.GONE)
        // InviteListUpdateAction dismisses the current loading dialog when it runs.
        LoadingDialog.show(parent.parent.activity, false)
        InviteDetailActivity.loadInviteOrders(parent.parent.activity)
    }
}
