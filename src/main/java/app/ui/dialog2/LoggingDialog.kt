/*
 * Dialog base that DialogBuilder creates. It catches exceptions from show() and dismiss() and
 * reports them to Crashlytics as IllegalStateException with className, and logs each successful
 * dismiss when LogFlags is enabled.
 */
package app.ui.dialog2

import android.content.Context
import android.util.Log
import android.widget.EditText
import app.core.R
import app.log.LogFlags
import app.log.TraceLog
import com.crashlytics.android.Crashlytics

internal open class LoggingDialog(context: Context) : AbstractDialog(context) {

    private var className: String = ""

    init {
        // Always LoggingDialog's own name, even for a subclass instance.
        className = LoggingDialog::class.java.name
    }

    override fun dismiss() {
        try {
            // The log below runs only if super.dismiss() returned normally.
            super.dismiss()
            val message = { "dialog dismiss: $className" }
            if (LogFlags.enabled) {
                val tag = "${LogFlags.tagPrefix}_BaseDialog"
                val content = TraceLog.format(message)
                Log.d(tag, content)
            }
        } catch (e: Exception) {
            Crashlytics.logException(IllegalStateException("dismiss ${e.message} - $className"))
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            Crashlytics.logException(IllegalStateException("show ${e.message} - $className"))
        }
    }

    override val inputText: String
        get() = try {
            val editor = requireViewById<EditText>(R.id.editor_content)
            editor.editableText.toString()
        } catch (e : Exception) {
            ""
        }
}
