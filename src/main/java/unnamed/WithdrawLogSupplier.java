/*
 * Supplies log lines for a withdraw request: URL, client id, a masked password marker, the amount,
 * response text and error.
 */
package unnamed;

import app.hosts.RemoteContext;
import app.vpn.task.RefererApi;

public final class WithdrawLogSupplier extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int kind;
    public final Object target;

    public WithdrawLogSupplier(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final String invoke() {
        switch(this.kind) {
            case 0:
                return "url: " + (String)this.target;
            case 1:
                return "unique id : " + ((RemoteContext) this.target).getClientId(false);
            case 2:
                // Kind 2 emits fixed text and never reads target, so no password value enters the
                // log.
                return "withdraw_pass: ***";
            case 3:
                // amount is read at call time, so the line shows the task's value when the line is
                // built.
                return "withdraw_amount: " + ((RefererApi.WithdrawTask)this.target).amount;
            case 4:
                return "rep:  " + (String)this.target;
            case 5:
                return "error: " + this.target;
            default:
                throw null;
        }
    }
}
