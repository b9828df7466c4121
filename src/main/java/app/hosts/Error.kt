/*
 * Carries an ErrorCode, an optional message, a status code defaulting to 200 and a detail
 * defaulting to -1.
 */
package app.hosts

class Error @JvmOverloads constructor(
    val code: ErrorCode,
    val msg: String = "",
    val statusCode: Int = 200,
    val detail: Int = -1
) {

    override fun toString(): String {
        return "Error [${code} -> ${statusCode} -> ${msg}]"
    }

    companion object {
        val NO_ERROR: Error by lazy { Error(ErrorCode.NO_ERROR, "") }
        fun default() = NO_ERROR
    }
}
