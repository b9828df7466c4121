/*
 * Stores a tapped navigation item and closes the start drawer; the drawer-close listener acts on
 * the stored item.
 */
package app.referral.ui

import android.view.Gravity
import com.syvonix.connect.view.MainActivity
import com.syvonix.connect.view.widget.NavigationView

class MainChooseHandler(private val activity: MainActivity) : Function1<NavigationView.NavigationItem, Unit> {
    override fun invoke(item: NavigationView.NavigationItem) {
        // A pending choice is kept, so later taps before the drawer closes are ignored.
        if (activity.chooseItem == null) {
            activity.chooseItem = item
            activity.drawerLayout.closeDrawer(Gravity.START)
        }
    }
}
