package unnamed;

import app.hosts.Error;
import app.hosts.RemoteContext;
import app.vpn.task.BindReferCodeTask;

/**
 * Builds log lines only when asked. Variant 2 reads referCode from a BindReferCodeTask, 0 and 3
 * take a String, 1 a RemoteContext and 4 an Error holder.
 */
public final class ReferrerLogSupplier extends m2.x.c.j implements m2.x.b.a {
    public final int variant;
    public final Object target;

    public ReferrerLogSupplier(int i, Object obj) {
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
                return "referer_code: " + ((BindReferCodeTask) this.target).referCode;
            case 3:
                return "rep:  " + ((String) this.target);
            case 4:
                return "error: " + ((Error) ((m2.x.c.u) this.target).a);
            default:
                throw null;
        }
    }
}
