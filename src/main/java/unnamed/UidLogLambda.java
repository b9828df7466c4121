/*
 * Builds tagged log strings by mode. Mode 0 logs the client id from RemoteContext, 1 the okhttp3
 * response code, 2 the response text, 3 the Error in a Kotlin ObjectRef, and 4 that Error's code
 * value. Other modes throw NullPointerException.
 */
package unnamed;

import app.hosts.Error;
import app.hosts.RemoteContext;

public final class UidLogLambda extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final Object $content;
    public final int mode;

    public UidLogLambda(int mode, Object content) {
        super(0);
        this.mode = mode;
        this.$content = content;
    }

    @Override
    public final String invoke() {
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                StringBuilder sb = new StringBuilder("code -> ");
                sb.append(((okhttp3.Response) this.$content).code());
                return sb.toString();
            } else if (i == 2) {
                StringBuilder sb = new StringBuilder("rep -> ");
                sb.append((String) this.$content);
                return sb.toString();
            } else if (i == 3) {
                StringBuilder sb = new StringBuilder("error -> ");
                sb.append((Error) ((kotlin.jvm.internal.Ref.ObjectRef) this.$content).element);
                return sb.toString();
            } else if (i == 4) {
                StringBuilder sb = new StringBuilder("sl-rf: ");
                // Mode 3 appends null for an empty ref, but this mode dereferences the Error and
                // its code, so a null element throws NullPointerException here.
                sb.append(((Error) ((kotlin.jvm.internal.Ref.ObjectRef) this.$content).element).getCode().getCode());
                return sb.toString();
            } else {
                throw null;
            }
        } else {
            StringBuilder sb = new StringBuilder("uid -> ");
            sb.append(((RemoteContext) this.$content).getClientId(true));
            return sb.toString();
        }
    }
}
