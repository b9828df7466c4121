/*
 * Base dialog with a transparent theme whose show and dismiss never throw to callers. show
 * discards any exception. dismiss writes a debug line after a successful dismiss when
 * LogFlags.enabled is set. If dismiss fails, it reports to Crashlytics with the runtime class name
 * appended, captured at construction so subclasses report their own name.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.util.Log
import app.log.LogFlags
import app.log.TraceLog
import com.crashlytics.android.Crashlytics
import com.syvonix.connect.R

open class BaseDialog(context: Context) : Dialog(context, R.style.Theme_Transparent) {

    private var className: String = ""

    init {
        className = javaClass.name
    }

    override fun dismiss() {
        try {
            super.dismiss()
            if (LogFlags.enabled) {
                Log.d(LogFlags.tagPrefix + "_BaseDialog", TraceLog.format { "dialog dismiss: $className" })
            }
        } catch (e: Exception) {
            Crashlytics.logException(IllegalStateException(e.message + " - " + className))
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
        }
    }
}
