/*
 * Loads favourites through the presenter's task and passes the result to a SiteFavoriteMerger
 * built on the same presenter.
 */
package app.vip.reward

class FavoriteLoader(private val presenter: VpnPresenter) : () -> Unit {
    override fun invoke() {
        presenter.vpnTask.loadFavorites(SiteFavoriteMerger(presenter))
    }
}
