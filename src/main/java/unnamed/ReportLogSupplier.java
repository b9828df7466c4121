package unnamed;

import app.hosts.Error;
import app.hosts.RemoteContext;

/**
 * Builds log lines only when asked. Variants 0 and 2 need a String target, 1 a RemoteContext, and
 * 3 an Error holder. Other variants throw.
 */
public final class ReportLogSupplier extends m2.x.c.j implements m2.x.b.a {
    public final int variant;
    public final Object target;

    public ReportLogSupplier(int i, Object obj) {
        super(0);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return "url: " + ((String) this.target);
            case 1:
                return "unique id : " + RemoteContext.getClientIdDefault((RemoteContext) this.target, false, 1);
            case 2:
                return "rep:  " + ((String) this.target);
            case 3:
                return "error: " + ((Error) ((m2.x.c.u) this.target).a);
            default:
                throw null;
        }
    }
}
