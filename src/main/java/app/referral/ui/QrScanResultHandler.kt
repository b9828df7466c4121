/*
 * Permission action that, when run, opens QRCodeAct from PcScanActivity and waits for its result.
 */
package app.referral.ui

import android.content.Intent
import com.yanzhenjie.permission.Action
import com.syvonix.connect.view.PcScanActivity
import com.syvonix.connect.view.QRCodeAct

class QrScanResultHandler<T>(private val activity: PcScanActivity) : Action<T> {
    override fun onAction(result: T) {
        // PcScanActivity gets 100 back as the request code when QRCodeAct returns.
        activity.startActivityForResult(Intent(activity, QRCodeAct::class.java), 100)
    }
}
