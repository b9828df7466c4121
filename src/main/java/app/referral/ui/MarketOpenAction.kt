/*
 * Opens the app's own store listing, first through a market URI limited to the Play Store package,
 * then through the web listing URL.
 */
package app.referral.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.util.ViewUtils
import com.syvonix.connect.view.FeedbackActivity

class MarketOpenAction(
    private val activity: FeedbackActivity
) : () -> Unit {
    override fun invoke() {
        val uri: Uri = Uri.parse("market://details?id=" + activity.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage("com.android.vending")

        // When no installed activity can handle the market intent, the web listing is opened
        // instead.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ViewUtils.openUrl(
                activity,
                "http://play.google.com/store/apps/details?id=" + activity.packageName
            )
        }
    }
}
