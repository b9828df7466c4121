package app.billing

import android.util.Log
import app.dao.TrackerManager
import com.android.billingclient.api.Purchase

class PayProtoCallback(private val controller: PayGoogleController, private val purchase: Purchase) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (LogConfig.enabled) {
            Log.d("${LogConfig.tagPrefix}_PayProtoGoogle", TraceLog.companion.format(CheckEndLog(result)))
        }
        // Marked as checked and the dialog is cleared whatever the result; only success is
        // tracked.
        controller.payChecked = true
        AppExecutor.instance.runOnMainThread(ResetInitAction)
        if (result) {
            TrackerManager.instance.trackGooglePaySuccess(purchase.a().toString(), controller.getFeedback(purchase).toString())
        }
    }
}
