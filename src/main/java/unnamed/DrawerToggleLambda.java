/*
 * Opens (mode 0) or closes (mode 1) the start drawer of the captured MainActivity. It also tells
 * that activity's NavigationView about the change by posting a NavToggleAction through
 * AppExecutor.runOnMainThread. Each branch first checks isDrawerOpen, so a call made when the
 * drawer is already in the wanted state does nothing.
 */
package unnamed;

import androidx.drawerlayout.widget.DrawerLayout;

import app.vpn.ui.NavToggleAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.util.AppExecutor;
import com.syvonix.connect.view.MainActivity;
import com.syvonix.connect.view.widget.NavigationView;

public final class DrawerToggleLambda extends Lambda<Unit> implements Function0<Unit> {
    public final Object $this_toggle;
    public final int mode;

    public DrawerToggleLambda(int mode, Object obj) {
        super(0);
        this.mode = mode;
        this.$this_toggle = obj;
    }

    @Override
    public final Unit invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                // Close the start drawer if it is open
                if (((MainActivity) this.$this_toggle).getDrawerLayout().isDrawerOpen(8388611)) {
                    ((MainActivity) this.$this_toggle).getDrawerLayout().closeDrawer(8388611);
                    NavigationView navigationView = ((MainActivity) this.$this_toggle).getNavigationView();
                    // When closing, the NavToggleAction with false is handed over after
                    // closeDrawer has been called.
                    AppExecutor.INSTANCE.runOnMainThread(new NavToggleAction(navigationView, false));
                }
                return Unit.INSTANCE;
            }
            throw null;
        }
        // Open the start drawer if it is not open yet
        if (!((MainActivity) this.$this_toggle).getDrawerLayout().isDrawerOpen(8388611)) {
            NavigationView navigationView = ((MainActivity) this.$this_toggle).getNavigationView();
            // When opening, the NavToggleAction with true is handed over before openDrawer is
            // called; the second argument true asks for an animated open.
            AppExecutor.INSTANCE.runOnMainThread(new NavToggleAction(navigationView, true));
            DrawerLayout drawerLayout = ((MainActivity) this.$this_toggle).getDrawerLayout();
            drawerLayout.openDrawer(8388611, true);
        }
        return Unit.INSTANCE;
    }
}
