package unnamed;

import app.hosts.RemoteContext;
import app.vpn.task.WithdrawListTask;

/**
 * Log lines for a withdraw-list request. Kinds 2 and 3 log the paging inputs, last op id and
 * count, read from a WithdrawListTask.
 */
public final class OpLogSupplier extends m2.x.c.j implements m2.x.b.a {
    public final int kind;
    public final Object target;

    public OpLogSupplier(int kind, Object target) {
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
                return "last_op_id : " + ((WithdrawListTask)this.target).lastOpId;
            case 3:
                return "n : " + ((WithdrawListTask)this.target).count;
            case 4:
                return "rep:  " + (String)this.target;
            case 5:
                return "error: " + ((m2.x.c.u)this.target).a;
            default:
                throw null;
        }
    }
}
