/*
 * Reads the status field of a JSON reply and sets successFlag for any 2xx value; otherwise it
 * stores an error in resultRef. Neither ref is reset on the other path.
 */
package app.vpn.task

import app.hosts.ErrorCode
import app.hosts.Error
import kotlin.jvm.internal.Ref
import org.json.JSONObject

internal class GooglePayStatusCheck(
    val body: String,
    val successFlag: Ref.BooleanRef,
    val resultRef: Ref.ObjectRef<Error?>
) : () -> Unit {
    override fun invoke() {
        try {
            val jsonBody = JSONObject(body)
            // A missing status becomes -1, so {} ends in GOOGLE_PAY_CHECK_FAILED, while a body
            // that is not JSON lands in the COMMON branch.
            val code = jsonBody.optInt("status", -1)
            when (code) {
                in 200..299 -> {
                    successFlag.element = true
                }
                else -> {
                    resultRef.element = Error(
                        ErrorCode.GOOGLE_PAY_CHECK_FAILED, ""
                    )
                }
            }
        } catch (e2: Exception) {
            resultRef.element = Error(
                ErrorCode.COMMON, e2.message ?: ""
            )
        }
    }
}
