package unnamed;

import app.hosts.RemoteContext;
import app.vpn.task.WithdrawTask;

/**
 * Log lines for a withdraw request. Kind selects both the field and the type of target: String,
 * RemoteContext or WithdrawTask.
 */
public final class WithdrawLogSupplier extends m2.x.c.j implements m2.x.b.a {
    public final int kind;
    public final Object target;

    public WithdrawLogSupplier(int kind, Object target) {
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
                // The password is not read here. A fixed mask is logged in its place.
                return "withdraw_pass: ***";
            case 3:
                return "withdraw_amount: " + ((WithdrawTask)this.target).amount;
            case 4:
                return "rep:  " + (String)this.target;
            case 5:
                return "error: " + ((m2.x.c.u)this.target).a;
            default:
                throw null;
        }
    }
}
