/*
 * Supplies log lines for a client-id request: URL, client id fetched with false, response text and
 * error.
 */
package unnamed;

import app.hosts.RemoteContext;

public final class UniqueIdLogSupplier extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int kind;
    public final Object target;

    public UniqueIdLogSupplier(int kind, Object target) {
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
                return "rep:  " + (String)this.target;
            case 3:
                // Kind 3 concatenates target as it is, so a null target logs "error: null" without
                // throwing.
                return "error: " + this.target;
            default:
                throw null;
        }
    }
}
