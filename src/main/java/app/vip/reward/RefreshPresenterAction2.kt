package app.vip.reward

class RefreshPresenterAction2(val presenter: VpnPresenter) : () -> Unit {
    override fun invoke() {
        // Closes the presenter's dialog before the main view refreshes.
        presenter.dismissDialog()
        presenter.refreshMain()
    }
}
