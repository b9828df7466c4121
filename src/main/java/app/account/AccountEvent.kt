/*
 * Enumerates the account events passed to AccountManager.notifyEvent, such as grade changes.
 */
package app.account

enum class AccountEvent {
    SIGNIN,
    SIGNOUT,
    UNBIND_ALL,
    GRADE_CHANGE,
    ACCOUNT_SYNC_SUCCESS,
    STOP_VPN,
    PAY_FEEDBACK,
    PAY_RESULT
}
