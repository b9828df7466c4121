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
         * NONE is always null, and success carries an empty message.
         */
        val NONE: AuthResult? = null
        val success: AuthResult =
            AuthResult(ResultCode.SUCCESS, "")
    }
}
