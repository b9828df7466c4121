/*
 * Refreshes user info with loading on and logs the outcome via SyncStateLogger.
 */
package app.account

class ForceSyncAction(private val manager: AccountManager) : () -> Unit {

    override fun invoke() {
        manager.refreshUser(true, SyncStateLogger.instance)
    }
}
