/*
 * Describes, in one log line, a VpnConnector's visible state, a VpnState and the connector's
 * switching and starting flags. Mode 0 labels each part. Mode 1 is a compact form headed st-1 that
 * prints the visible state's a field instead of the whole object. Other modes throw
 * NullPointerException.
 */
package unnamed;

import app.vpn.connect.VpnConnector;

import com.pv.common.model.VpnState;

public final class VisibleStateLogMessage extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    /**
     * Its fields are read when invoke runs, so the line shows the connector at that moment.
     */
    public final Object state;
    public final Object vpnState;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            StringBuilder builder = new StringBuilder("refresh visible state: visible: ");
            builder.append(((VpnConnector) this.state).visibleState);
            builder.append(" - state: ");
            builder.append((VpnState) this.vpnState);
            builder.append(" -  switch: ");
            builder.append(((VpnConnector) this.state).switching);
            builder.append("  - toggle: ");
            builder.append(((VpnConnector) this.state).starting);
            return builder.toString();
        } else if (i == 1) {
            // Mode 1 joins the parts with " - ", so a connected connector that is not switching
            // but is starting gives st-1: then the a field, - Connected - false - true.
            StringBuilder builder2 = new StringBuilder("st-1: ");
            builder2.append(((VpnConnector) this.state).visibleState.a);
            builder2.append(" - ");
            builder2.append((VpnState) this.vpnState);
            builder2.append(" - ");
            builder2.append(((VpnConnector) this.state).switching);
            builder2.append(" - ");
            builder2.append(((VpnConnector) this.state).starting);
            return builder2.toString();
        } else {
            throw null;
        }
    }

    public VisibleStateLogMessage(int i, Object obj, Object obj2) {
        super(0);
        this.mode = i;
        this.state = obj;
        this.vpnState = obj2;
    }
}
