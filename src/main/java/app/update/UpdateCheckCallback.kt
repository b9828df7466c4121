/*
 * Handles the OkHttp response for an update check. It parses the body with Gson into UpdateInfo,
 * compares the remote version code with the installed one, and wraps the result in
 * UpdateInfoWrapper for onSuccess. Every failure path reports a prefixed string through onError.
 */
package app.update

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.google.gson.Gson
import com.velvador.appupdate.UpdateInfo
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class UpdateCheckCallback(
    private val onError: (String) -> Unit,
    private val context: Context,
    private val onSuccess: (UpdateInfoWrapper) -> Unit,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // Transport failures are reported with the prefix "1-", and parse or processing failures
        // with "2-", so callers can tell them apart.
        onError("1-${e.message}")
    }

    override fun onResponse(call: Call, response: Response) {
        if (call.isCanceled()) {
            this.onError("cancel")
            return
        }
        // The status code is not checked, so a non-empty body from any status goes on to the
        // parser.
        val s = response.body?.charStream()?.readText()
        if (s.isNullOrEmpty()) {
            this.onError("empty ${response.message}")
            Log.e("UPDATE_CHECKER_LOG", "remote config file is null!!!")
            return
        }
        try {
            val info = Gson().fromJson(s, UpdateInfo::class.java)
            var currentCode = 0
            // 当前的版本号
            try {
                // If the package lookup fails, the installed code stays 0, so any positive remote
                // code counts as an update.
                currentCode = context.applicationContext.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // 判断网络版本和当前版本的大小
            val code = info.versionCode.toIntOrNull() ?: 0
            val hasUpdate = currentCode < code
            val infoWrapper = UpdateInfoWrapper(info, hasUpdate, context)
            // onSuccess runs inside the try, so an exception thrown by it is also reported as a
            // "2-" error.
            this.onSuccess(infoWrapper)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("UPDATE_CHECKER_LOG", "remote config file is error!!!")
            this.onError("2-${e.message}")
        }
    }
}
