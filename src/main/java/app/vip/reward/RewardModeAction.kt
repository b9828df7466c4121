package app.vip.reward

class RewardModeAction(private val owner: PresenterHolder, private val mode: Int) : () -> Unit {
    override fun invoke() {
        // Mode 0 first reports not connected; every mode shows the reward VIP dialog.
        if (mode == 0) {
            VpnPresenter.notifyConnectStatus(owner.presenter, false)
        }
        VpnPresenter.showRewardVipDialog(owner.presenter)
    }
}
