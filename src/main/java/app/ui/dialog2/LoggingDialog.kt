package app.ui.dialog2

import android.content.Context
import android.util.Log
import android.widget.EditText
import app.core.R
import app.log.LogFlags
import app.log.TraceLog
import c.g.a.a

internal open class LoggingDialog(context: Context) : AbstractDialog(context) {

    private var className: String = ""

    init {
        className = LoggingDialog::class.java.name
    }

    override fun dismiss() {
        try {
            super.dismiss()
            val message = { "dialog dismiss: $className" }
            if (LogFlags.enabled) {
                val tag = "${LogFlags.tagPrefix}_BaseDialog"
                val content = TraceLog.format(message)
                Log.d(tag, content)
            }
        } catch (e: Exception) {
            a.o(IllegalStateException("dismiss ${e.message} - $className"))
        }
    }

    override fun show() {
        try {
            super.show()
        } catch (e: Exception) {
            a.o(IllegalStateException("show ${e.message} - $className"))
        }
    }

    override fun getInputText(): String {
        return try {
            val editor = findViewById<EditText>(R.id.editor_content)
            editor.editableText.toString()
        } catch (e : Exception) {
            ""
        }
    }
}
