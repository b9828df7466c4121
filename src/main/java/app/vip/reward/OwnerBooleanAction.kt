/*
 * Retries a connection for a LinePromptAction once unlocked: on true it rechecks the subscription
 * when checkPaid is set, then connects to the current site; false does nothing.
 */
package app.vip.reward

import app.util.ViewUtils
import app.util.currentSite

class OwnerBooleanAction(private val owner: LinePromptAction) : (Boolean) -> Unit {
    override fun invoke(unlocked: Boolean) {
        if (unlocked) {
            if (owner.checkPaid) {
                owner.presenter.checkSubscription()
            }
            val site = ViewUtils.currentSite(owner.presenter)
            owner.presenter.connectSite(site)
        }
    }
}
