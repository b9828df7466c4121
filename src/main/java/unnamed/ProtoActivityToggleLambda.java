/*
 * Acts on the ProtoActivity reached through a ReferInfoLoader's this$0: mode 0 calls
 * fetchReferInfo on it and mode 1 calls updateWarnView with true. Other modes throw
 * NullPointerException.
 */
package unnamed;

import com.syvonix.connect.view.ProtoActivity;

public final class ProtoActivityToggleLambda extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object target;

    public ProtoActivityToggleLambda(int mode, Object target) {
        super(0);
        this.mode = mode;
        this.target = target;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                ProtoActivity.updateWarnView(((ReferInfoLoader) this.target).this$0, true);
                return m2.o.a;
            }
            throw null;
        }
        ProtoActivity.fetchReferInfo(((ReferInfoLoader) this.target).this$0);
        return m2.o.a;
    }
}
