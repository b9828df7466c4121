/*
 * Starts an update check: it shows a loader for foreground checks, sends an OkHttp request to the
 * configured update URL and routes the outcome back on the main thread. The success callback is
 * chosen once, by whether GMS is enabled. The two callbacks differ in log text, scene-log detail
 * and the action run for an available update: UpdateCheckAction or UpdateDownloadAction. The
 * returned UpdateHandle lets callers cancel, and a cancelled handle suppresses those actions and
 * the error toast.
 */
package app.dialog

import android.app.Activity
import android.util.Log
import app.hosts.Constant
import app.hosts.types.ConfigUrlType
import app.vpn.service.VpnCodes.ResultType
import app.util.AppExecutor
import app.util.ViewUtils
import app.util.ifFalse
import app.ui.dialog2.LoadingDialog
import app.util.ToastUtil
import app.log.SceneLog
import app.log.LogFlags
import app.log.TraceLog
import app.net.headers.ConfigCenter
import app.update.CallHolder
import app.update.UpdateSource
import app.update.UpdateCheckCallback
import app.vpn.task.ConfigManager
import com.syvonix.connect.R
import okhttp3.Request

object UpdateChecker : Constant {
    fun checkUpdate(activity: Activity, isBackground: Boolean): UpdateHandle {
        // Callbacks capture this variable, which is assigned only after enqueue; a callback that
        // runs while it is still null skips its action.
        var handle: UpdateHandle? = null
        isBackground.ifFalse { LoadingDialog.show(activity, false) }
        SceneLog.record(ResultType.USE_UPGRADE, "UB")
        val okHttp = ConfigCenter.fetchSite(10L)
        val url = ConfigManager.getConfigUrl(ConfigUrlType.UPDATE)
        val callback: (UpdateSource) -> Unit
        if (ViewUtils.isGmsEnabled()) {
            callback = { info ->
                if (LogFlags.enabled) {
                    val tag = "${LogFlags.tagPrefix}_UpdateUtil"
                    val logMessage = TraceLog.formatLazy(UpdateInfoText(info))
                    Log.d(tag, logMessage)
                }
                SceneLog.recordValue(ResultType.USE_UPGRADE, "1", info.versionCode.toString() + " - " + info.url)
                if (!isBackground) {
                    LoadingDialog.dismissCurrent()
                }
                if (info.hasUpdate) {
                    // Update found: UpdateCheckAction runs only while the handle exists and
                    // isCancelled is false.
                    handle?.let { it.isCancelled.ifFalse(UpdateCheckAction(activity, info)) }
                } else if (!isBackground) {
                    ToastUtil.showToastRes(R.string.au_apk_is_newest)
                }
            }
        } else {
            // Same flow as the GMS branch, but it records detail "2" with only the version code
            // and starts UpdateDownloadAction.
            callback = { info ->
                if (LogFlags.enabled) {
                    val tag = "${LogFlags.tagPrefix}_UpdateUtil"
                    val logMessage = TraceLog.formatLazy(UpdateInfoSummary(info))
                    Log.d(tag, logMessage)
                }
                SceneLog.recordValue(ResultType.USE_UPGRADE, "2", info.versionCode.toString())
                if (!isBackground) {
                    LoadingDialog.dismissCurrent()
                }
                if (info.hasUpdate) {
                    handle?.let { it.isCancelled.ifFalse(UpdateDownloadAction(activity, info)) }
                } else if (!isBackground) {
                    ToastUtil.showToastRes(R.string.au_apk_is_newest)
                }
            }
        }
        // Failures are always reported with detail "3" and the error text. Only foreground checks
        // dismiss the loader and show the error toast. Both results reach the screen on the main
        // thread.
        val result = UpdateCheckCallback({ errorMsg -> AppExecutor.runOnMainThread {
            SceneLog.recordValue(ResultType.USE_UPGRADE, "3", errorMsg)
            if (!isBackground) {
                LoadingDialog.dismissCurrent()
                handle?.let { it.isCancelled.ifFalse(UpdateErrorToast) }
            }
        } }, activity, { info -> AppExecutor.runOnMainThread { callback(info) } })
        // enqueue returns at once and OkHttp delivers the outcome on its own thread, which is why
        // both lambdas hop to the main thread.
        val call = okHttp.newCall(Request.Builder().url(url).build())
        call.enqueue(result)
        val newHandle = UpdateHandle(CallHolder(call))
        handle = newHandle
        return newHandle
    }

    /**
     * Wraps the in-flight call so callers can stop the check after checkUpdate returns.
     */
    class UpdateHandle internal constructor(internal val holder: CallHolder) {
        var isCancelled = false

        /**
         * The flag is set first, so results already queued on the main thread skip their actions;
         * then the OkHttp call is cancelled.
         */
        fun cancel() {
            this.isCancelled = true
            holder.call.cancel()
        }
    }
}
