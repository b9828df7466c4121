package app.referral.ui

import app.vpn.task.RefererApi
import app.referral.ui.WithdrawDataHandler
import com.syvonix.connect.view.WithdrawDetailActivity

class WithdrawDetailLoadMoreListener(
    private val activity: WithdrawDetailActivity
) : c.j.a.h.c_2 {
    override fun a() {
        // Pages from the last loaded item's opId, or an empty anchor when nothing is loaded yet.
        // Asks for ten items.
        val anchor = if (activity.adapterOf.items.isEmpty()) {
            ""
        } else {
            activity.adapterOf.items[activity.adapterOf.items.size - 1].opId
        }
        RefererApi.getWithdrawList(
            anchor,
            10,
            false
        ).callback(WithdrawDataHandler(activity))
    }
}
