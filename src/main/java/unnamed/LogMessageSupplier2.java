/*
 * Builds one debug log line on demand from a target whose expected type depends on the variant:
 * String for 0 and 3, RemoteContext for 1, OrderRefundTask for 2, and for 4 an m2.x.c.u whose
 * field a holds an Error.
 */
package unnamed;

import app.hosts.Error;
import app.hosts.RemoteContext;
import app.vpn.task.OrderRefundTask;

public final class LogMessageSupplier2 extends m2.x.c.j implements m2.x.b.a {
    public final int variant;
    public final Object target;

    public LogMessageSupplier2(int i, Object obj) {
        super(0);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // Casts happen only here, so a target of the wrong type fails with ClassCastException when
        // the line is built, not when the supplier is made.
        switch (this.variant) {
            case 0:
                return "url: " + ((String) this.target);
            case 1:
                // Gets the client id through getClientIdDefault with false and 1.
                return "unique id : " + RemoteContext.getClientIdDefault((RemoteContext) this.target, false, 1);
            case 2:
                return "opid: " + ((OrderRefundTask) this.target).order.getOpId();
            case 3:
                return "rep:  " + ((String) this.target);
            case 4:
                return "error: " + ((Error) ((m2.x.c.u) this.target).a);
            default:
                throw null;
        }
    }
}
