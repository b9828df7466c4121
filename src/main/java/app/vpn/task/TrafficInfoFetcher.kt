/*
 * Fetches the user's summed traffic over sumDays days with a GET through the RemoteContext, and
 * parses the body with UserTrafficInfo.parse. It returns the info, or null, paired with an Error.
 * That Error stays NO_ERROR unless an exception is caught, in which case it becomes COMMON. The
 * URL, the response text and the final error go into a TraceLog, which is flushed before
 * returning.
 */
package app.vpn.task

import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.log.LogFlags
import app.log.TraceLog
import com.pv.common.model.UserTrafficInfo
import kotlin.jvm.internal.Ref
import okhttp3.Request
import unnamed.ConnectLogMessage
import java.io.IOException

internal class TrafficInfoFetcher(val sumDays: Int) : (RemoteContext) -> Pair<UserTrafficInfo?, Error> {
    override fun invoke(p1: RemoteContext): Pair<UserTrafficInfo?, Error> {
        var info: UserTrafficInfo? = null
        // For example, sumDays 7 appends &sum_days=7 after the client id query.
        val path = RemoteVpnTask.userInfoSumPath + "?unique_id=" + p1.getClientId(true) + "&sum_days=" + sumDays
        val url = p1.buildUrl(path)
        val error = Ref.ObjectRef<Error>()
        error.element = Error.NO_ERROR
        TraceLog(LogFlags.enabled, "${LogFlags.tagPrefix}_${RemoteVpnTask.TAG}", "user traffic info request").apply {
            add(ConnectLogMessage(2, url))
            try {
                val getUserInfo = Request.Builder().apply {
                    url(url)
                    get()
                }.build()

                p1.endpoint.newCall(getUserInfo).execute().apply {
                    // A missing body is parsed as an empty string.
                    val text = body?.string() ?: ""
                    info = UserTrafficInfo.parse(text)
                    add(ConnectLogMessage(0, text))
                }
            } catch (e: IOException) {
                // IO and other failures both map to COMMON, and info keeps whatever was set before
                // the throw.
                error.element = Error(ErrorCode.COMMON)
            } catch (e: Exception) {
                error.element = Error(ErrorCode.COMMON)
            }

            add(ConnectLogMessage(1, error))
            flush()
        }
        return info to error.element
    }

}
