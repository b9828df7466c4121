/*
 * Builds one debug log line on demand for a referral-code request; the variant chooses both the
 * label and the cast applied to the target.
 */
package unnamed;

import app.hosts.Error;
import app.hosts.RemoteContext;
import app.vpn.task.RefererApi;

/**
 * Builds log lines only when asked. Variant 2 reads referCode from a BindReferCodeTask, 0 and 3
 * take a String, 1 a RemoteContext and 4 an Error.
 */
public final class ReferrerLogSupplier extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int variant;
    public final Object target;

    public ReferrerLogSupplier(int i, Object obj) {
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
                // Reads the client id from the RemoteContext with false passed in.
                return "unique id : " + ((RemoteContext) this.target).getClientId(false);
            case 2:
                // referCode is read when invoke runs, so the line shows the task's value at that
                // moment, not at construction.
                return "referer_code: " + ((RefererApi.BindReferCodeTask) this.target).referCode;
            case 3:
                return "rep:  " + ((String) this.target);
            case 4:
                // No cast here: concatenation uses the target's toString, and a null target prints
                // null.
                return "error: " + this.target;
            default:
                // Other variants throw NullPointerException.
                throw null;
        }
    }
}
