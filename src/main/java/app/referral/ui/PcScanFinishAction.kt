package app.referral.ui

import com.syvonix.connect.view.PcScanActivity
import org.greenrobot.eventbus.EventBus

class PcScanFinishAction(
    private val activity: PcScanActivity
) : () -> Unit {
    override fun invoke() {
        // Finishes the scan screen first, then passes the default EventBus to L.
        activity.finish()
        c.e.b.a.a.L(EventBus.getDefault())
    }
}
