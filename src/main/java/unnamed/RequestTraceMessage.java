package unnamed;

import app.hosts.RemoteContext;
import app.vpn.task.InvitedOrderListTask;

/**
 * Modes 0 to 5 log a URL, the unique id, the last op id, n, a response and an error.
 */
public final class RequestTraceMessage extends m2.x.c.j implements m2.x.b.a {
    public final int mode;
    public final Object value;

    @Override // m2.x.b.a
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return "url: " + ((String) this.value);
            case 1:
                // The unique id is fetched again on every invoke, not stored when the message is
                // built.
                return "unique id : " + RemoteContext.getUniqueId((RemoteContext) this.value, false, 1);
            case 2:
                return "last_op_id: " + ((InvitedOrderListTask) this.value).lastOpId;
            case 3:
                return "n:  " + String.valueOf(((InvitedOrderListTask) this.value).n);
            case 4:
                return "rep:  " + ((String) this.value);
            case 5:
                return "error: " + ((m2.x.c.u) this.value).a;
            default:
                throw null;
        }
    }

    public RequestTraceMessage(int i, Object obj) {
        super(0);
        this.mode = i;
        this.value = obj;
    }
}
