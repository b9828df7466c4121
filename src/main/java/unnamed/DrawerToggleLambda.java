package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.vpn.ui.NavToggleAction;
import app.util.AppExecutor;
import com.syvonix.connect.view.MainActivity;
import com.syvonix.connect.view.widget.NavigationView;

/**
 * Mode 0 opens the drawer at gravity 8388611 and mode 1 closes it. Each acts only from the
 * opposite state, so a repeated call does nothing.
 */
public final class DrawerToggleLambda extends m2.x.c.j implements m2.x.b.a {
    public final Object $this_toggle;
    public final int mode;

    public DrawerToggleLambda(int mode, Object obj) {
        super(0);
        this.mode = mode;
        this.$this_toggle = obj;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                // Close the start drawer if it is open
                if (MainActivity.getDrawerLayout3((MainActivity) this.$this_toggle).m(8388611)) {
                    ((MainActivity) this.$this_toggle).getDrawerLayout2().b(8388611);
                    NavigationView navigationView = ((MainActivity) this.$this_toggle).getNavigationView2();
                    AppExecutor.execute(new NavToggleAction(navigationView, false));
                }
                return m2.o.a;
            }
            throw null;
        }
        // Open the start drawer if it is not open yet
        if (!MainActivity.getDrawerLayout3((MainActivity) this.$this_toggle).m(8388611)) {
            NavigationView navigationView = ((MainActivity) this.$this_toggle).getNavigationView2();
            // The navigation view is told true before the drawer opens, whereas false is sent only
            // after closing is requested.
            AppExecutor.execute(new NavToggleAction(navigationView, true));
            DrawerLayout drawerLayout = ((MainActivity) this.$this_toggle).getDrawerLayout2();
            View drawerView = drawerLayout.e(8388611);
            // A layout with no drawer at this gravity throws IllegalArgumentException instead of
            // skipping the open.
            if (drawerView == null) {
                throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.j(8388611));
            }
            drawerLayout.q(drawerView, true);
        }
        return m2.o.a;
    }
}
