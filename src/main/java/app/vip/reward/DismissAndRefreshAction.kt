/*
 * A no-argument action, bound to one VpnPresenter, that dismisses and refreshes when invoked.
 */
package app.vip.reward

class DismissAndRefreshAction(val presenter: VpnPresenter) : () -> Unit {
    override fun invoke() {
        // Closes the presenter's dialog before the main view refreshes.
        presenter.dismissDialog()
        presenter.refreshMain()
    }
}
