package app.account.login

class LoginFailureMessage(private val source: c.i.a.a.i?) : () -> String {
    override fun invoke(): String {
        // The text is built only when requested. A null source prints as null.
        return "hand login failed:  ${source?.l}"
    }
}
