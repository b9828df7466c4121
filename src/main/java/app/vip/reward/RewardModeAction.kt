/*
 * Shows the reward VIP dialog, first reporting a disconnected status to the presenter when mode is
 * 0.
 */
package app.vip.reward

class RewardModeAction(private val owner: VpnPresenter, private val mode: Int) : () -> Unit {
    override fun invoke() {
        if (mode == 0) {
            owner.notifyConnectStatus(false)
        }
        owner.showRewardVipDialog()
    }
}
