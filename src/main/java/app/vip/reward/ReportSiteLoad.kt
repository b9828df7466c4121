/*
 * Records a connect-failed tracking event with the fixed code 10400 on each call.
 */
package app.vip.reward

import app.util.TrackUtil

object ReportSiteLoad : () -> Unit {
    override fun invoke() {
        TrackUtil.instance.trackConnectFailedEvent(10400)
    }
}
