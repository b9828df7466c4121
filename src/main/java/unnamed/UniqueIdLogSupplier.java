package unnamed;

import app.hosts.RemoteContext;

/**
 * Log lines for a unique-id request: the URL, the client id from the default getter, the raw
 * response and the error. Unknown kinds throw.
 */
public final class UniqueIdLogSupplier extends m2.x.c.j implements m2.x.b.a {
    public final int kind;
    public final Object target;

    public UniqueIdLogSupplier(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    public final Object invoke() {
        switch(this.kind) {
            case 0:
                return "url: " + (String)this.target;
            case 1:
                return "unique id : " + RemoteContext.getClientId$default((RemoteContext)this.target, false, 1);
            case 2:
                return "rep:  " + (String)this.target;
            case 3:
                return "error: " + ((m2.x.c.u)this.target).a;
            default:
                throw null;
        }
    }
}
