/*
 * Shows update notes with a title and scrollable text. Each display time is saved in AppPrefs
 * under a key tied to Constant.ANDROID_ID, and lastShowTime reads it back, returning 0 when none
 * is stored. title and tips are read in onCreate, so they must be set before the dialog is first
 * shown. dismissTips works from the companion's instance and activity, dismisses only through
 * UpdateTipsDismissCheck and UpdateTipsDismissAction, and then clears both references.
 */
package app.ui.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.Window
import android.widget.TextView
import app.util.runIf
import app.util.ifFalse
import app.hosts.Constant
import app.util.AppPrefs
import com.syvonix.connect.R

class UpdateTipsDialog(context: Context) : BaseDialog(context), Constant {

    var title = ""
    var tips = ""

    object UpdateTipsActiveClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            dismissTips()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.update_tips_dialog)
        val updateTipsView = requireViewById<TextView>(R.id.update_tips)
        updateTipsView.movementMethod = ScrollingMovementMethod.getInstance()
        updateTipsView.text = tips
        val updateTitleView = requireViewById<TextView>(R.id.update_title)
        updateTitleView.text = title
        val nowTime = System.currentTimeMillis()
        AppPrefs.putLong("update_tip_last_show_time_" + Constant.ANDROID_ID, nowTime, false)
        requireViewById<View>(R.id.update_active).setOnClickListener(UpdateTipsActiveClickListener)
    }

    companion object {

        var instance: UpdateTipsDialog? = null
        var activity: Activity? = null

        fun dismissTips() {
            instance?.run {
                // The dismiss chain is gated on isShowing and, inside the check, on the activity
                // not being destroyed; UpdateTipsDismissAction then reads instance again.
                runIf(isShowing, UpdateTipsDismissCheck)
            }
            instance = null
            activity = null
        }

        val lastShowTime: Long
            get() = AppPrefs.getLong("update_tip_last_show_time_" + Constant.ANDROID_ID, 0, false)

        object UpdateTipsDismissCheck : () -> Unit {
            override fun invoke() {
                activity?.run {
                    isDestroyed.ifFalse(UpdateTipsDismissAction)
                }
            }
        }
    }
}
