package app.referral.ui

import com.syvonix.connect.view.PcScanActivity
import app.vpn.env.EnvEmptyHolderFour
import org.greenrobot.eventbus.EventBus

class PcScanFinishAction(
    private val activity: PcScanActivity
) : () -> Unit {
    override fun invoke() {
        // Finishes the scan screen first, then posts the upgrade event.
        activity.finish()
        EventBus.getDefault().post(EnvEmptyHolderFour())
    }
}
