/*
 * Handles a tap on a rating star. It lights the stars up to and including the tapped one, dims the
 * rest, and stores the count in RateDialog.rating. Ratings at or above minStarsForStore open the
 * app's store page, while lower ones toast feedbackAddress. The dialog then closes, -1 is saved as
 * the last-ask time, and the listener receives the rating.
 */
package app.ratedialog

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import app.util.ToastUtil
import app.util.ViewUtils

class StarRatingClickListener(private val starButtons: Array<ImageButton>,
                              private val activeStarRes: Int,
                              private val inactiveStarRes: Int,
                              private val minStarsForStore: Int,
                              private val activity: Activity,
                              private val feedbackAddress: String,
                              private val dialog: AlertDialog,
                              val listener: RateDialogListener?) : View.OnClickListener {

    override fun onClick(v: View) {
        // Stars are matched by view id; if the clicked view isn't in starButtons, index stays -1,
        // no images change, and the rating becomes 0.
        var index = -1
        for (i in starButtons.indices) {
            if (starButtons[i].id == v.id) {
                index = i
                break
            }
        }
        if (index != -1) {
            if (index >= 0) {
                // For example, tapping the third star (index 2) activates indices 0..2 and
                // deactivates index 3 onward.
                for (i in 0..index) {
                    starButtons[i].setImageResource(activeStarRes)
                }
            }
            for (i in index + 1 until starButtons.size) {
                starButtons[i].setImageResource(inactiveStarRes)
            }
        }
        RateDialog.rating = index + 1
        // With minStarsForStore 4, ratings 4 and 5 go to the store, while 0 to 3 only show the
        // toast.
        if (RateDialog.rating >= minStarsForStore) {
            // Look for an installed Play Store app
            var marketFound = false
            // Scans installed packages for either store package name and stops at the first match.
            for (info in activity.packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)) {
                if (info.packageName == "com.google.market" || info.packageName == "com.android.vending") {
                    marketFound = true
                    break
                }
            }
            if (marketFound) {
                val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
                marketIntent.setPackage("com.android.vending")
                try {
                    activity.startActivity(marketIntent)
                } catch (e: ActivityNotFoundException) {
                    ViewUtils.openUrl(activity, "http://play.google.com/store/apps/details?id=" + activity.packageName)
                }
            } else {
                ViewUtils.openUrl(activity, "http://play.google.com/store/apps/details?id=" + activity.packageName)
            }
        } else {
            ToastUtil.showToast(feedbackAddress)
        }
        // Dismissal and the -1 write happen on both branches, before the listener is notified.
        dialog.dismiss()
        val editor = activity.getSharedPreferences(
                "SP_RATE",
                Context.MODE_PRIVATE
        ).edit()
        editor.putLong(
                "SP_KEY_LAST_ASK_TIME",
                -1L
        )
        editor.apply()
        listener?.onRated(RateDialog.rating)
    }
}
