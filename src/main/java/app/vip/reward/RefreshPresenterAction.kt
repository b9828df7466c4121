/*
 * Closes the presenter's dialog, then refreshes its main screen.
 */
package app.vip.reward

class RefreshPresenterAction(val presenter: VpnPresenter) : () -> Unit {
    override fun invoke() {
        presenter.dismissDialog()
        presenter.refreshMain()
    }
}
