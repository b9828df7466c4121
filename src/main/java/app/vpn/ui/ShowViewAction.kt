/*
 * Shows the log view. It posts an AttachLogView task, prints the profile key to LogView when
 * verbose logging is on, and makes the view visible.
 */
package app.vpn.ui

import app.log.LogFormat
import android.view.View
import app.log.AttachLogView
import app.log.LogFlags
import app.log.TraceLog
import app.util.AppExecutor
import com.syvonix.connect.view.widget.LView
import com.pv.common.log.LogView

class ShowViewAction(val view: LView) : () -> Unit {
  override fun invoke() {
    AppExecutor.instance.post(AttachLogView(view))
    val message = ProfileKeyMessage(this)
    if (LogFlags.verbose) {
      val tag = ""
      LogView.print(tag + " | " + LogFormat.format(message))
    }
    view.visibility = View.VISIBLE
  }
}
