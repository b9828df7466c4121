/*
 * Sends the user to an update source when invoked. If MarketUtil reports Google Play installed, it
 * opens the store app's details page and falls back to the Play web page when no activity handles
 * that link. Otherwise it opens target.info.url. The UpdateSource argument itself is unused.
 */
package app.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.util.ViewUtils
import app.util.MarketUtil
import app.update.UpdateSource

internal class MarketOpener(
    val target: UpdateCheckAction
) : (UpdateSource) -> Unit {
    override fun invoke(it: UpdateSource) {
        if (MarketUtil.hasGooglePlayInstalled(target.activity)) {
            val activity = target.activity
            val uri = Uri.parse("market://details?id=" + activity.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage("com.android.vending")
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ViewUtils.openUrl(activity, "http://play.google.com/store/apps/details?id=" + activity.packageName)
            }
        } else {
            ViewUtils.openUrl(target.activity, target.info.url)
        }
    }
}
