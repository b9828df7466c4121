/*
 * Builds one labelled log line per kind. It covers an error object, a URL, the client id, two
 * masked withdraw-password markers, the RefererTask local mode and withdraw address, and a
 * response string.
 */
package unnamed;

import app.hosts.RemoteContext;
import app.vpn.task.RefererTask;

public final class LogMessageSupplier extends m2.x.c.j implements m2.x.b.a {
    public final int kind;
    public final Object target;

    public LogMessageSupplier(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    public final Object invoke() {
        switch(this.kind) {
            case 0:
                return "error: " + ((m2.x.c.u)this.target).a;
            case 1:
                return "url: " + (String)this.target;
            case 2:
                // The client id is fetched only when this line is built, through the $default
                // helper with the arguments false and 1.
                return "unique id : " + RemoteContext.getClientId$default((RemoteContext)this.target, false, 1);
            case 3:
                // Kinds 3 and 4 never read target and emit fixed text with ***, so no password
                // value appears in the message.
                return "withdraw_pass: ***";
            case 4:
                return "withdraw_pass_m: ***";
            case 5:
                return "isAddAddress: " + ((RefererTask)this.target).localMode;
            case 6:
                return "withdraw_address: " + ((RefererTask)this.target).withdrawAddress;
            case 7:
                return "rep:  " + (String)this.target;
            default:
                throw null;
        }
    }
}
