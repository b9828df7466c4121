/*
 * Writes a string resource id into field a of the target, picked by kind: the connect-failed tip
 * for 0 and the check-local-network tip for 1.
 */
package unnamed;

public final class TipSetter extends m2.x.c.j implements m2.x.b.a {
    public final int kind;
    public final Object target;

    public TipSetter(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    public final Object invoke() {
        switch(this.kind) {
            case 0:
                ((m2.x.c.s)this.target).a = com.syvonix.connect.R.string.tip_connect_failed;
                break;
            case 1:
                ((m2.x.c.s)this.target).a = com.syvonix.connect.R.string.tip_check_local_net;
                break;
            default:
                throw null;
        }

        // The chosen id is read back from target, not from this return value.
        return m2.o.a;
    }
}
