/*
 * Hands AddFavoriteAction, built with this runner, to AppExecutor.executeSingle.
 */
package app.vpn.task

import app.util.AppExecutor

internal class AddFavoriteRunner(val parent: FavoriteResultHandler) : () -> Unit {
    override fun invoke() {
        AppExecutor.executeSingle(AddFavoriteAction(this))
    }

}
