package app.vpn.task

import app.hosts.Constant
import app.hosts.Error
import app.hosts.ErrorCode
import app.hosts.RemoteContext
import app.log.LogFlags
import app.log.TraceLog
import app.util.getError
import app.vpn.service.BindRepository
import okhttp3.FormBody
import okhttp3.Request
import java.io.IOException

/**
 * PC login from a scanned QR code: posts the PC's token (pc_token) with its platform (header os)
 * to bind_device, so the PC joins this device's account. The answer's bind_status is the result.
 */
class DeviceBinder(
    val repository: RemoteUserTask,
    val bindAction: BindRepository.BindMode,
    val deviceId: String,
    val os: String
) : (RemoteContext) -> Pair<BindRepository.BindResult?, Error> {

    override fun invoke(ctx: RemoteContext): Pair<BindRepository.BindResult?, Error> {
        var failure = Error.default()
        val url = ctx.buildUrl(RemoteUserTask.bindDevicePath)
        val responseLog = TraceLog(LogFlags.enabled, "${LogFlags.tagPrefix}_${RemoteUserTask.TAG}", "pc bind")
        responseLog.add { "url: $url  bind_action: ${bindAction.value}  header os: $os" }
        val body = FormBody.Builder()
            .add("bind_action", bindAction.value.toString())
            .add("unique_id", Constant.ANDROID_ID)
            .add("pc_token", deviceId)
            .build()
        var result = BindRepository.BindResult.FAIL
        try {
            val request = Request.Builder().url(url).header("os", os).post(body).build()
            val rep = ctx.endpoint.newCall(request).execute()
            val text = rep.body?.string() ?: ""
            responseLog.add { "rp: $text" }
            if (rep.isSuccessful) result = BindRepository.BindResult.parse(text)
            else failure = Error(rep.getError(), statusCode = rep.code)
        } catch (e: IOException) {
            failure = Error(ErrorCode.SERVER_ERROR)
        } catch (e: Exception) {
            failure = Error(ErrorCode.COMMON, e.message ?: "")
        }
        responseLog.add { "failure: $failure" }
        responseLog.print()
        return Pair(result, failure)
    }
}
