package unnamed;

import app.vip.reward.VpnPresenter;

/**
 * Both modes run the same G2 call with Q0 on the VpnPresenter in $result. Any other mode throws
 * NullPointerException.
 */
public final class ResultApplyLambda extends m2.x.c.j implements m2.x.b.a {
    public final Object $result;
    public final int mode;

    public ResultApplyLambda(int mode, Object obj) {
        super(0);
        this.mode = mode;
        this.$result = obj;
    }

    @Override // m2.x.b.a
    public final Object invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                VpnPresenter vpnPresenter = (VpnPresenter) this.$result;
                c.k.b.a.c.p.i.G2(vpnPresenter, c.k.b.a.c.p.i.Q0(vpnPresenter));
                return m2.o.a;
            }
            throw null;
        }
        VpnPresenter vpnPresenter2 = (VpnPresenter) this.$result;
        c.k.b.a.c.p.i.G2(vpnPresenter2, c.k.b.a.c.p.i.Q0(vpnPresenter2));
        return m2.o.a;
    }
}
