/*
 * Function object building a log line from TrackUtil's localIp, read at each call.
 */
package app.util

object LocalIpLogger: () -> String {
    override fun invoke(): String {
        return "parseLocalIp: ${TrackUtil.localIp}"
    }
}
