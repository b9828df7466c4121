/*
 * Lazily creates two account observers: an empty one exposed as remoteAccount and a default one
 * returned by getLocalAccount.
 */
package app.account

object AccountHolder {

    val remoteAccount: AccountObserver by lazy { EmptyAccount() }
    private val localAccount: Lazy<AccountObserver> = lazy {

        DefaultAccountObserver()
    }

    fun getLocalAccount(): AccountObserver {
        return localAccount.value
    }
}
