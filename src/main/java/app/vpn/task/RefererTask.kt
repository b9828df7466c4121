/*
 * Submits a withdraw address and a hashed withdraw password to the referer endpoint as a blocking
 * form POST with action 4. It returns the parsed RefererInfo with an Error. Status 1 means no
 * error, and -2 to -5 map to the login, password, password format and address format errors. Any
 * other status is COMMON, as is an unparsed reply. Transport failures become SERVER_ERROR, other
 * exceptions become COMMON, and the trace log is flushed in every case.
 */
package app.vpn.task

import app.core.StringRes
import app.crypto.LocaleInfo
import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.log.LogFlags
import app.log.TraceLog
import app.util.toDigest
import com.pv.common.model.RefererInfo
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.Request

class RefererTask(
        private val useTimeStampKey: Boolean,
        private val campaignKey: String,
        private val address: String
) : (RemoteContext) -> Pair<RefererInfo?, Error> {

    override fun invoke(p1: RemoteContext): Pair<RefererInfo?, Error> {
        val traceLogger = TraceLog(LogFlags.enabled,
                LogFlags.tagPrefix + '_' + "RefererTask", "addAddress")

        var result: RefererInfo? = null
        val connectionError: Ref.ObjectRef<Error> = Ref.ObjectRef<Error>().apply {
            element = Error.NO_ERROR
        }

        val campaignUrl = p1.buildUrl("/vpn/fb/referer")
        traceLogger.logLazy {
            campaignUrl
        }

        try {
            // nt is the current Unix time in seconds, truncated to Int; it is sent in the form
            // and, in one branch, mixed into the key.
            val nt = (System.currentTimeMillis() / 1000).toInt()
            // When useTimeStampKey is true the campaign key is used as is. Otherwise its lowercase
            // digest is joined with the country tag and nt, so with nt 1000 the key is digest +
            // tag + "1000".
            val key = if (useTimeStampKey) {
                campaignKey
            } else {
                campaignKey.toDigest().toLowerCase() + LocaleInfo.countryTag + nt
            }
            // Either way the key is digested once more and lowercased before it is sent as
            // withdraw_pass.
            val md5RefKey = key.toDigest().toLowerCase()

            val formData = FormBody.Builder().apply {
                add("unique_id", p1.getClientId(false))
                add("action", "4")
                add("withdraw_pass", md5RefKey)
                add("withdraw_address", address)
                add("nt", nt.toString())
            }.build()

            traceLogger.logLazy { p1.toString() }
            traceLogger.logLazy { useTimeStampKey.toString() }
            traceLogger.logLazy { md5RefKey }
            traceLogger.logLazy { address }
            traceLogger.logLazy { this.toString() }
            traceLogger.logLazy(ActionFourLabel)
            traceLogger.logLazy(NtLogMessage(nt))

            val request = Request.Builder().run {
                url(campaignUrl)
                method("POST", formData)
                build()
            }
            val response = p1.endpoint.newCall(request).execute().body

            // An absent body is passed to the parser as an empty string.
            val json = if (response != null) {
                response.string()
            } else {
                ""
            }
            traceLogger.logLazy { json }

            result = RefererInfo.parse(json)
            // A null result counts as status -1 and so falls to the COMMON branch.
            when (result?.status ?: -1) {
                -2 -> connectionError.element = Error(ErrorCode.REFER_NEED_LOGIN,
                        detail = StringRes.please_login_before_action)
                -3 -> connectionError.element = Error(ErrorCode.REFER_PWD_ERROR,
                        detail = StringRes.withdraw_pwd_error)
                -4 -> connectionError.element = Error(ErrorCode.WITHDRAW_PWD_FORMAT_ERROR,
                        detail = StringRes.withdraw_pwd_format_error)
                -5 -> connectionError.element = Error(ErrorCode.WITHDRAW_ADDRESS_FORMAT_ERROR,
                        detail = StringRes.withdraw_address_format_error)
                // Only status 1 clears the error; 0 or any unlisted code becomes COMMON.
                1 -> connectionError.element = Error.NO_ERROR
                else -> connectionError.element = Error(ErrorCode.COMMON)
            }
        } catch (e: IOException) {
            connectionError.element = Error(ErrorCode.SERVER_ERROR, e.message.toString())
        } catch (e: Exception) {
            connectionError.element = Error(ErrorCode.COMMON, e.message.toString())
        }

        traceLogger.logLazy { connectionError.element.toString() }
        traceLogger.flush()

        // result stays null if the call or the parse throws. Otherwise it is returned even when
        // its status set an error.
        return Pair(result, connectionError.element)
    }
}
