/*
 * Supplies fixed VPN service log text: RELOAD_SERVICE for a reload and START_VPN for a start.
 */
package unnamed;

public final class VpnServiceLogMessage extends m2.x.c.j implements m2.x.b.a {
    public static final VpnServiceLogMessage RELOAD_SERVICE = new VpnServiceLogMessage(0);
    public static final VpnServiceLogMessage START_VPN = new VpnServiceLogMessage(1);
    /**
     * Only 0 and 1 have text, and any other mode makes invoke throw NullPointerException.
     */
    public final int mode;

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i == 0) {
            return "reload service begin";
        }
        if (i == 1) {
            return "start vpn begin";
        }
        throw null;
    }

    public VpnServiceLogMessage(int i) {
        super(0);
        this.mode = i;
    }
}
