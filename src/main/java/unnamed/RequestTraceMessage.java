/*
 * Builds request trace lines. Modes 0, 4 and 5 take a string or any object, mode 1 takes a
 * RemoteContext, and modes 2 and 3 take an invited-order task. Other modes throw
 * NullPointerException.
 */
package unnamed;

import app.hosts.RemoteContext;
import app.vpn.task.RefererApi;

public final class RequestTraceMessage extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int mode;
    public final Object value;

    @Override
    public final String invoke() {
        switch (this.mode) {
            case 0:
                return "url: " + ((String) this.value);
            case 1:
                // getClientId(false) is called only when the line is actually built.
                return "unique id : " + ((RemoteContext) this.value).getClientId(false);
            case 2:
                return "last_op_id: " + ((RefererApi.InvitedOrderListTask) this.value).lastOpId;
            case 3:
                // For example, a count of 20 gives "n:  20".
                return "n:  " + String.valueOf(((RefererApi.InvitedOrderListTask) this.value).count);
            case 4:
                return "rep:  " + ((String) this.value);
            case 5:
                return "error: " + this.value;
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
