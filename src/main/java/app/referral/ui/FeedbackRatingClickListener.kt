/*
 * Handles a tap on one of a row of rating buttons: it finds the tapped button's position, lights
 * every button up to it and dims the rest, then stores the star count on the activity. A five-star
 * rating with the store guide enabled also copies the typed feedback text to the clipboard and
 * shows a dialog whose confirm button opens the store page.
 */
package app.referral.ui

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.EditText
import app.dialog.ActionHandler
import app.dialog.DialogShower
import app.share.ShareSettings
import app.ui.dialog2.DialogBuilder
import app.util.DialogUtil
import com.syvonix.connect.R
import com.syvonix.connect.view.FeedbackActivity

class FeedbackRatingClickListener(
    private val activity: FeedbackActivity,
    private val buttons: Array<ImageButton>,
    private val starOnRes: Int,
    private val starOffRes: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Stays -1 if the tapped view's ID matches no button, which leaves every image unchanged
        // and sets rate to 0.
        var index = -1
        for ((i, iv) in buttons.withIndex()) {
            if (iv.id == v!!.id) {
                index = i
                break
            }
        }
        if (index != -1) {
            // Tapping the third of five buttons (index 2) lights indices 0 to 2, dims 3 and 4, and
            // gives rate 3.
            for (i in 0..index) {
                buttons[i].setImageResource(starOnRes)
            }
            for (i in index + 1 until buttons.size) {
                buttons[i].setImageResource(starOffRes)
            }
        }
        activity.rate = index + 1
        if (activity.rate == 5 && ShareSettings.shareConfig.isGooglePlayGuideEnabled()) {
            val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.text = activity.findViewById<EditText>(R.id.feedback_des)!!.text.toString()
            val builder = DialogBuilder()
            builder.setContent(activity.getString(R.string.google_play_guide_dialog_msg), null)
            builder.setPositiveButton(
                R.string.google_play_guide_dialog_ok,
                ActionHandler(activity, MarketOpenAction(activity))
            )
            val dialog = builder.create(activity)
            dialog.setOnDismissListener { DialogShower(activity).invoke(dialog) }
            DialogUtil.instance.showDialog(activity, dialog)
        }
    }
}
