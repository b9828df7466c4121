/*
 * Shows or hides the count-time tip of the VpnHeadView reached through target's this$0. Kind 0
 * shows it and kind 1 hides it.
 */
package unnamed;

import com.syvonix.connect.view.widget.VpnHeadView;

public final class VpnHeadAction extends m2.x.c.j implements m2.x.b.a {
    public final int kind;
    public final Object target;

    public VpnHeadAction(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    public final Object invoke() {
        switch(this.kind) {
            case 0:
                // The tip is looked up on every call, so the action uses whatever tip the view
                // holds when it is invoked.
                VpnHeadView.countTimeTipOf(((VpnHeadHolder) this.target).this$0).show();
                break;
            case 1:
                VpnHeadView.countTimeTipOf(((VpnHeadHolder) this.target).this$0).hide();
                break;
            default:
                throw null;
        }

        return m2.o.a;
    }
}
