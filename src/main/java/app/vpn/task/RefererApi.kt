/*
 * A client for the referral service. Every task here POSTs a form to the one path
 * "/vpn/fb/referer", and the action field tells the requests apart. RefererApi fulfils
 * VpnEventListener by wrapping a task in a CycleRequest together with the caller's forceUpdate
 * flag; the HTTP work happens only inside the task's invoke, which receives a RemoteContext. Each
 * invoke follows the same order: build the URL, add unique_id from getClientId(false) and the
 * action, execute the call, read the body as a string, parse it, and map status 1 to
 * Error.NO_ERROR and other statuses to specific errors. A caught IOException becomes SERVER_ERROR
 * and any other Exception becomes COMMON, so callers get a Pair of payload and Error instead of
 * those exceptions.
 */
package app.vpn.task

import app.core.StringRes
import app.crypto.LocaleInfo
import app.hosts.CycleRequest
import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.vpn.service.VpnEventListener
import app.log.LogFlags
import app.log.TraceLog
import app.util.toDigest
import unnamed.ErrorLogSupplier
import unnamed.OpLogSupplier
import unnamed.ReferrerLogSupplier
import unnamed.ReportLogSupplier
import unnamed.RequestTraceMessage
import unnamed.UniqueIdLogSupplier
import unnamed.WithdrawLogSupplier
import com.pv.common.model.InviteOrderInfo
import com.pv.common.model.InviteOrderItem
import com.pv.common.model.RefererInfo
import com.pv.common.model.WithdrawDetailList
import com.pv.common.model.WithdrawItemInfo
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

/**
 * The HTTP work lives in the tasks' invoke methods, not in these overrides. Tasks with no
 * arguments are shared singletons, which works because all their working values are locals. Tasks
 * with arguments are built fresh for each call.
 */
object RefererApi : VpnEventListener {

    /**
     * Sends action 1 and parses the reply with RefererInfo.parse. Status -2 maps to
     * REFER_NEED_LOGIN and -3 to REFER_GENERATE_CODE_FREQUENT. Any other non-1 value, including a
     * null parse result read as -1, maps to REFER_FAILED.
     */
    private object GenerateReferCodeTask : (RemoteContext) -> Pair<RefererInfo?, Error> {


        override fun invoke(remoteContext: RemoteContext): Pair<RefererInfo?, Error> {
            var info: RefererInfo? = null
            val logger = TraceLog(LogFlags.ENABLED, LogFlags.tagPrefix + '_' + "RefererTask", "generateReferCode")
            var error: Error = Error.NO_ERROR
            val url = remoteContext.buildUrl("/vpn/fb/referer")
            logger.logLazy(ErrorLogSupplier(0, url))
            try {
                val form = FormBody.Builder()
                val uniqueId = remoteContext.getClientId(false)

                // add unique_id
                form.add("unique_id", uniqueId)

                // add action
                form.add("action", "1")

                val body = form.build()
                logger.logLazy(ErrorLogSupplier(1, remoteContext))
                logger.logLazy(ActionOneLabel)

                val request = Request.Builder().url(url).method("POST", body).build()
                val service = remoteContext.endpoint.newCall(request)

                val response = service.execute()
                // A null body becomes an empty string, so the parse step still runs and decides
                // the outcome rather than the read failing on null.
                val respString = response.body?.string() ?: ""
                logger.logLazy(ErrorLogSupplier(2, respString))
                // info is assigned before the status is checked, so the caller still receives the
                // parsed object when the status maps to an error. info stays null only if parse
                // returns null or an exception is thrown before this point.
                info = RefererInfo.parse(respString)

                // Example: a reply whose status is -3 yields REFER_GENERATE_CODE_FREQUENT with
                // StringRes.refer_code_freque as detail, while a null info is read as -1 and falls
                // to REFER_FAILED.
                error = when (info?.status ?: -1) {
                    -2 -> {
                        Error(ErrorCode.REFER_NEED_LOGIN, detail = StringRes.refer_code_need_login)
                    }
                    -3 -> {
                        Error(ErrorCode.REFER_GENERATE_CODE_FREQUENT, detail = StringRes.refer_code_freque)
                    }
                    1 -> {
                        Error.NO_ERROR
                    }
                    else -> {
                        Error(ErrorCode.REFER_FAILED, detail = StringRes.refer_code_failed)
                    }
                }

            } catch (e: IOException) {
                // e.message may be null; calling toString() on it yields the text "null" rather
                // than throwing, so the catch itself cannot fail here.
                error = Error(ErrorCode.SERVER_ERROR, e.message.toString())
            } catch (e: Exception) {
                error = Error(ErrorCode.COMMON, e.message.toString())
            }

            // Logging the outcome and flushing sit after the try/catch, so they run on success and
            // on both caught failure paths.
            logger.logLazy(ErrorLogSupplier(3, error))
            logger.flush()

            return Pair(info, error)
        }
    }

    /**
     * Sends action 2 with the code under the form key referer_code. It reads only the status field
     * from the raw JSON instead of using a model class, so no payload is returned beyond the
     * Boolean.
     */
    internal class BindReferCodeTask(@JvmField val referCode: String) : (RemoteContext) -> Pair<Boolean, Error> {

        /**
         * The return type matches the declared non-null Boolean.
         */
        override fun invoke(remoteContext: RemoteContext): Pair<Boolean, Error> {
            val logger = TraceLog(LogFlags.ENABLED, LogFlags.tagPrefix + '_' + "RefererTask", "getReferDetailInfo")
            var error: Error = Error.NO_ERROR
            val url = remoteContext.buildUrl("/vpn/fb/referer")
            logger.logLazy(ReferrerLogSupplier(0, url))

            try {
                val form = FormBody.Builder()
                val uniqueId = remoteContext.getClientId(false)

                // add unique_id
                form.add("unique_id", uniqueId)

                // add action
                form.add("action", "2")

                // add refer_code
                form.add("referer_code", referCode)

                val body = form.build()
                logger.logLazy(ReferrerLogSupplier(1, remoteContext))
                logger.logLazy(ActionTwoLog)

                logger.logLazy(ReferrerLogSupplier(2, this))

                val request = Request.Builder().url(url).method("POST", body).build()
                val service = remoteContext.endpoint.newCall(request)

                // read response
                val response = service.execute()
                val respString = response.body?.string() ?: ""
                logger.logLazy(ReferrerLogSupplier(3, respString))
                // parse the result
                val json = JSONObject(respString)
                // optInt falls back to -1 when status is missing or cannot be read as an int,
                // which sends the reply to the else branch and REFER_FAILED.
                val status = json.optInt("status", -1)
                error = when (status) {
                    1 -> {
                        Error.NO_ERROR
                    }
                    -2 -> {
                        Error(ErrorCode.REFER_CODE_NOT_EXIST, detail = StringRes.refer_code_not_exist)
                    }
                    -3 -> {
                        Error(ErrorCode.REFER_HAS_INVITED_PERSON_CURRENT, detail = StringRes.refer_already_been_invited)
                    }
                    -4->{
                        Error(ErrorCode.REFER_NOT_NEW_USER, detail = StringRes.refer_not_support_invited)
                    }
                    else -> {
                        Error(ErrorCode.REFER_FAILED, detail = StringRes.refer_been_invited_by_others_failed)
                    }
                }

            } catch (e: IOException) {
                error = Error(ErrorCode.SERVER_ERROR, e.message.toString())
            } catch (e: Exception) {
                error = Error(ErrorCode.COMMON, e.message.toString())
            }

            logger.logLazy(ReferrerLogSupplier(4, error))
            logger.flush()

            // Success is judged by the error code, not by identity with Error.NO_ERROR. Only the
            // status-1 branch leaves the code at NO_ERROR; every other branch and both catches set
            // a different code.
            return Pair(error.code == ErrorCode.NO_ERROR, error)
        }
    }

    /**
     * Has the same request shape and return type as GenerateReferCodeTask, but sends action 3 and
     * has no -3 case. Here -3, like any other non-1 status, gives REFER_FAILED.
     */
    private object ReferDetailTask : (RemoteContext) -> Pair<RefererInfo?, Error> {

        override fun invoke(remoteContext: RemoteContext): Pair<RefererInfo?, Error> {
            var info: RefererInfo? = null
            val logger = TraceLog(LogFlags.ENABLED, LogFlags.tagPrefix + '_' + "RefererTask", "getReferDetailInfo")
            var error: Error = Error.NO_ERROR
            val url = remoteContext.buildUrl("/vpn/fb/referer")
            logger.logLazy(ReportLogSupplier(0, url))
            try {
                val form = FormBody.Builder()
                val uniqueId = remoteContext.getClientId(false)

                // add unique_id
                form.add("unique_id", uniqueId)

                // add action
                form.add("action", "3")

                val body = form.build()
                logger.logLazy(ReportLogSupplier(1, remoteContext))
                logger.logLazy(ActionThreeLog)

                val request = Request.Builder().url(url).method("POST", body).build()
                val service = remoteContext.endpoint.newCall(request)

                // read response
                val response = service.execute()
                val respString = response.body?.string() ?: ""
                // parse the result
                logger.logLazy(ReportLogSupplier(2, respString))
                info = RefererInfo.parse(respString)

                error = when (info?.status ?: -1) {
                    -2 -> {
                        Error(ErrorCode.REFER_NEED_LOGIN, detail = StringRes.refer_code_need_login)
                    }
                    1 -> {
                        Error.NO_ERROR
                    }
                    else -> {
                        Error(ErrorCode.REFER_FAILED, detail = StringRes.refer_code_failed)
                    }
                }

            } catch (e: IOException) {
                error = Error(ErrorCode.SERVER_ERROR, e.message.toString())
            } catch (e: Exception) {
                error = Error(ErrorCode.COMMON, e.message.toString())
            }

            logger.logLazy(ReportLogSupplier(3, error))
            logger.flush()

            return Pair(info, error)
        }
    }

    /**
     * pwd is private to this class and reaches the form only through the two-step digest below.
     * amount is a public field and is sent as text.
     */
    internal class WithdrawTask(private val pwd: String, @JvmField val amount: Float) : (RemoteContext) -> Pair<RefererInfo?, Error> {
        override fun invoke(remoteContext: RemoteContext): Pair<RefererInfo?, Error> {
            var info: RefererInfo? = null
            val logger = TraceLog(LogFlags.ENABLED, LogFlags.tagPrefix + '_' + "RefererTask", "withDraw")
            var error: Error = Error.NO_ERROR
            val url = remoteContext.buildUrl("/vpn/fb/referer")
            logger.logLazy(WithdrawLogSupplier(0, url))
            try {
                // build the time stamp
                val timeStamp = (System.currentTimeMillis() / 1000).toInt()
                // The first digest is lowercased before the concatenation, so the second digest's
                // input is lowercase digest text, then LocaleInfo.countryTag, then the decimal
                // seconds.
                val strPwd = pwd.toDigest().toLowerCase()
                // hash the hashed password again together with the country tag and the time stamp
                val newPwd = (strPwd + LocaleInfo.countryTag + timeStamp).toDigest().toLowerCase()

                // Fields go out as unique_id, action 5, withdraw_pass holding the salted digest,
                // withdraw_amount from Float.toString (5f is sent as "5.0"), and nt holding the
                // same timeStamp.
                val form = FormBody.Builder()

                // add unique_id
                form.add("unique_id", remoteContext.getClientId(false))

                // add action
                form.add("action", "5")

                // password
                form.add("withdraw_pass", newPwd)

                // amount
                form.add("withdraw_amount", amount.toString())

                // time stamp
                form.add("nt", timeStamp.toString())

                val body = form.build()
                logger.logLazy(WithdrawLogSupplier(1, remoteContext))
                logger.logLazy(WithdrawLogSupplier(2, this))
                logger.logLazy(WithdrawLogSupplier(3, this))
                logger.logLazy(ResultCodeLabel(timeStamp))
                logger.logLazy(ActionFiveDescriber)

                val request = Request.Builder().url(url).method("POST", body).build()
                val service = remoteContext.endpoint.newCall(request)

                // read response
                val response = service.execute()
                val respString = response.body?.string() ?: ""

                // parse the result
                logger.logLazy(WithdrawLogSupplier(4, respString))
                // As in the other RefererInfo tasks, info is kept even when the status below maps
                // to an error.
                info = RefererInfo.parse(respString)

                // Unlike the other tasks that parse RefererInfo, an unrecognised status here
                // yields a plain COMMON error with no detail string.
                error = when (info?.status ?: -1) {
                    -2 -> {
                        Error(ErrorCode.REFER_NEED_LOGIN, detail = StringRes.please_login_before_action)
                    }
                    -3 -> {
                        Error(ErrorCode.REFER_PWD_ERROR, detail = StringRes.withdraw_pwd_error)
                    }
                    -4 -> {
                        Error(ErrorCode.WITHDRAW_AMOUNT_BIG, detail = StringRes.withdraw_amount_error)
                    }
                    1 -> {
                        Error.NO_ERROR
                    }
                    else -> {
                        Error(ErrorCode.COMMON)
                    }
                }

            } catch (e: IOException) {
                error = Error(ErrorCode.SERVER_ERROR, e.message.toString())
            } catch (e: Exception) {
                error = Error(ErrorCode.COMMON, e.message.toString())
            }
            logger.logLazy(WithdrawLogSupplier(5, error))
            logger.flush()
            return Pair(info, error)
        }

    }

    /**
     * A paged request with action 9: lastOpId and count are sent as last_op_id and n. The payload
     * is the parsed orders as a list.
     */
    internal class InvitedOrderListTask(@JvmField val lastOpId: String, @JvmField val count: Int) : (RemoteContext) -> Pair<List<InviteOrderItem>?, Error> {
        override fun invoke(remoteContext: RemoteContext): Pair<List<InviteOrderItem>?, Error> {
            val logger = TraceLog(LogFlags.ENABLED, LogFlags.tagPrefix + '_' + "RefererTask", "getInvitedOrderList")
            var error: Error = Error.NO_ERROR
            // Starts as an empty list and is replaced only after parsing. So when an exception is
            // caught, the returned list is empty rather than null, even though the return type
            // allows null.
            var list: List<InviteOrderItem> = ArrayList()
            val url = remoteContext.buildUrl("/vpn/fb/referer")
            logger.logLazy(RequestTraceMessage(0, url))
            try {
                val form = FormBody.Builder()

                // add unique_id
                form.add("unique_id", remoteContext.getClientId(false))

                // add action
                form.add("action", "9")

                // last op id
                form.add("last_op_id", lastOpId)

                // number
                form.add("n", count.toString())

                val body = form.build()
                logger.logLazy(RequestTraceMessage(1, remoteContext))
                logger.logLazy(ActionNineLabel)
                logger.logLazy(RequestTraceMessage(2, this))
                logger.logLazy(RequestTraceMessage(3, this))

                val request = Request.Builder().url(url).method("POST", body).build()
                val service = remoteContext.endpoint.newCall(request)

                // read response
                val response = service.execute()
                val respString = response.body?.string() ?: ""
                logger.logLazy(RequestTraceMessage(4, respString))
                val result = InviteOrderInfo.parse(respString)
                // The list is taken before the status check, so a non-1 status still returns
                // whatever orders were parsed, next to a COMMON error. A null result or null
                // orders gives an empty list.
                list = result?.orders?.toList() ?: ArrayList()
                // Only status 1 counts as success here; every other value, including -1 for a null
                // result, becomes COMMON without a detail string.
                error = when (result?.status ?: -1) {
                    1 -> {
                        Error.NO_ERROR
                    }
                    else -> {
                        Error(ErrorCode.COMMON)
                    }
                }

            } catch (e: IOException) {
                error = Error(ErrorCode.SERVER_ERROR, e.message.toString())
            } catch (e: Exception) {
                error = Error(ErrorCode.COMMON, e.message.toString())
            }
            logger.logLazy(RequestTraceMessage(5, error))
            logger.flush()
            return Pair(list, error)

        }
    }

    /**
     * Uses the same paging fields and result handling as InvitedOrderListTask, but sends action 8
     * and parses the reply with WithdrawDetailList.
     */
    internal class WithdrawListTask(@JvmField val lastOpId: String, @JvmField val count: Int) : (RemoteContext) -> Pair<List<WithdrawItemInfo>?, Error> {
        override fun invoke(remoteContext: RemoteContext): Pair<List<WithdrawItemInfo>?, Error> {
            val logger = TraceLog(LogFlags.ENABLED, LogFlags.tagPrefix + '_' + "RefererTask", "getWithdrawList")
            var error: Error = Error.NO_ERROR
            // Empty by default for the same reason as in InvitedOrderListTask: an exception leaves
            // an empty list, not null, in the returned Pair.
            var list: List<WithdrawItemInfo> = ArrayList()
            val url = remoteContext.buildUrl("/vpn/fb/referer")
            logger.logLazy(OpLogSupplier(0, url))
            try {


                val form = FormBody.Builder()

                // add unique_id
                form.add("unique_id", remoteContext.getClientId(false))

                // add action
                form.add("action", "8")

                // last op id
                form.add("last_op_id", lastOpId)

                // number
                form.add("n", count.toString())

                val body = form.build()
                logger.logLazy(OpLogSupplier(1, remoteContext))
                logger.logLazy(ActionEightLog)
                logger.logLazy(OpLogSupplier(2, this))
                logger.logLazy(OpLogSupplier(3, this))

                val request = Request.Builder().url(url).method("POST", body).build()
                val service = remoteContext.endpoint.newCall(request)

                // read response
                val response = service.execute()
                val respString = response.body?.string() ?: ""
                logger.logLazy(OpLogSupplier(4, respString))
                val result = WithdrawDetailList.parse(respString)
                // As with the invited orders, the list is filled before the status decides the
                // error, so a failing status can still come with items.
                list = result?.orders?.toList() ?: ArrayList()
                error = when (result?.status ?: -1) {
                    1 -> {
                        Error.NO_ERROR
                    }
                    else -> {
                        Error(ErrorCode.COMMON)
                    }
                }

            } catch (e: IOException) {
                error = Error(ErrorCode.SERVER_ERROR, e.message.toString())
            } catch (e: Exception) {
                error = Error(ErrorCode.COMMON, e.message.toString())
            }

            logger.logLazy(OpLogSupplier(5, error))
            logger.flush()
            return Pair(list, error)

        }
    }

    /**
     * Sends action 7 and, like BindReferCodeTask, reads status straight from the JSON. -2 maps to
     * REFER_NEED_LOGIN with the please_login_before_action detail, -3 maps to
     * REFER_GENERATE_CODE_FREQUENT, and other non-1 values map to COMMON.
     */
    private object SendVerifyCodeTask : (RemoteContext) -> Pair<Boolean, Error> {
        override fun invoke(remoteContext: RemoteContext): Pair<Boolean, Error> {
            val logger = TraceLog(LogFlags.ENABLED, LogFlags.tagPrefix + '_' + "RefererTask", "sendVerifyCode")
            var error: Error = Error.NO_ERROR
            val url = remoteContext.buildUrl("/vpn/fb/referer")
            logger.logLazy(UniqueIdLogSupplier(0, url))
            try {
                val form = FormBody.Builder()
                val clientId = remoteContext.getClientId(false)


                // add unique_id
                form.add("unique_id", clientId)

                // add action
                form.add("action", "7")

                val body = form.build()
                logger.logLazy(UniqueIdLogSupplier(1, remoteContext))
                logger.logLazy(ActionSevenLabel)

                val request = Request.Builder().url(url).method("POST", body).build()
                val service = remoteContext.endpoint.newCall(request)

                // read response
                val response = service.execute()
                val respString = response.body?.string() ?: ""
                // parse the result
                logger.logLazy(UniqueIdLogSupplier(2, respString))

                // An empty or non-JSON body throws JSONException here. It is reported through the
                // generic Exception catch as COMMON, not as SERVER_ERROR.
                val jsonObject = JSONObject(respString)
                // A missing status reads as -1 and therefore falls to the COMMON branch.
                val status = jsonObject.optInt("status", -1)
                error = when (status) {
                    1 -> {
                        Error.NO_ERROR
                    }
                    -2 -> {
                        Error(ErrorCode.REFER_NEED_LOGIN, detail = StringRes.please_login_before_action)
                    }
                    -3 -> {
                        Error(ErrorCode.REFER_GENERATE_CODE_FREQUENT, detail = StringRes.refer_code_freque)
                    }
                    else -> {
                        Error(ErrorCode.COMMON)
                    }
                }
            } catch (e: IOException) {
                error = Error(ErrorCode.SERVER_ERROR, e.message.toString())
            } catch (e: Exception) {
                error = Error(ErrorCode.COMMON, e.message.toString())
            }

            logger.logLazy(UniqueIdLogSupplier(3, error))
            logger.flush()
            // true only when error equals Error.NO_ERROR, which only the status-1 branch assigns.
            return Pair(error == Error.NO_ERROR, error)

        }
    }

    /**
     * Each call builds a new CycleRequest around the shared ReferDetailTask singleton, passing
     * forceUpdate through unchanged.
     */
    override fun getReferDetail(forceUpdate: Boolean): CycleRequest<RefererInfo?> {
        return CycleRequest(ReferDetailTask, forceUpdate)
    }

    /**
     * Shares the GenerateReferCodeTask singleton across calls; the task holds no fields, so
     * concurrent requests do not interfere through it.
     */
    override fun generateReferCode(forceUpdate: Boolean): CycleRequest<RefererInfo?> {
        return CycleRequest(GenerateReferCodeTask, forceUpdate)
    }

    /**
     * A fresh BindReferCodeTask captures referCode, so every request carries its own code.
     */
    override fun bindReferCode(referCode: String, forceUpdate: Boolean): CycleRequest<Boolean> {
        return CycleRequest(BindReferCodeTask(referCode), forceUpdate)
    }

    /**
     * pwd is handed to the task as given; the digest and time stamp are computed only when the
     * task is invoked, so each invocation salts with its own current second.
     */
    override fun withdraw(pwd: String, amount: Float, forceUpdate: Boolean): CycleRequest<RefererInfo?> {
        return CycleRequest(WithdrawTask(pwd, amount), forceUpdate)
    }

    /**
     * opId is sent as last_op_id and count as n by InvitedOrderListTask.
     */
    override fun getInvitedOrderList(opId: String, count: Int, forceUpdate: Boolean): CycleRequest<List<InviteOrderItem>?> {
        return CycleRequest(InvitedOrderListTask(opId, count), forceUpdate)
    }

    /**
     * Same argument mapping as getInvitedOrderList, but for the withdrawal history task.
     */
    override fun getWithdrawList(opId: String, count: Int, forceUpdate: Boolean): CycleRequest<List<WithdrawItemInfo>?> {
        return CycleRequest(WithdrawListTask(opId, count), forceUpdate)
    }

    /**
     * Shares the SendVerifyCodeTask singleton; the Boolean result is true only for a status-1
     * reply.
     */
    override fun sendVerifyCode(forceUpdate: Boolean): CycleRequest<Boolean> {
        return CycleRequest(SendVerifyCodeTask, forceUpdate)
    }

}
