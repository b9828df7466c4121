/*
 * Supplies the log lines for a withdraw-list request on demand: URL, client id, the task's last op
 * id and count, the response text, and the error.
 */
package unnamed;

import app.hosts.RemoteContext;
import app.vpn.task.RefererApi;

public final class OpLogSupplier extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int kind;
    public final Object target;

    public OpLogSupplier(int kind, Object target) {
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
                // getClientId(false) runs only when invoke is called, so the lookup is skipped if
                // the line is never built.
                return "unique id : " + ((RemoteContext) this.target).getClientId(false);
            case 2:
                return "last_op_id : " + ((RefererApi.WithdrawListTask)this.target).lastOpId;
            case 3:
                return "n : " + ((RefererApi.WithdrawListTask)this.target).count;
            case 4:
                return "rep:  " + (String)this.target;
            case 5:
                // Kind 5 concatenates target directly, so a null target logs "error: null" instead
                // of throwing.
                return "error: " + this.target;
            default:
                throw null;
        }
    }
}
