/*
 * Advances ClickGuard's shared tap index on each click and, when the run completes, hands the
 * drawer's log view to ShowViewAction.
 */
package app.vpn.ui

import android.view.View
import app.log.LogFlags
import com.syvonix.connect.R
import com.syvonix.connect.view.widget.LView
import com.syvonix.connect.view.widget.NavigationView

class NavClickListener(private val navView: NavigationView) : View.OnClickListener {

  // Tapping through all cells, each within a second of the last, turns on verbose logging
  // and shows the log view.
  override fun onClick(view: View) {
    run {
      val showAction = ShowViewAction(navView.findViewById<LView>(R.id.n_l_view)!!)
      run {
        if (LogFlags.verbose) {
          ClickGuard.lastIndex = -1
        } else if (ClickGuard.lastIndex + 1 < ClickGuard.cells.size && ClickGuard.lastIndex >= -1) {
          // A tap counts when the next cell's pos is 1 and it is either the first tap or under
          // 1000 ms after the last recorded one; otherwise the run restarts.
          if (ClickGuard.cells[ClickGuard.lastIndex + 1].pos == 1 && (ClickGuard.lastIndex == -1 || System.currentTimeMillis() - ClickGuard.cells[ClickGuard.lastIndex].time < 1000)) {
            ClickGuard.cells.get(ClickGuard.lastIndex + 1).time = System.currentTimeMillis()
            // With nine cells, the ninth quick tap reaches index 8 and triggers; the index then
            // returns to -1.
            if (++ClickGuard.lastIndex + 1 >= ClickGuard.cells.size) {
              LogFlags.verbose = true
              showAction.invoke()
              ClickGuard.lastIndex = -1
            }
          } else {
            ClickGuard.lastIndex = -1
          }
        } else {
          ClickGuard.lastIndex = -1
        }
      }
    }
  }
}
