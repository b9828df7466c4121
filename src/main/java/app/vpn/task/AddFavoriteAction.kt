/*
 * Adds the handler's favorite to its parent's in-memory list, then stores it through FavoriteDao.
 */
package app.vpn.task

import app.dao.FavoriteDao

internal class AddFavoriteAction(private val parent: AddFavoriteRunner) : () -> Unit {
    override fun invoke() {
        val handler = parent.parent
        handler.parent.favorites.add(handler.favorite)
        FavoriteDao.insert(parent.parent.favorite)
    }
}
