package unnamed;

import app.hosts.Error;
import app.hosts.RemoteContext;

/**
 * Builds log lines only when asked. Variants 0 and 2 need a String target, 1 a RemoteContext, and
 * 3 an Error. Other variants throw.
 */
public final class ReportLogSupplier extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int variant;
    public final Object target;

    public ReportLogSupplier(int i, Object obj) {
        super(0);
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final String invoke() {
        switch (this.variant) {
            case 0:
                return "url: " + ((String) this.target);
            case 1:
                return "unique id : " + ((RemoteContext) this.target).getClientId(false);
            case 2:
                return "rep:  " + ((String) this.target);
            case 3:
                return "error: " + this.target;
            default:
                throw null;
        }
    }
}
