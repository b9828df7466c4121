/*
 * Receives an add-favorite result. When the flag is present, it passes the flag with an
 * AddFavoriteRunner to ifTrue, so a missing flag does nothing.
 */
package app.vpn.task

import app.dao.Favorite
import app.hosts.Error

internal class FavoriteResultHandler(val parent: FavoriteParent, val favorite: Favorite) :
        (Pair<Boolean?, Error>) -> Unit {
    override fun invoke(p1: Pair<Boolean?, Error>) {
        val added = p1.first
        if (added != null) {
            ifTrue(added, AddFavoriteRunner(this))
        }
    }
}
