/*
 * Full-screen progress dialog whose companion tracks at most one current instance and the activity
 * that owns it. show() and dismissCurrent() pass their work to ifFalse on the activity's
 * isDestroyed flag. ShowLoadingDialogAction replaces any previous dialog before showing a new one.
 * dismissCurrent() always clears both references afterwards.
 */
package app.ui.dialog2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import app.util.ifFalse
import app.core.R

/**
 * Dialog with only a progress bar - for use while performing long running activity.
 */
internal class LoadingDialog(context: Context) : Dialog(context, R.style.dialog_normal) {

    lateinit var progressBar: ProgressBar

    init {
        setContentView(R.layout.loading)

        val window = window
        // Sized to the display so the dialog covers the whole screen; skipped when there is no
        // window.
        if (window != null) {
            val p = window.attributes
            val d = window.windowManager.defaultDisplay
            p.height = d.height
            p.width = d.width
            window.attributes = p
        }

        // ShowLoadingDialogAction overrides this with its isCancel value right after construction.
        setCancelable(false)

        progressBar = findViewById<View>(R.id.loading_progressBar) as ProgressBar
    }

    companion object {
        internal var current: LoadingDialog? = null
            set(value) {
                field = value
            }

        internal var currentActivity: Activity? = null
            set(value) {
                field = value
            }

        fun show(activity: Activity, isCancel: Boolean) {
            activity.isDestroyed.ifFalse(ShowLoadingDialogAction(activity, isCancel))
        }

        internal fun dismissCurrent() {
            val savedActivity = currentActivity
            if (savedActivity != null) {
                savedActivity.isDestroyed.ifFalse(IsDialogShowingCheck)
            }
            // Cleared even when the activity was destroyed, so no stale dialog is kept.
            currentActivity = null
            current = null
        }
    }
}
