/*
 * Gives a fixed log line for a login that reported success without returning a user.
 */
package app.account.login

object LoginSuccessMessage : () -> String {
    override fun invoke(): String {
        return "hand login success but user is null"
    }
}
