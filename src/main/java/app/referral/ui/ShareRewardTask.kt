/*
 * Opens a plain-text share chooser with the configured share text, sets TaskCounter.count to 200
 * and records a share/reward tracking event.
 */
package app.referral.ui

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.syvonix.connect.view.RewardActivity
import com.syvonix.connect.R
import app.share.ShareSettings
import app.util.TrackUtil
import app.dialog.TaskCounter

/** 分享任务：弹出分享选择器并上报分享事件 */
class ShareRewardTask(private val activity: RewardActivity) : Runnable {

    override fun run() {
        val title = activity.getString(R.string.share_to_other)
        val shareContent = ShareSettings.shareConfig.getShareText()
        TaskCounter.count = 200
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareContent)
        }
        // From API 22 the chooser gets an IntentSender, so the system broadcasts the app-local
        // action when the user picks a target. Older versions get a plain chooser with no such
        // callback.
        val chooserIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val receiver = Intent().apply { action = "com.syvonix.share.intent.txt"; setPackage(activity.packageName) }
            // FLAG_MUTABLE lets the system add the chosen component to the broadcast;
            // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 100.
            val pendingIntent = PendingIntent.getBroadcast(activity, 100, receiver, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            Intent.createChooser(sendIntent, title, pendingIntent.intentSender)
        } else {
            Intent.createChooser(sendIntent, title)
        }
        activity.startActivity(chooserIntent)
        // Tracked as soon as the chooser starts, whether or not a share is completed.
        TrackUtil.instance.trackEvent("share", "reward")
    }
}
