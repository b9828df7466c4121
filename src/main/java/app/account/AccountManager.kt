/*
 * Central account hub. It holds the current account and sends account events to per-event listener
 * lists. It also refreshes user info from the remote source and unbinds devices. Listener
 * registration, removal and dispatch all go through AppExecutor's runOnMainThread. refreshUser
 * stores fetched info through the account's saveGrade. unbind chains a bind request, a user
 * refresh, a toast and an event notification. One lazily built instance is exposed through several
 * equivalent accessors.
 */
package app.account

import app.log.LogFormatter
import android.content.Context
import android.util.Log
import app.hosts.ErrorCode
import app.log.LogFlags
import app.log.SceneLog
import app.log.TraceLog
import app.util.AppExecutor
import app.util.ToastUtil
import app.vpn.service.BindRepository
import app.vpn.service.VpnCodes

class AccountManager {

    /**
     * Must be set before notifyEvent dispatches or refreshUser completes, or reading it throws;
     * refreshUser also casts it to BaseAccount.
     */
    lateinit var account: AccountProvider
        /**
         * Renamed so the generated setter does not clash on the JVM with the explicit setAccount
         * function below.
         */
        @JvmName("assignAccount") set
    var context: Context? = null
    var flavor: Flavor = Flavor.MainLand
    var remote: UserRemote = UserRemote.Unset

    fun setAccount(account: AccountProvider) {
        this.account = account
    }

    /**
     * Each event maps to its callbacks in registration order; an event with no entry is skipped
     * when notified.
     */
    private val listeners =
        mutableMapOf<AccountEvent, MutableList<(AccountProvider, AccountEvent, AuthResult) -> Unit>>()

    /**
     * JvmOverloads gives Java callers a single-argument form that sends AuthResult.NONE.
     */
    @JvmOverloads
    fun notifyEvent(event: AccountEvent, result: AuthResult = AuthResult.NONE) {
        // Kept as a lambda so the string is only formatted when logging is enabled.
        val message = { "notify account: $event  ->  ${result.status}  ->  ${result.message}" }
        if (LogFlags.enabled) {
            Log.d("${LogFlags.tagPrefix}_ACCOUNT_Proto", LogFormatter.format(message))
        }
        // The account is read inside the posted block, so listeners get the value current at
        // dispatch time, not at call time.
        AppExecutor.instance.runOnMainThread {
            listeners[event]?.forEach {
                it(account, event, result)
            }
        }
    }

    fun updateListeners(
        types: Array<out AccountEvent>,
        listener: (AccountProvider, AccountEvent, AuthResult) -> Unit,
        add: Boolean
    ) {
        // Changes are applied through runOnMainThread, the same path notifyEvent uses to read the
        // map.
        AppExecutor.instance.runOnMainThread {
            types.forEach { t ->
                if (add) {
                    // Appends to an existing list or creates one; registering the same lambda
                    // twice makes it fire twice per event.
                    listeners[t]?.add(listener) ?: run {
                        val newListeners = mutableListOf(listener)
                        listeners[t] = newListeners
                    }
                } else {
                    // Removes only the first matching instance; unknown events or listeners are
                    // ignored.
                    listeners[t]?.remove(listener)
                }
            }
        }
    }

    /**
     * Reports true only when the call returns NO_ERROR with non-null info, after saveGrade stores
     * it; an error code or null info reports false and leaves the account unchanged.
     */
    fun refreshUser(loading: Boolean, listener: (Boolean) -> Unit) {
        remote.getUserInfo(loading) { pair ->
            val info = pair.first
            if (pair.second.code == ErrorCode.NO_ERROR) {
                if (info == null) {
                    listener(false)
                } else {
                    (account as BaseAccount).saveGrade(info)
                    listener(true)
                }
            } else {
                listener(false)
            }
        }
    }

    fun unbind(logout: Boolean) {
        // The logout flag decides everything here: UNBIND_SELF or UNBIND_OTHERS, the toast
        // strings, and whether SIGNOUT or UNBIND_ALL is sent.
        val mode = if (logout) BindRepository.BindMode.UNBIND_SELF else BindRepository.BindMode.UNBIND_OTHERS
        SceneLog.recordValue(VpnCodes.ResultType.USE_LOGIN, "SO", mode.value.toString())
        remote.bindDevice(mode, "") { pair ->
            val toastId = if (logout)
                R.string.logout_success
            else R.string.unbind_success
            val failId = if (logout)
                R.string.logout_failed
            else R.string.unbind_failed
            val event = if (logout)
                AccountEvent.SIGNOUT
            else AccountEvent.UNBIND_ALL

            // Records the bind result code, error code and status code joined by dashes; a null
            // bind result shows as "null".
            SceneLog.recordValue(VpnCodes.ResultType.USE_LOGIN, "u", "${pair.first?.code}-${pair.second.code}-${pair.second.statusCode}")

            // Both the error code and the bind result must report success. After that, the user
            // refresh decides which toast and result code follow.
            if (pair.second.code == ErrorCode.NO_ERROR && pair.first == BindRepository.BindResult.SUCCESS) {
                refreshUser(false) { success ->
                    if (success) {
                        ToastUtil.instance.showToastRes(toastId)
                        notifyEvent(event, AuthResult(AuthResult.ResultCode.SUCCESS, ""))
                        val message = { "unbind success with logout:$logout" }
                        if (LogFlags.enabled) {
                            Log.d("${LogFlags.tagPrefix}_ACCOUNT_Proto", LogFormatter.format(message))
                        }
                    } else {
                        ToastUtil.instance.showToastRes(failId)
                        notifyEvent(event, AuthResult(AuthResult.ResultCode.FAILED, ""))
                        val message = { "unbind failed for unbind error:$logout - ${pair.second} - ${pair.first}" }
                        if (LogFlags.enabled) {
                            Log.d("${LogFlags.tagPrefix}_ACCOUNT_Proto", LogFormatter.format(message))
                        }
                    }
                }
            } else {
                // A failed bind skips the refresh and sends the same event with FAILED.
                ToastUtil.instance.showToastRes(failId)
                notifyEvent(event, AuthResult(AuthResult.ResultCode.FAILED, ""))
                val message = { "unbind failed for unbind error:$logout -  ${pair.second} - ${pair.first}" }
                if (LogFlags.enabled) {
                    Log.d("${LogFlags.tagPrefix}_ACCOUNT_Proto", LogFormatter.format(message))
                }
            }
        }
    }

    companion object {

        /**
         * Renamed getter avoids clashing on the JVM with the explicit getInstance function.
         */
        @get:JvmName("instanceValue")
        val instance: AccountManager by lazy { AccountManager() }
        @JvmStatic
        fun getInstance() = instance
        fun instance() = instance
        fun get() = instance
        val holder get() = instance
    }
}
