package app.vip.reward

import c.k.b.a.c.p.i

class OwnerBooleanAction(private val owner: LinePromptAction) : (Boolean) -> Unit {
    override fun invoke(unlocked: Boolean) {
        if (unlocked) {
            // The subscription check runs first, and only for prompts built with checkPaid.
            if (owner.checkPaid) {
                VpnPresenter.checkSubscription(owner.presenter)
            }
            val site = i.q0(owner.presenter)
            owner.presenter.connectSite(site)
        }
    }
}
