/*
 * Empties the shared log lines, then detaches and forgets the attached view and hides its former
 * parent.
 */
package app.log

import android.view.View
import android.view.ViewGroup
import com.pv.common.log.LogView

object ClearLogView : () -> Unit {
    override fun invoke() {
        LogView.datas.clear()
        val parent = (LogView.instance?.parent as? ViewGroup) ?: return
        parent.removeView(LogView.instance)
        LogView.instance = null
        parent.visibility = View.GONE
    }
}
