/*
 * Sends a delete request for one favorite id to the server-list endpoint through the given
 * RemoteContext, and pairs Unit with the resulting Error. Each step goes into a TraceLog, which is
 * flushed once at the end whatever the outcome. Exceptions in the request steps are not rethrown:
 * an IOException becomes SERVER_ERROR, and any other exception becomes COMMON with its message.
 */
package app.vpn.task

import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.log.LogFlags
import app.log.TraceLog
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.Request
import app.util.ifElse
import org.json.JSONArray
import unnamed.ParseStatusTask
import unnamed.RouteLogSupplier
import java.io.IOException

internal class DelFavoriteFetcher(val frId: String) : (RemoteContext) -> Pair<Unit, Error> {
    override fun invoke(p1: RemoteContext): Pair<Unit, Error> {
        return TraceLog(LogFlags.enabled, "${LogFlags.tagPrefix}_RemoteVpnTask", "delFavoriteKey").run {
            add(RouteLogSupplier(0, p1))
            // result starts as NO_ERROR. It is a Ref so that the parse tasks can write the
            // server's verdict into it.
            val result = Ref.ObjectRef<Error>()
            result.element = Error.NO_ERROR
            try {
                // The id goes out as a one-element JSON array; for example, frId "42" is sent as
                // ["42"].
                val ids = JSONArray().apply {
                    put(frId)
                }

                val delFavoriteRequest = FormBody.Builder().run {
                    add("unique_id", p1.getClientId(false))
                    add("action", "del")
                    add("fr_ids", ids.toString())
                    build()
                }
                add(SetActionLog)
                add(RouteLogSupplier(1, this@DelFavoriteFetcher))
                add(RouteLogSupplier(2, ids))

                val del = Request.Builder().run {
                    url(p1.buildUrl("/vpn/fb/server_list?unique_id=" + p1.getClientId(true)))
                    method("POST", delFavoriteRequest)
                    build()
                }

                val rep = p1.endpoint.newCall(del).execute()
                // A missing body reads as an empty string, so parsing and logging always get text.
                val retString = rep.body?.string() ?: ""
                add(RouteLogSupplier(3, rep))
                add(RouteLogSupplier(4, retString))

                // ifElse gets the response's success flag and a parse task for each case. Both
                // parse tasks can write an error into result.
                ifElse(rep.isSuccessful,
                        ParseStatusTask(0, retString, result),
                        ParseStatusTask(1, result, rep))
            } catch (e: IOException) {
                result.element = Error(ErrorCode.SERVER_ERROR)
            } catch (e: Exception) {
                result.element = Error(ErrorCode.COMMON, e.message ?: "")
            }
            // Logged after either catch, so failures are recorded as well.
            add(RouteLogSupplier(5, result))
            flush()
            // The delete returns no data, so Unit pairs with the final error.
            Unit to result.element
        }
    }

}
