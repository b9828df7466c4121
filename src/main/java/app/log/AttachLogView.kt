/*
 * Creates the shared LogView once and adds it to the container; while an instance exists, calls do
 * nothing.
 */
package app.log

import android.view.ViewGroup
import com.pv.common.log.LogView

class AttachLogView(
    private val container: ViewGroup,
) : () -> Unit {
    override fun invoke() {
        if (LogView.instance == null) {
            val view = LogView(container.context)
            LogView.instance = view
            container.addView(view)
        }
    }
}
