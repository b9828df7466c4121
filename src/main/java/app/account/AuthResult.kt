package app.account

open class AuthResult(
    open val status: ResultCode,
    open val message: String
) {
    enum class ResultCode {
        SUCCESS,
        FAILED
    }

    companion object {
        /**
         * The result sent with events that carry none; success carries an empty message too.
         */
        @JvmField
        val NONE: AuthResult = AuthResult(ResultCode.SUCCESS, "")
        val success: AuthResult =
            AuthResult(ResultCode.SUCCESS, "")
    }
}
