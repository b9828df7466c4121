/*
 * Asks the server to change the withdrawal password, given the new password and a verification
 * code, and reports whether it worked. It posts the client id, action 6, the lowercased digest of
 * the password and the code to the referer endpoint. The JSON status in the reply is then mapped
 * to an Error. Every failure becomes an Error instead of a thrown exception, so the caller always
 * gets a success flag paired with that error.
 */
package app.vpn.task

import app.core.StringRes
import app.log.LogFlags
import app.log.TraceLog
import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.Request
import app.util.toDigest
import unnamed.WithdrawLogSupplier2
import java.io.IOException
import org.json.JSONObject

internal class ResetPasswordAction(
    private val withdrawPassword: String,
    private val verifyCode: String
) : (RemoteContext) -> Pair<Boolean, Error> {
    override fun invoke(ctx: RemoteContext): Pair<Boolean, Error> {
        val trace = TraceLog(LogFlags.traceMode, "${LogFlags.tagPrefix}_RefererTask", "resetPwd")
        val error = Ref.ObjectRef<Error>()
        error.element = Error.default()
        val endpoint = ctx.buildUrl("/vpn/fb/referer")
        trace.logLazy(WithdrawLogSupplier2(0, endpoint))
        try {
            val body = FormBody.Builder()
                .apply {
                    add("unique_id", ctx.getClientId(false))
                    // 更新提领密码参数
                    add("action", "6")
                    // Only the lowercased digest of the password is sent, never the plain text.
                    add("withdraw_pass", withdrawPassword.toDigest().toLowerCase())
                    add("verify_code", verifyCode)
                }.build()

            trace.logLazy(WithdrawLogSupplier2(1, ctx))
            trace.logLazy(WithdrawLogSupplier2(2, this))
            trace.logLazy(WithdrawLogSupplier2(3, this))
            trace.logLazy(ActionSixLog)
            val request = Request.Builder()
                .url(endpoint)
                .method("POST", body)
                .build()
            val response = ctx.endpoint.newCall(request).execute()
            val str = response.body?.string() ?: ""

            trace.logLazy(WithdrawLogSupplier2(4, str))
            // A reply that is not JSON, including an empty body, throws here and lands in the
            // general Exception branch as COMMON.
            val obj = JSONObject(str)
            // A missing status reads as -1, which falls through to the else branch as COMMON.
            val status = obj.optInt("status", -1)
            // Status 1 means success. Status -2 means the user must log in first, -3 means a wrong
            // verification code, and -4 means a bad password format.
            error.element = when (status) {
                1 -> Error.default()
                -2 -> {
                    Error(ErrorCode.REFER_NEED_LOGIN, detail = StringRes.please_login_before_action)
                }
                -3 -> {
                    Error(
                        code = ErrorCode.VERIFY_CODE_ERROR,
                        detail = StringRes.verify_code_error
                    )
                }
                -4 -> {
                    Error(
                        code = ErrorCode.WITHDRAW_PWD_FORMAT_ERROR,
                        detail = StringRes.withdraw_pwd_format_error
                    )
                }
                else -> Error(ErrorCode.COMMON)
            }
        } catch (e: IOException) {
            error.element = Error(ErrorCode.SERVER_ERROR, e.message.toString())
        } catch (e: Exception) {
            error.element = Error(ErrorCode.COMMON, e.message.toString())
        }
        trace.logLazy(WithdrawLogSupplier2(5, error))
        trace.flush()
        // The flag is true only when the error still equals the default. For example, status 1
        // gives true with the default error, while status -3 gives false with VERIFY_CODE_ERROR.
        return (error.element == Error.default()) to error.element
    }

}
