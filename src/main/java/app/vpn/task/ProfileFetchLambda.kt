package app.vpn.task

import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.log.LogFlags
import app.log.TraceLog
import com.pv.common.model.ProfileParam
import com.pv.common.model.SSProfile
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.Request
import unnamed.ProfileLogSupplier
import java.io.IOException

/**
 * The connect-key request of one ProfileParam (HostCheckTask): POST {base}/vpn/fb/connect_key with
 * unique_id, server_id (ServeSite.requestId: VIP ids less 1000, "-1" for a favourite route),
 * version, route_id (the favourite route's id, else empty) and is_temp_key (1/0). A 2xx answer is
 * parsed by SSProfile.parse (ParseProfileStatusAction maps generate_status to the error); any other
 * status gives ErrorResponseAction's error and no profile.
 */
class ProfileFetchLambda(private val param: ProfileParam) : (RemoteContext) -> Pair<SSProfile?, Error> {

    override fun invoke(ctx: RemoteContext): Pair<SSProfile?, Error> {
        val trace = TraceLog(LogFlags.traceMode, "${LogFlags.tagPrefix}_RemoteVpnTask", "getProfile")
        val profile = Ref.ObjectRef<SSProfile?>()
        profile.element = null
        val error = Ref.ObjectRef<Error>()
        error.element = Error.NO_ERROR
        try {
            val site = param.site
            val url = ctx.buildUrl("/vpn/fb/connect_key")
            trace.logLazy(ProfileLogSupplier(3, url))
            trace.logLazy(ProfileLogSupplier(4, ctx))
            trace.logLazy(ProfileLogSupplier(5, site.requestId()))
            trace.logLazy(ProfileLogSupplier(6, site.version()))
            trace.logLazy(ProfileLogSupplier(0, param))
            trace.logLazy(ProfileLogSupplier(7, param))
            val body = FormBody.Builder()
                .add("unique_id", ctx.getClientId(false))
                .add("server_id", site.requestId())
                .add("version", site.version())
                .add("route_id", site.routeId())
                .add("is_temp_key", if (param.isTempKey) "1" else "0")
                .build()
            val request = Request.Builder().url(url).post(body).build()
            val response = ctx.endpoint.newCall(request).execute()
            if (response.isSuccessful) {
                ParseProfileStatusAction(response, trace, profile, error).invoke()
            } else {
                ErrorResponseAction(response, error).invoke()
            }
        } catch (e: IOException) {
            error.element = Error(ErrorCode.SERVER_ERROR)
        } catch (e: Exception) {
            error.element = Error(ErrorCode.COMMON, e.message ?: "")
        }
        trace.logLazy(ProfileLogSupplier(1, error))
        trace.flush()
        return profile.element to error.element
    }
}
